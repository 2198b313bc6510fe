package pub.xdev.android.apps.xcdvr2.ui.albums;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Holds the activity that DownloadWaitToast shows its notice on.
 */
public class ImagesFragment extends Fragment {
    public FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }
}
