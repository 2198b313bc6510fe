/*
 * Keeps a float progress value and two boolean flags, useOnShow and useOnHide, which init reads
 * from the MotionHelper styleable attributes. setProgress stores the value and then visits either
 * the views this helper references by id or, when it references none, every child of its parent
 * layout. onShow and onHide do nothing.
 */
package app.motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import pub.xdev.android.apps.dvr2021.R;

import callback.ProgressCallback;

/**
 * Holds a progress value and the useOnShow and useOnHide flags read from layout attributes.
 */
public final class ProgressHelper extends androidx.constraintlayout.widget.ConstraintHelper implements ProgressCallback {
    public boolean useOnShow;
    public boolean useOnHide;
    public View[] referencedViews;
    public float progress;


    protected ProgressHelper() {
        super(null);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    /**
     * The value is stored before any views are visited. mCount is the number of referenced view
     * ids held by ConstraintHelper, and it picks the branch: above zero visits just those views,
     * and zero visits every child of the parent.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (mCount > 0) {
            // Resolve the referenced views from their ids in the parent layout
            ConstraintLayout cl = (ConstraintLayout) getParent();
            // The array is reused and only reallocated when its length no longer matches mCount.
            referencedViews = getViews(cl);
            for (int i = 0; i < mCount; i++) {
                View v = referencedViews[i];
            }
        } else {
            // The parent must be a ViewGroup here, and a ConstraintLayout in the branch above, or
            // the cast throws ClassCastException.
            ViewGroup vg = (ViewGroup) getParent();
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = vg.getChildAt(i);
                // This helper and any other ProgressHelper siblings are among the children
                // visited.
                boolean isHelper = v instanceof ProgressHelper;
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public final void init(AttributeSet attrs) {
        super.init(attrs);
        // A null attribute set leaves both flags at their current values.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);

            final int indexCount = a.getIndexCount();
            // Only attributes actually present in the layout are walked, and each flag's current
            // value is the fallback passed to getBoolean.
            for (int i = 0; i < indexCount; i++) {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    useOnShow = a.getBoolean(attr, useOnShow);
                }else if (attr == R.styleable.MotionHelper_onHide) {
                    useOnHide = a.getBoolean(attr, useOnHide);
                }
            }
            // Recycling returns the TypedArray to the system pool, so it must not be read
            // afterwards.
            a.recycle();
        }
    }

}
