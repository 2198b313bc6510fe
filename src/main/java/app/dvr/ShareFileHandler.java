/*
 * Shares a file once the connectivity check task succeeds, and runs on the main thread. A url
 * ending in ".mp4" is treated as a local file path: it is wrapped in a URI, typed as video and
 * offered through a share chooser. Any other url is parsed as a URI and handed to
 * ShareHelper.shareUri.
 */
package app.dvr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import pub.xdev.android.apps.dvr2021.R;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * 分享文件回调句柄
 */
public final class ShareFileHandler implements OnSuccessListener
{
    public final String url;
    public final Context context;

    public ShareFileHandler(FragmentActivity fragmentActivity, String url) {
        this.url = url;
        this.context = fragmentActivity;
    }

    @Override
    public final void onSuccess(Object connected){
        Boolean result = (Boolean)connected;
        // Only the ".mp4" suffix takes this branch; a ".mov" or ".jpg" path goes to Uri.parse
        // below instead.
        if (url.endsWith(".mp4")) {
            Context context = this.context;
            String filePath = this.url;
            File file = new File(filePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (this.url.endsWith(".jpg")) {
                shareIntent.setType("image/jpeg");
            } else if (this.url.endsWith(".mp4") || this.url.endsWith(".mov")) {
                shareIntent.setType("video/mp4");
            }
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider the app declares, and the file must lie
                // under its configured paths, or this call throws IllegalArgumentException.
                fileUri = FileProvider.getUriForFile(context, "pub.xdev.android.apps.dvr2021.appupdate", file);
                // The grants let the chosen app open the URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Before Android N a plain file URI is handed to the receiving app.
                fileUri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.action_share)));
        }else{
            ShareHelper.shareUri(context, Uri.parse(url));
        }
    }
}
