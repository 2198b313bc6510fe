/*
 * Acts on the option picked from a media item's dialog by matching its label against four
 * localized strings. Play builds navigation arguments and picks a viewer from the item type, the
 * camera kind, the progressive-playback preference and a firmware version read from the shared
 * settings, loading Menu.xml if no settings are cached. Download shows one shared progress dialog
 * and fetches the file either through the QuadaTor command queue or by HTTP into the cache
 * directory. Info shows name and time, and Delete asks for confirmation before DeleteFileListener
 * runs.
 */
package app.albums.callbacks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import models.MediaItem;
import app.camera.CameraHosts;
import app.camera.CameraManager;
import app.camera.http.CameraClient;
import app.camera.http.ErrorLogListener;
import app.camera.http.MediaDownloadListener;
import app.camera.http.MediaDownloadRequest;
import app.camera.http.RequestQueueHolder;
import menu.MenuParser;
import app.quadator.CameraController;
import app.settings.support.SharedSettingsState;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.io.File;

import pub.xdev.android.apps.dvr2021.R;
import pub.xdev.android.apps.xcdvr2.ui.albums.MediaFragment;

public final class MediaOptionClickListener implements DialogInterface.OnClickListener {
    public final MediaFragment fragment;
    public final MediaItem item;
    public final CharSequence[] options;

    /**
     * Only fragment, options and item are kept; the last argument is not stored.
     */
    public MediaOptionClickListener(MediaFragment fragment, CharSequence[] options, final MediaItem item, int ignoredIndex) {
        this.fragment = fragment;
        this.options = options;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which indexes the same options array the dialog shows, and the label is compared with
        // resource strings, so options must hold those exact texts. A label matching none of the
        // four branches does nothing.
        String option = options[which].toString();
        if (option.contentEquals(fragment.getResources().getString(R.string.Play))) {
            MediaFragment fragment = MediaOptionClickListener.this.fragment;
            final MediaItem item = MediaOptionClickListener.this.item;
            final String url = item.url;
            String name = item.name;
            Log.e("MediaFragment", "fileName: " + name);
            // Names ending in lower-case .jpg get flag 2 and all others 1; the check is
            // case-sensitive, so PHOTO.JPG gets 1.
            final int flag = name.endsWith(".jpg") ? 2 : 1;

            Bundle args = new Bundle();
            args.putString("FileURL", url);
            args.putInt("FileFlag", flag);
            args.putInt("FileIndex", item.index);
            args.putString("type", item.type);
            args.putString("FileName", name);
            // Only type "image" goes to the image viewer here; any other type, including "event",
            // targets the video player.
            int targetId = item.type.equals("image") ? R.id.navigation_viewimage : R.id.navigation_playvideo;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            // The progressive preference defaults to true when it was never set.
            boolean progressiveMode = preferences.getBoolean("prefs.playback.progressive", true);
            // Settings are loaded only while the shared list is null or empty: the shared state
            // and its parser are created on first use, and the list is parsed from Menu.xml in
            // CameraController.storageDir.
            if (SharedSettingsState.settingsList == null || SharedSettingsState.settingsList.size() <= 0) {
                if (SharedSettingsState.instance == null) {
                    SharedSettingsState.instance = new SharedSettingsState();
                }
                SharedSettingsState state = SharedSettingsState.instance;
                Log.d("v", "readSetting");
                String fileName = String.format(CameraController.storageDir + "/Menu.xml");
                if (state.settings == null) {
                    state.settings = new MenuParser();
                }
                if (SharedSettingsState.settingsList == null || SharedSettingsState.settingsList.size() == 0) {
                    SharedSettingsState.settingsList = state.settings.parse(fileName);
                }
                for (int i = 0; i < SharedSettingsState.settingsList.size(); i++) {
                    for (int j = 0; j < SharedSettingsState.settingsList.get(i).items.size(); j++) {
                        long id = Long.parseLong(SharedSettingsState.settingsList.get(i).items.get(j).id.substring(2), 16);
                    }
                }
            }
            String firmwareVersion = "";
            // Every item of every settings group is scanned; an item whose id Long.decode reads as
            // 521 supplies the text of its first value, and a later match overwrites an earlier
            // one. With no match the version stays empty.
            if (SharedSettingsState.settingsList != null && SharedSettingsState.settingsList.size() > 0) {
                for (int i2 = 0; i2 < SharedSettingsState.settingsList.size(); i2++) {
                    for (int j2 = 0; j2 < SharedSettingsState.settingsList.get(i2).items.size(); j2++) {
                        Log.d("v", "id: " + Long.decode(SharedSettingsState.settingsList.get(i2).items.get(j2).id));
                        long id2 = Long.decode(SharedSettingsState.settingsList.get(i2).items.get(j2).id);
                        if (id2 == 521 || id2 == 521) {
                            firmwareVersion = SharedSettingsState.settingsList.get(i2).items.get(j2).values.get(0).text;
                        }
                    }
                }
            }
            Log.i("XTEST", "FirmwareVersion: " + firmwareVersion);
            // A version too short to hold characters 3-5 counts as none.
            if (firmwareVersion.length() < 5) {
                firmwareVersion = "";
            }
            // Only firmware without "47" at characters 3-5 may use the player, and only in progressive mode
            boolean playerFirmware = TextUtils.isEmpty(firmwareVersion) || !firmwareVersion.substring(3, 5).equals("47");
            // The Play target survives only when the firmware check passes and progressive mode is
            // on. Otherwise even a video opens the image viewer. For example, with version
            // "ABC47X", indexes 3–4 are "47", so a video goes to the image viewer. A non-empty
            // version shorter than 5 characters was emptied above.
            int playTargetId = (playerFirmware ? !progressiveMode : true) ? R.id.navigation_viewimage : targetId;
            // When CameraClient.htCameraUsed is set, the firmware and preference result is
            // ignored: images go to the HT image viewer and all other types to the HT video
            // player.
            int destinationId = CameraClient.htCameraUsed ? item.type.equals("image") ? R.id.navigation_viewimage_ht : R.id.navigation_playvideo_ht : playTargetId;
            NavHostFragment.findNavController(fragment).navigate(destinationId, args, null);
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Download))) {
            MediaFragment fragment = MediaOptionClickListener.this.fragment;
            final MediaItem item = MediaOptionClickListener.this.item;
            final String fileName = item.name;

            // The dialog lives in a static field and is built only when none exists, so a dialog
            // left from an earlier download keeps its old title and listeners. Abort runs
            // AbortDownloadListener and cancelling runs MediaCancelListener for this item.
            if (MediaFragment.downloadProgressDialog == null) {
                MediaFragment.downloadProgressDialog = new ProgressDialog(fragment.activity);
                String title = String.format("%s (%s)", fragment.getResources().getString(R.string.Downloading), fileName);
                MediaFragment.downloadProgressDialog.setMessage(title);
                MediaFragment.downloadProgressDialog.setCanceledOnTouchOutside(false);
                // A horizontal bar with max 100 is measured in percent.
                MediaFragment.downloadProgressDialog.setMax(100);
                MediaFragment.downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                MediaFragment.downloadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getResources().getString(R.string.Abort), new AbortDownloadListener(fragment, item));
                MediaFragment.downloadProgressDialog.setOnCancelListener(new MediaCancelListener(fragment, item));
                MediaFragment.downloadProgressDialog.show();
            }

            // currentFile is set before either transfer starts, whichever branch is taken.
            fragment.currentFile = item;
            // Without logging mode, the file is fetched through the QuadaTor command queue. Pending
            // commands are cleared first, and the returned command index is kept on the fragment.
            if (!CameraClient.htCameraUsed) {
                CameraManager manager = CameraManager.getInstance();
                // The fragment is installed as the CameraManager callback before the request is
                // sent.
                manager.callback = fragment;
                CamWrapper.getComWrapperInstance().QuadaTorClearCommandQueue();
                fragment.commandIndex = CamWrapper.getComWrapperInstance().QuadaTorSendGetFileRawdata(item.index);
            } else {
                CameraClient client = CameraClient.getInstance(fragment.getActivity());
                final int index = item.index;
                final String type = item.type;
                Log.d("HTCamera", "downloadFile " + fileName);

                String url;
                // The folder follows the item type: image maps to PHOTO, event to EVENT, and any
                // other type to VIDEO. For example, an event named A.MP4 maps to DCIM/EVENT/A.MP4
                // on CameraHosts.ht.
                if (type.equals("image")) {
                    url = "http://" + CameraHosts.ht + "/DCIM/PHOTO/" + fileName;
                } else if (type.equals("event")) {
                    url = "http://" + CameraHosts.ht + "/DCIM/EVENT/" + fileName;
                } else {
                    url = "http://" + CameraHosts.ht + "/DCIM/VIDEO/" + fileName;
                }

                File cacheDir = fragment.requireContext().getCacheDir();
                // The local copy keeps the remote file name inside the app's cache directory.
                File targetFile = new File(cacheDir, fileName);
                // The request is built with the client, the URL, a MediaDownloadListener holding
                // name, target file and index, an ErrorLogListener, the target file and the
                // fragment.
                MediaDownloadRequest request = new MediaDownloadRequest(client, url,
                        new MediaDownloadListener(fragment, fileName, targetFile, index),
                        new ErrorLogListener(), targetFile, fragment);
                // The request is queued on the holder's shared instance for the client's context.
                RequestQueueHolder.getInstance(client.context).addRequest(request);
            }
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Info))) {
            MediaFragment fragment = MediaOptionClickListener.this.fragment;
            final MediaItem item = MediaOptionClickListener.this.item;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            // The message is two lines, name then time, each prefixed by its localized label.
            final String info = fragment.getString(R.string.name) + ": " + item.name + "\n" +
                    fragment.getString(R.string.time) + ": " + item.time;
            builder.setTitle(fragment.getResources().getString(R.string.Info));
            builder.setMessage(info);
            builder.setCancelable(true);
            builder.show();
        } else if (option.contentEquals(fragment.getResources().getString(R.string.Delete))) {
            MediaFragment fragment = MediaOptionClickListener.this.fragment;
            final MediaItem item = MediaOptionClickListener.this.item;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setMessage(R.string.Delete_SD_File);
            // Yes runs DeleteFileListener for this item; No has no listener and only closes the
            // dialog.
            builder.setPositiveButton(R.string.Yes, new DeleteFileListener(fragment, item)).setNegativeButton(R.string.No, null);
            builder.create().show();
        }
    }
}
