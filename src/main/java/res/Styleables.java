package res;

import pub.xdev.android.apps.dvr2021.R;

public final class Styleables {
    public static final int[] PROGRESS_HELPER = R.styleable.MotionHelper;
    public static final int PROGRESS_HELPER_ON_HIDE = R.styleable.MotionHelper_onHide;
    public static final int PROGRESS_HELPER_ON_SHOW = R.styleable.MotionHelper_onShow;
}
