/*
 * Runs a ConnectivityCheck on the camera manager's executor and waits on the task it completes.
 * Success goes to ShareFileHandler and failure to WifiFailureHandler. Both handlers can end in
 * shareUri, which builds a typed ACTION_SEND intent for a URI and opens a chooser.
 */
package app.dvr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import app.camera.CameraManager;
import app.camera.ConnectivityCheck;

import pub.xdev.android.apps.dvr2021.R;

public final class ShareHelper
{
    static public void shareWhenReady(FragmentActivity fragmentActivity, String url) {
        CameraManager manager = CameraManager.getInstance();
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        // Listeners go on the source's task, not the one Tasks.call returns, so they fire only
        // once the check sets a result or an exception on the source.
        Tasks.call(manager.executor, new ConnectivityCheck(source));
        Task<Boolean> isWifiConnected = source.getTask();
        ShareFileHandler shareHandler = new ShareFileHandler(fragmentActivity,url);
        isWifiConnected.addOnSuccessListener(TaskExecutors.MAIN_THREAD, shareHandler);
        WifiFailureHandler failureHandler = new WifiFailureHandler(fragmentActivity,url);
        isWifiConnected.addOnFailureListener(failureHandler);
    }

    static public void shareUri(Context context, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Log.e("EditFragment", "uri: " + uri.toString());
        if (uri.toString().startsWith("content://media/external/images")) {
            shareIntent.setType("image/jpeg");
        } else {
            shareIntent.setType("video/mp4");
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share)));
    }
}
