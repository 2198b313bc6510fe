package app.albums.callbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.navigation.fragment.NavHostFragment;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.HashMap;

import pub.xdev.android.apps.dvr2021.R;

/**
 * Handles a tap in the file menu of VideosFragment. The chosen label is compared with the localized
 * Play, Download, Info and Delete strings the menu was built from, so the optional entries may shift
 * the indices. Any other label does nothing.
 */
public final class MediaActionListener implements DialogInterface.OnClickListener {
    public final VideosFragment fragment;
    public final CharSequence[] items;
    public final boolean isImage;
    public final String localPath;
    public final HashMap<String, Object> file;
    public final boolean downloaded;

    /**
     * The position is not stored; the file's own FileId names it on the camera.
     */
    public MediaActionListener(VideosFragment fragment, CharSequence[] items, boolean isImage, String localPath, int position, HashMap<String, Object> file, boolean downloaded) {
        this.fragment = fragment;
        this.items = items;
        this.isImage = isImage;
        this.localPath = localPath;
        this.file = file;
        this.downloaded = downloaded;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        final VideosFragment fragment = this.fragment;
        String option = items[which].toString();
        final String name = file.get("FileName").toString();
        final int fileId = (Integer) file.get("FileId");
        if (option.contentEquals(fragment.getResources().getString(R.string.Play))) {
            // A downloaded file plays from its local copy; otherwise the camera streams it.
            Bundle b = new Bundle();
            b.putString("FileURL", downloaded ? localPath : "");
            b.putInt("FileFlag", isImage ? 2 : 1);
            b.putInt("FileIndex", fileId);
            b.putString("FileName", name);
            NavHostFragment.findNavController(fragment).navigate(R.id.navigation_viewimage, b, null);
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Download))) {
            // The shared dialog gets its progress from UpdateProgressRunnable; CameraController
            // then copies or compresses the file into mediaDirectory and the dialog is dismissed.
            VideosFragment.progressDialog = new ProgressDialog(fragment.activity);
            VideosFragment.progressDialog.setMessage(String.format("%s (%s)", fragment.getResources().getString(R.string.Downloading), name));
            VideosFragment.progressDialog.setCancelable(false);
            VideosFragment.progressDialog.setMax(100);
            VideosFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            VideosFragment.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getResources().getString(R.string.Abort), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    fragment.deleteFile(name);
                }
            });
            VideosFragment.progressDialog.show();
            // The transfer reports to the fragment only while it is the progress listener.
            fragment.controller.progressListener = fragment;
            Log.d("VideosFragment", "download " + name);
            CamWrapper.getComWrapperInstance().QuadaTorSendGetFileRawdata(fileId);
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Info))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            final String info = fragment.getString(R.string.name) + ": " + name + "\n" +
                    fragment.getString(R.string.time) + ": " + file.get("FileTime");
            builder.setTitle(fragment.getResources().getString(R.string.Info));
            builder.setMessage(info);
            builder.setCancelable(true);
            builder.show();
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Delete))) {
            // The file is deleted only when Yes is pressed; the list is then loaded again, after
            // the delete in the camera's command order.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setMessage(R.string.Delete_SD_File);
            builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    CamWrapper.getComWrapperInstance().QuadaTorSendDeleteFile(fileId);
                    new FileListLoader(fragment).run();
                }
            }).setNegativeButton(R.string.No, null);
            builder.create().show();
        }
    }
}
