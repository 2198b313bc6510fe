/*
 * Fragment that shows the camera's recorded files in a grid and offers actions for each file. On
 * resume it registers with the CameraController, asks the camera for status and posts a
 * stream-mode runnable. It then either reloads the whole list through FileListLoader, when more
 * than eight minutes have passed since the last grid refresh, or refetches only the controller's
 * list and reattaches the shared adapter. The file list, grid adapter, progress dialog and refresh
 * time are static, so they survive when the fragment is re-created and are shared with the
 * callback runnables. Tapping a cell opens a dialog whose options depend on whether the file is
 * fully downloaded and whether deletion is allowed.
 */
package app.albums.callbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pub.xdev.android.apps.dvr2021.R;

import app.dvr.DvrStorage;
import app.dvr.VideoUtils;
import app.quadator.CameraController;
import app.media.MediaScanner;
import app.settings.support.NoOpClickListener;
import gallery.ThumbnailAdapter;

public class VideosFragment extends Fragment implements CameraController.StateListener, CameraController.FileListListener, CameraController.ProgressListener {
    public static ThumbnailAdapter gridAdapter;
    /**
     * Each entry is a map read by key. FileName is used through toString, FileSize must be an
     * Integer in kilobytes and is compared with the local file's length, and ThumbnailFilePath
     * feeds the grid.
     */
    public static ArrayList<HashMap<String, Object>> fileList;
    public static ProgressDialog progressDialog;
    /**
     * While this is false, the item dialog leaves out the Delete option.
     */
    public static boolean canDelete = false;
    /**
     * Millisecond timestamp of the last grid update, set by GridViewUpdater. Its starting value of
     * zero forces a full load on the first resume.
     */
    public static long lastRefreshTime = 0L;
    /**
     * Set to 123 on save and read back in onActivityCreated, where it is only logged.
     */
    public int savedStateValue;
    public CameraController controller;
    public FragmentActivity activity;
    public GridView gridView;
    public SwipeRefreshLayout swipeRefresh;
    public String mediaDirectory;
    /**
     * Number of items selected in the contextual action mode; it is set to zero when that mode is
     * created or destroyed.
     */
    public int selectedCount;
    public Handler handler;
    public CompressTask compressTask = null;
    /**
     * Instance-owned loading dialog, separate from the static progressDialog used during
     * compression. showLoadingDialog creates it, and GridViewUpdater dismisses it and sets it to
     * null.
     */
    public ProgressDialog loadingDialog = null;

    public VideosFragment() {
        // Contextual action bar callback; created but never attached
        new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
                actionMode.getMenuInflater().inflate(R.menu.menu_contextual_action_bar, menu);
                VideosFragment.this.selectedCount = 0;
                return true;
            }

            @Override
            public void onDestroyActionMode(final ActionMode actionMode) {
                final VideosFragment videosFragment = VideosFragment.this;
                // The grid is refreshed only when something was selected. The static adapter must
                // already exist at that point.
                if (videosFragment.selectedCount > 0) {
                    videosFragment.selectedCount = 0;
                    VideosFragment.gridAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
                // Only the add-image item is reported as handled, and nothing is done for it.
                return menuItem.getItemId() == R.id.menu_item_add_image;
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
                return false;
            }
        };
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("VideosFragment", "[[onActivityCreated]]");
        // Restores the value that onSaveInstanceState always writes as 123.
        if (savedInstanceState != null) {
            this.savedStateValue = savedInstanceState.getInt("someValueToSave");
            final StringBuilder sb = new StringBuilder();
            sb.append("someStateValue=");
            sb.append(this.savedStateValue);
            Log.d("VideosFragment", sb.toString());
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.e("VideosFragment", "[[onCreateView]]");
        final View root = inflater.inflate(R.layout.fragment_files2, container, false);
        // The activity and media directory are captured here, so item taps use the directory in
        // effect when this view was created.
        this.activity = this.getActivity();
        this.mediaDirectory = DvrStorage.getDirectoryPath();
        // The handler is kept when the view is re-created. It is made only once, on the looper of
        // the thread running onCreateView.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        (this.gridView = (GridView)root.findViewById(R.id.gridView1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final StringBuilder sb = new StringBuilder();
                sb.append("position=");
                sb.append(position);
                Log.d("VideosFragment", sb.toString());
                // Guards against taps on cells whose entry is gone, for example after
                // FileListLoader has cleared the static list.
                if (position >= VideosFragment.fileList.size()) {
                    Log.w("VideosFragment", "position >= list.size()");
                    return;
                }
                final HashMap<String, Object> fileInfo = VideosFragment.fileList.get(position);
                final VideosFragment fragment = VideosFragment.this;
                // mediaDirectory has no trailing separator; CameraController stores downloads as
                // mediaDirectory + "/" + FileName.
                final File file = new File(fragment.mediaDirectory + "/" + fileInfo.get("FileName"));
                // Stays empty unless the file is complete locally; MediaActionListener receives it
                // in either case.
                String absolutePath = "";
                boolean downloaded;
                // A file counts as downloaded only when its size in whole kilobytes equals
                // FileSize. For example, 2,100,000 bytes gives 2050 by integer division, so
                // FileSize must be 2050. A partial file fails this test, so Download is offered
                // again.
                if (file.exists() && file.length() / 1024L == ((Integer) fileInfo.get("FileSize")).intValue()) {
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(fragment.mediaDirectory);
                    sb2.append("/");
                    sb2.append(fileInfo.get("FileName"));
                    absolutePath = sb2.toString();
                    downloaded = true;
                }
                else {
                    downloaded = false;
                }
                final ArrayList<CharSequence> labels = new ArrayList<>();
                // Images are detected by a substring test, so any name containing .jpg counts,
                // even when it is not at the end.
                final boolean isImage = fileInfo.get("FileName").toString().contains(".jpg");
                // The dialog has two to four labels: Play, then Download only if the file is not
                // downloaded, then Info, then Delete only if canDelete is set. The same array goes
                // to MediaActionListener.
                labels.add(fragment.getString(R.string.Play));
                if (!downloaded) {
                    labels.add(fragment.getString(R.string.Download));
                }
                labels.add(fragment.getString(R.string.Info));
                if (VideosFragment.canDelete) {
                    labels.add(fragment.getString(R.string.Delete));
                }
                final CharSequence[] options = labels.toArray(new CharSequence[labels.size()]);
                final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setNegativeButton(fragment.getResources().getString(R.string.Cancel), new NoOpClickListener());
                builder.setItems(options, new MediaActionListener(fragment, options, isImage, absolutePath, position, fileInfo, downloaded));
                // The dialog is not cancelable, so it closes only through an option or the Cancel
                // button.
                builder.setCancelable(false);
                builder.show();
            }
        });
        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Returning false marks the long press as not handled.
                return false;
            }
        });
        (this.swipeRefresh = (SwipeRefreshLayout)root.findViewById(R.id.swipeToRefresh)).setColorSchemeResources(new int[] { R.color.colorAccent });
        // The refresh gesture triggers no reload here; the list is reloaded from onResume.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        return root;
    }

    @Override
    public final void onStateChanged(final int state) {
        final String tag = "VideosFragment";
        final StringBuilder sb = new StringBuilder();
        sb.append("onStateChange: ");
        sb.append(state);
        Log.d(tag, sb.toString());
    }

    @Override
    public final void onResume() {
        Log.e("VideosFragment", "[[onResume]]");
        super.onResume();
        // The shared controller is fetched again on each resume, and this fragment becomes its
        // state listener.
        this.controller = CameraController.getInstance(this.getActivity());
        this.controller.stateListener = this;
        CamWrapper.getComWrapperInstance().QuadaTorGetStatus();
        // Stream mode is set 800 ms after the status request, and the file list work follows at
        // 1000 ms, so both come after the status query.
        this.handler.postDelayed(new SetStreamModeRunnable(this), 800L);
        // 480000 ms is eight minutes. For example, a resume 300000 ms after the last grid update
        // takes the else branch and keeps the cached grid.
        if (System.currentTimeMillis() - VideosFragment.lastRefreshTime > 480000L) {
            // The dialog is shown now so that it covers the one-second wait before the loader
            // runs.
            this.showLoadingDialog(this.getString(R.string.loading));
            this.handler.postDelayed(new FileListLoader(this), 1000L);
        }
        else {
            this.handler.postDelayed(new FileListReloader(this), 1000L);
            // lastRefreshTime is nonzero only after GridViewUpdater has run, and that run also
            // created the adapter, so the adapter is set here on a possibly new grid view.
            this.gridView.setAdapter(VideosFragment.gridAdapter);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.e("VideosFragment", "[[onPause]]");
        final CameraController controller = CameraController.getInstance(this.getActivity());
        // Registered again on resume.
        if (controller.stateListener == this) {
            controller.stateListener = null;
        }
        controller.getClass();
        final StringBuilder sb = new StringBuilder();
        sb.append("mViewHandler=");
        // The controller's messageHandler must not be null, because toString is called on it.
        sb.append(controller.messageHandler.toString());
        Log.d("GPCamera", sb.toString());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e("VideosFragment", "[[onDestroy]]");
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        Log.d("VideosFragment", "[[onSaveInstanceState]]");
        // The assignment stores 123 in the field and in the bundle at the same time.
        outState.putInt("someValueToSave", this.savedStateValue = 123);
    }

    public final void showLoadingDialog(final String message) {
        // The message is set only when the dialog is created. Later calls with a different message
        // keep the first text until GridViewUpdater sets the field to null.
        if (this.loadingDialog == null) {
            (this.loadingDialog = new ProgressDialog(this.getActivity())).setCanceledOnTouchOutside(false);
            this.loadingDialog.setMessage(message);
        }
        this.loadingDialog.show();
    }

    /**
     * Stops the current camera work and removes the local copy. It clears the command queue,
     * aborts the controller's current command by its cmdIndex, asks for status again, deletes the
     * file under storageDir and cancels any running compression.
     */
    public final void deleteFile(final String fileName) {
        // The static reference is dropped without dismissing the dialog, so CompressTask's
        // callbacks skip it from then on.
        VideosFragment.progressDialog = null;
        final CameraController controller = CameraController.getInstance(this.getActivity());
        controller.getClass();
        CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
        CamWrapper.getComWrapperInstance().QuadaTorAbort(controller.cmdIndex);
        CamWrapper.getComWrapperInstance().QuadaTorSendGetStatus();
        try {
            // The path is resolved under CameraController.storageDir, not mediaDirectory, and any
            // exception from the delete is swallowed.
            new File(CameraController.storageDir, fileName).delete();
        }
        catch (Exception ex) {}
        final CompressTask compressTask = this.compressTask;
        if (compressTask != null) {
            compressTask.cancel(true);
        }
    }

    /**
     * Compression task that reports its progress and completion through the shared static
     * progressDialog; resultPath comes from VideoUtils.SaveVideoTask.
     */
    public final class CompressTask extends VideoUtils.SaveVideoTask {
        @Override
        protected void onPostExecute(final Integer result) {
            Log.d("VideosFragment", "Done...");
            final ProgressDialog dialog = VideosFragment.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                VideosFragment.progressDialog.dismiss();
                VideosFragment.progressDialog = null;
            }
            // A result of 0 counts as success, and the output at resultPath is then passed to the
            // media scanner. The result must not be null, or unboxing it throws.
            if (result.intValue() == 0) {
                MediaScanner.scanFile(VideosFragment.this.getActivity(), resultPath);
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            final ProgressDialog dialog = VideosFragment.progressDialog;
            if (dialog != null) {
                // The message is set again on every progress update, even though the text never
                // changes.
                dialog.setMessage(VideosFragment.this.getResources().getString(R.string.Compressing));
                // Uses values[0] as the progress, so every update must publish at least one value.
                VideosFragment.progressDialog.setProgress(values[0]);
            }
        }
    }
}
