/*
 * Drives a Wi-Fi camera through the CamWrapper binding. A ConnectTask works out the camera's
 * address from the phone's Wi-Fi IP, connects, polls the status and reports each status to the
 * StateListener. Camera replies arrive as Messages on messageHandler, which decodes the Bundle's
 * byte payload by type, mode and command id: it fills fileList, hands thumbnail paths to a waiting
 * ThumbnailLoader, and copies or compresses downloaded files into a VideosFragment's media
 * directory. The count reply must set fileCount, and fileList must be assigned, before list
 * batches arrive. getFirmwareVersion reads the Menu.xml that the connect step asks the camera to
 * download into storageDir.
 */
package app.quadator;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import generalplus.com.QuadaTorLib.CamWrapper;

import app.dvr.VideoUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import app.albums.callbacks.GridViewUpdater;
import app.albums.callbacks.VideosFragment;
import app.albums.callbacks.UpdateProgressRunnable;

import menu.MenuParser;

import gallery.ThumbnailLoader;

import app.media.MediaScanner;

import pub.xdev.android.apps.dvr2021.R;

public final class CameraController {
    /**
     * The handler casts the three listeners below to concrete classes, so fileListener and
     * progressListener must be VideosFragment instances and thumbnailListener a ThumbnailLoader,
     * or a reply throws ClassCastException.
     */
    public StateListener stateListener;
    public FileListListener fileListener;
    public ThumbnailListener thumbnailListener;
    public ProgressListener progressListener;
    /**
     * Holds the status most recently polled by ConnectTask, copied on every poll.
     */
    public int connectStatus = 0;
    public Context context;
    /**
     * Set to the CmdIndex of the last type-2 reply the handler processed.
     */
    public int cmdIndex;
    /**
     * Set to null in the static block and again when ConnectTask.run returns, so a null value
     * means no connect loop is running.
     */
    public static Thread connectThread;
    public static CameraController instance;
    /**
     * The static block gives this an external-storage root, and the first getInstance call
     * replaces it with the app's external files directory; thumbnailDir keeps the path from the
     * static block.
     */
    public static String storageDir;
    public static final File thumbnailDir;
    public boolean audioEnabled = true;
    public MenuParser menuParser;
    /**
     * Shared cache of the parsed Menu.xml pages; it is filled once and reused by later
     * getFirmwareVersion calls, even after the XML file is gone.
     */
    public static ArrayList<MenuParser.MenuPage> menuPages;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this controller, so
     * replies are handled on that thread.
     */
    public Handler messageHandler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is decoded; all other messages are ignored.
            if (msg.what == 0) {
                Bundle data = msg.getData();
                CameraController controller = CameraController.this;
                controller.getClass();
                Log.e("GPCamera", "ParseGCamStatus");
                int commandIndex = data.getInt("CmdIndex");
                int cmdType = data.getInt("CmdType");
                int cmdMode = data.getInt("CmdMode");
                int cmdId = data.getInt("CmdID");
                int dataSize = data.getInt("DataSize");
                byte[] byteArray = data.getByteArray("Data");
                Log.e("GPCamera", "i32CMDIndex = " + commandIndex + ", i32Type = " + cmdType + ", i32Mode = " + cmdMode + ", i32CMDID = " + cmdId + ", i32DataSize = " + dataSize);
                // Type 2 carries command replies, decoded by mode and command id below; type 3
                // carries a two-byte little-endian error code.
                if (cmdType == 2) {
                    // Mode 0 and mode 255 are only logged; mode 3 carries the file commands.
                    if (cmdMode != 0) {
                        if (cmdMode != 3) {
                            if (cmdMode == 255) {
                                Log.d("GPCamera", "GPSOCK_MODE_Vendor ... ");
                            }
                        } else {
                            // Dispatches on the command id: 2 is the file count, 3 a batch of list
                            // entries, 4 a thumbnail path, 5 raw-data progress or completion, and
                            // 8 a deletion, which is only logged.
                            if (cmdId != 2) {
                                if (cmdId != 3) {
                                    if (cmdId != 4) {
                                        if (cmdId != 5) {
                                            if (cmdId == 8) {
                                                Log.d("GPCamera", "File deleted");
                                            }
                                        } else {
                                            StringBuilder rawLog = new StringBuilder("GetRawData ... 0 = ");
                                            rawLog.append(byteArray[0] & 255);
                                            rawLog.append("   1 = ");
                                            rawLog.append(byteArray[1] & 255);
                                            Log.d("GPCamera", rawLog.toString());
                                            // Byte 0 equal to 1 marks a completed transfer; any
                                            // other value means byte 1 is a progress figure from 0
                                            // to 255.
                                            boolean finished = (byteArray[0] & 255) == 1;
                                            if (!finished) {
                                                float progress = byteArray[1] & 255;
                                                ProgressListener progressListener = controller.progressListener;
                                                if (progressListener != null) {
                                                    VideosFragment fragment = (VideosFragment) progressListener;
                                                    // Skipped when the fragment is detached; otherwise
                                                    // the update is posted to the activity's UI thread.
                                                    if (fragment.getActivity() != null) {
                                                        fragment.getActivity().runOnUiThread(new UpdateProgressRunnable((int) progress));
                                                    }
                                                }
                                            } else {
                                                // Little-endian 16-bit index: byte 1 = 0x2C and byte
                                                // 2 = 0x01 give 0x012C = 300.
                                                int fileIndex = ((byteArray[2] & 255) << 8) + (byteArray[1] & 255);
                                                // Path length sits in bytes 3 and 4, and the path
                                                // starts at byte 5; each byte maps to one char, so
                                                // only single-byte characters come through intact.
                                                int pathLength = ((byteArray[4] & 255) << 8) + (byteArray[3] & 255);
                                                char[] pathChars = new char[pathLength];
                                                pathChars[0] = '\0';
                                                for (int i = 0; i < pathLength; i++) {
                                                    pathChars[i] = (char) (byteArray[i + 5] & 255);
                                                }
                                                String sourcePath = String.valueOf(pathChars);
                                                // An index past the end of fileList drops the
                                                // completion without touching the dialog.
                                                if (fileIndex < controller.fileList.size()) {
                                                    String fileName = (String) controller.fileList.get(fileIndex).get("FileName");
                                                    ProgressListener listener = controller.progressListener;
                                                    if (listener != null) {
                                                        VideosFragment fragment = (VideosFragment) listener;
                                                        ProgressDialog progressDialog = VideosFragment.progressDialog;
                                                        if (progressDialog != null) {
                                                            progressDialog.setMessage(fragment.getResources().getString(R.string.Copy_file));
                                                        }
                                                        // The name comes from the camera's file list, so the
                                                        // result is checked before anything is written.
                                                        String targetPath = fragment.mediaDirectory + "/" + fileName;
                                                        // Canonical resolution catches names such as "../x"
                                                        // that would escape the media directory; such a file
                                                        // is not copied and the dialog is closed.
                                                        if (!isInsideDirectory(String.valueOf(fragment.mediaDirectory), targetPath)) {
                                                            Log.e("GPCamera", "Invalid file name: " + fileName);
                                                            if (VideosFragment.progressDialog != null) {
                                                                VideosFragment.progressDialog.dismiss();
                                                                VideosFragment.progressDialog = null;
                                                            }
                                                        } else if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) {
                                                            fragment.compressTask = fragment.new CompressTask();
                                                            // The converted video is an MP4 and is named so in the album.
                                                            targetPath = targetPath.replace(".avi", ".mp4");
                                                            fragment.compressTask.execute(sourcePath, targetPath);
                                                        } else {
                                                            try {
                                                                // The downloaded source is deleted and the target
                                                                // registered with the album only when the copy
                                                                // reports success.
                                                                if (VideoUtils.copyFile(sourcePath, targetPath)) {
                                                                    new File(sourcePath).delete();
                                                                    MediaScanner.saveToAlbum(fragment.getActivity(), targetPath);
                                                                }
                                                                // The dialog is closed whether or not the copy
                                                                // succeeded.
                                                                if (VideosFragment.progressDialog != null) {
                                                                    VideosFragment.progressDialog.dismiss();
                                                                    VideosFragment.progressDialog = null;
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Bytes 0 and 1 are read but not used; the path length is
                                        // in bytes 2 and 3, and the path starts at byte 4.
                                        int byte0 = byteArray[0] & 255;
                                        int byte1 = byteArray[1] & 255;
                                        int pathLength = ((byteArray[3] & 255) << 8) + (byteArray[2] & 255);
                                        char[] pathChars = new char[pathLength];
                                        pathChars[0] = '\0';
                                        for (int i = 0; i < pathLength; i++) {
                                            pathChars[i] = (char) (byteArray[i + 4] & 255);
                                        }
                                        StringBuilder pathLog = new StringBuilder("ThumbnailFilePath=");
                                        pathLog.append(String.valueOf(pathChars));
                                        Log.d("GPCamera", pathLog.toString());
                                        Log.d("GPCamera", "------------>|");
                                        ThumbnailListener thumbnailListener = controller.thumbnailListener;
                                        if (thumbnailListener != null) {
                                            String receivedPath = String.valueOf(pathChars);
                                            ThumbnailLoader thumbnailLoader = (ThumbnailLoader) thumbnailListener;
                                            Log.d("GetThumbnail", "thumb: " + receivedPath);
                                            // A latch already at zero means the loader has stopped
                                            // waiting, so a late path is dropped instead of
                                            // overwriting a finished result.
                                            if (thumbnailLoader.latch.getCount() == 0) {
                                                Log.w("GetThumbnail", "Already timeout!");
                                            } else {
                                                gallery.ThumbnailLoader.ThumbnailPath thumbnailPath = new gallery.ThumbnailLoader.ThumbnailPath(receivedPath);
                                                Log.d("GetThumbnail", "notifyReceivedThumb");
                                                // result is set before countDown so the thread
                                                // blocked in await finds it filled when it wakes.
                                                thumbnailLoader.result = thumbnailPath;
                                                thumbnailLoader.latch.countDown();
                                            }
                                        }
                                    }
                                } else {
                                    // A batch header gives the first id as little-endian bytes 0
                                    // and 1 and the count as byte 2, so one batch holds at most
                                    // 255 entries; name, size and time are then pulled from the
                                    // wrapper for each id.
                                    int firstIndex = ((byteArray[1] & 255) << 8) + (byteArray[0] & 255);
                                    int count = byteArray[2] & 255;
                                    Log.d("GPCamera", "files count: " + count);
                                    Log.d("GPCamera", "files index: " + firstIndex);
                                    long startTime = System.currentTimeMillis();
                                    for (int fileId = firstIndex; fileId < count + firstIndex; fileId++) {
                                        String rawName = CamWrapper.getComWrapperInstance().QuadaTorGetFileName(fileId);
                                        // A missing name becomes an empty string so the map never
                                        // holds a null FileName.
                                        String fileName = rawName == null ? "" : rawName;
                                        int fileSize = CamWrapper.getComWrapperInstance().QuadaTorGetFileSize(fileId);
                                        byte[] timeBytes = new byte[6];
                                        CamWrapper.getComWrapperInstance().QuadaTorGetFileTime(fileId, timeBytes);
                                        StringBuilder sb = new StringBuilder();
                                        // Each of the six time bytes becomes two decimal digits:
                                        // {1,2,3,4,5,6} gives "010203040506".
                                        for (int i = 0; i < 6; i++) {
                                            sb.append(String.format("%02d", Byte.valueOf(timeBytes[i])));
                                        }
                                        String fileTime = sb.toString();
                                        Log.d("GPCamera", String.format("file: %04d %s %s %d ", Integer.valueOf(fileId), fileName, fileTime, Integer.valueOf(fileSize)));
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("FileId", Integer.valueOf(fileId));
                                        // Each entry starts with the loading drawable's resource
                                        // id in place of a thumbnail path, and status 160.
                                        map.put("ThumbnailFilePath", Integer.valueOf(R.drawable.loading));
                                        map.put("FileName", fileName);
                                        map.put("FileSize", Integer.valueOf(fileSize));
                                        map.put("FileTime", fileTime);
                                        map.put("FileStatus", 160);
                                        controller.fileList.add(map);
                                    }
                                    Log.d("GPCamera", new StringBuilder("cost: ").append(System.currentTimeMillis() - startTime).toString());
                                    // The list is published once a batch reaches the announced
                                    // total: with fileCount 25, a batch with first index 20 and
                                    // count 5 reaches 25 and triggers it.
                                    if (count + firstIndex >= controller.fileCount) {
                                        FileListListener fileListListener = controller.fileListener;
                                        if (fileListListener != null) {
                                            ArrayList<HashMap<String, Object>> files = controller.fileList;
                                            VideosFragment fragment = (VideosFragment) fileListListener;
                                            Log.d("VideosFragment", new StringBuilder("onFilesData ").append(files.size()).toString());
                                            // The fragment's static field then refers to the same
                                            // list object that later replies keep adding to.
                                            VideosFragment.fileList = files;
                                            fragment.getActivity().runOnUiThread(new GridViewUpdater(fragment));
                                            Log.d("VideosFragment", "|------------>");
                                            // Starts the thumbnail requests at file 0 once the
                                            // grid has been scheduled for refresh.
                                            CamWrapper.getComWrapperInstance().QuadaTorSendGetFileThumbnail(0);
                                        }
                                    }
                                }
                            } else {
                                // Little-endian 16-bit file count; it must arrive before the list
                                // batches, and if it stays 0 the first batch publishes the list.
                                int count = ((byteArray[1] & 255) << 8) | (byteArray[0] & 255);
                                controller.fileCount = count;
                                Log.d("GPCamera", new StringBuilder("files count: ").append(controller.fileCount).toString());
                            }
                        }
                    } else {
                        if (cmdMode == 0) {
                            Log.e("GPCamera", "_bSetModeDone = true");
                        }
                    }
                    // Recorded for every type-2 reply, including modes and ids that are only
                    // logged.
                    controller.cmdIndex = commandIndex;
                } else if (cmdType == 3) {
                    // Unsigned 16-bit code: 65523 is 0xFFF3, 65472 is 0xFFC0 and 65535 is 0xFFFF;
                    // these three are logged, and other codes return without logging.
                    int errorCode = ((byteArray[1] & 255) << 8) + (byteArray[0] & 255);
                    Log.e("GPCamera", "i32ErrorCode= " + errorCode);
                    if (errorCode == 65523) {
                        Log.e("GPCamera", "Error_NoFile ...");
                        return;
                    }
                    if (errorCode != 65472) {
                        if (errorCode != 65535) {
                            return;
                        }
                        Log.e("GPCamera", "Error_ServerIsBusy ... ");
                    } else {
                        Log.e("GPCamera", "Error_LostConnection ...");
                    }
                }
            }
        }
    };
    /**
     * Total announced by the count reply (command id 2), compared against each batch's end.
     */
    public int fileCount = 0;
    /**
     * Starts null; a caller must assign a list before list batches arrive, because the handler
     * adds to it directly.
     */
    public ArrayList<HashMap<String, Object>> fileList = null;

    public interface StateListener {
        /**
         * Called on the connect thread after every poll with the raw status value, including the
         * final one that ends the loop.
         */
        void onStateChanged(int status);
    }

    /**
     * Empty marker interface: its only implementer the handler accepts is VideosFragment, to which
     * it is cast.
     */
    public interface FileListListener {
    }

    /**
     * Empty marker; the handler casts it to ThumbnailLoader and uses its latch and result.
     */
    public interface ThumbnailListener {
    }

    /**
     * Empty marker; the handler casts it to VideosFragment for progress updates and file copies.
     */
    public interface ProgressListener {
    }

    /**
     * Item ids are hex strings with a two-character prefix: "0x0209" becomes "0209" after
     * substring(2), which parses to 521. Returns "" when nothing is parsed or cached, or when no
     * item matches, and returns null when the matching item has no value.
     */
    public final String getFirmwareVersion() {
        String configXmlFile = storageDir + "/Menu.xml";
        // A missing file only logs the path; the search below still uses any pages cached by an
        // earlier call.
        if (!new File(configXmlFile).exists()) {
            Log.d("GPCamera", "configXmlFile: " + configXmlFile);
        } else {
            MenuParser menuParser = new MenuParser();
            this.menuParser = menuParser;
            ArrayList<MenuParser.MenuPage> pages = menuPages;
            if (pages == null || pages.size() == 0) {
                menuPages = this.menuParser.parse(configXmlFile);
            }
            // Every id is parsed once before the search, so one malformed id throws
            // NumberFormatException out of the whole call.
            for (int i = 0; i < menuPages.size(); i++) {
                MenuParser.MenuPage menuPage = menuPages.get(i);
                for (int j = 0; j < menuPage.items.size(); j++) {
                    Long.parseLong(menuPage.items.get(j).id.substring(2), 16);
                }
            }
        }
        if (menuPages == null) {
            return "";
        }
        for (int i = 0; i < menuPages.size(); i++) {
            MenuParser.MenuPage page = menuPages.get(i);
            String pageName = page.name;
            for (int j = 0; j < page.items.size(); j++) {
                MenuParser.MenuItem menuItem = page.items.get(j);
                int itemId = (int) Long.parseLong(menuItem.id.substring(2), 16);
                menuItem.name.getClass();
                String value = menuItem.value;
                if (value == null) {
                    menuItem.values.size();
                }
                // 0x0209 holds the firmware version
                if (itemId == 521) {
                    Log.d("GPCamera", "FWVersion: " + value);
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops
     * "/a/bc" from counting as inside "/a/b", and the base directory itself does not count. An
     * IOException is treated as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void sendSetParameter(int id, int length, byte[] value) {
        // Logs the id as four hex digits, for example 521 as 0x0209, before forwarding all three
        // arguments unchanged.
        Log.d("GPCamera", String.format("QuadaTorSendSetParameter 0x%04x", Integer.valueOf(id)));
        CamWrapper.getComWrapperInstance().QuadaTorSendSetParameter(id, length, value);
    }

    /**
     * Runs on connectThread: it resolves the camera address, starts the connection and then polls
     * the status every 500 ms until a status stops the loop.
     */
    public final class ConnectTask implements Runnable {
        public int status;
        public boolean connecting = false;
        public boolean delayFirst = false;
        /**
         * Statuses 3 and 10 share this budget, and each such poll uses one: 20 polls at 500 ms is
         * about 10 seconds before disconnecting.
         */
        public int retryCount = 20;

        public final void run() {
            // Set after a successful connect, so running the same task again first waits one
            // second.
            if (this.delayFirst) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            WifiManager wifiManager = (WifiManager) CameraController.this.context.getSystemService(Context.WIFI_SERVICE);
            // With no connection info or an IP of 0, connecting stays false, so run skips the loop
            // and only clears connectThread.
            if (wifiManager.getConnectionInfo() != null) {
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                if (ipAddress == 0) {
                    this.connecting = false;
                } else {
                    int hostOrderIp = ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN) ? Integer.reverseBytes(ipAddress) : ipAddress;
                    byte[] ipBytes = BigInteger.valueOf(hostOrderIp).toByteArray();
                    // the camera is the gateway (.1) of the phone's Wi-Fi subnet
                    StringBuilder sb = new StringBuilder();
                    sb.append(ipBytes[0] & 255);
                    sb.append(".");
                    sb.append(ipBytes[1] & 255);
                    sb.append(".");
                    sb.append(ipBytes[2] & 255);
                    sb.append(".");
                    sb.append("1");
                    // Stored in the wrapper's static field, which the connect call below reads.
                    CamWrapper.COMMAND_URL = sb.toString();
                    this.connecting = true;
                    StringBuilder ipLog = new StringBuilder("IP: ");
                    ipLog.append(CamWrapper.COMMAND_URL);
                    Log.d("GPCamera", ipLog.toString());
                }
            }
            if (this.connecting) {
                Log.d("GPCamera", "->ConnectToDevice");
                // Port 8081 is fixed; the call only starts the connection, and the loop below
                // waits for the result.
                CamWrapper.getComWrapperInstance().QuadaTorConnectToDevice(CamWrapper.COMMAND_URL, 8081);
                // Statuses 0 and 1 keep polling, 2 ends the loop after setup, 3 and 10 use up
                // retries, and any other value keeps polling without using a retry.
                while (this.connecting) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.status = CamWrapper.getComWrapperInstance().QuadaTorGetStatus();
                    StringBuilder statusLog = new StringBuilder("connect status: ");
                    statusLog.append(this.status);
                    Log.d("GPCamera", statusLog.toString());
                    CameraController.this.connectStatus = this.status;
                    int currentStatus = this.status;
                    if (currentStatus == 0) {
                        this.delayFirst = false;
                        this.connecting = true;
                    } else if (currentStatus != 1) {
                        if (currentStatus != 2) {
                            if (currentStatus != 3) {
                                if (currentStatus == 10) {
                                    int remaining = this.retryCount - 1;
                                    this.retryCount = remaining;
                                    if (remaining == 0) {
                                        this.delayFirst = false;
                                        this.connecting = false;
                                        CamWrapper.getComWrapperInstance().QuadaTorDisconnect();
                                    }
                                }
                            } else {
                                int remaining = this.retryCount - 1;
                                this.retryCount = remaining;
                                if (remaining == 0) {
                                    this.delayFirst = false;
                                    this.connecting = false;
                                    CamWrapper.getComWrapperInstance().QuadaTorDisconnect();
                                }
                            }
                        } else {
                            // Status 2 ends the loop and asks the camera for Menu.xml into
                            // storageDir, which is the file getFirmwareVersion parses.
                            this.delayFirst = true;
                            this.connecting = false;
                            CamWrapper.getComWrapperInstance().SetQuadaTorSetDownloadPath(CameraController.storageDir);
                            CamWrapper.getComWrapperInstance().SetQuadaTorSendGetParameterFile("Menu.xml");
                            CamWrapper.getComWrapperInstance().QuadaTorGetStatus();
                        }
                    } else {
                        this.delayFirst = false;
                        this.connecting = true;
                    }
                    int state = this.status;
                    CameraController.this.getClass();
                    Log.d("GPCamera", "->onStateChanged " + state);
                    // Runs only for status 2, right after the download setup above.
                    if (state == 2) {
                        // vendor command: fixed header followed by the current local date and time
                        byte[] vendorCmd = {71, 80, 86, 69, 78, 68, 79, 82, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        // Bytes 10 and 11 hold the year low byte first; byte 12 holds the month
                        // plus one because Time months start at 0; bytes 13 to 16 hold the day,
                        // hour, minute and second; bytes 8 and 9 stay zero.
                        Time time = new Time(Time.getCurrentTimezone());
                        time.setToNow();
                        int year = time.year;
                        vendorCmd[10] = (byte) year;
                        vendorCmd[11] = (byte) (year >>> 8);
                        vendorCmd[12] = (byte) (time.month + 1);
                        vendorCmd[13] = (byte) time.monthDay;
                        vendorCmd[14] = (byte) time.hour;
                        vendorCmd[15] = (byte) time.minute;
                        vendorCmd[16] = (byte) time.second;
                        CamWrapper.getComWrapperInstance().QuadaTorSendVendorCmd(vendorCmd, 17);
                        CamWrapper.getComWrapperInstance().QuadaTorSendGetSetPIP(0);
                    }
                    // The listener runs on this background thread, so UI work inside it must be
                    // posted to the UI thread.
                    StateListener stateListener = CameraController.this.stateListener;
                    if (stateListener != null) {
                        stateListener.onStateChanged(this.status);
                    }
                }
            }
            // Cleared so callers can tell the connect loop has finished and start another.
            CameraController.connectThread = null;
        }
    }

    /**
     * Creates the shared controller on the first call and moves storageDir to the app's external
     * files directory; later calls ignore their context.
     */
    public static CameraController getInstance(Context context) {
        if (instance == null) {
            instance = new CameraController(context);
            storageDir = context.getExternalFilesDir(null).getAbsolutePath();
        }
        return instance;
    }

    static {
        // Runs when the class loads, before any getInstance call, so the Images, Videos and
        // Thumbnail folders are created under this root rather than the one getInstance sets
        // later.
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XCDVR2";
        File imagesDir = new File(storageDir, "Images");
        File videosDir = new File(storageDir, "Videos");
        File thumbnails = new File(storageDir, "Thumbnail");
        thumbnailDir = thumbnails;
        Log.e("GPCamera", "createStorage");
        try {
            if (!imagesDir.exists()) {
                imagesDir.mkdirs();
            }
            if (!videosDir.exists()) {
                videosDir.mkdirs();
            }
            if (!thumbnails.exists()) {
                thumbnails.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A DCIM/Camera folder on shared storage is created as well, if it is missing.
        File cameraDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        connectThread = null;
    }

    /**
     * Only stores the context, which ConnectTask uses to look up the Wi-Fi service; getInstance is
     * the shared entry point.
     */
    public CameraController(Context context) {
        this.context = context;
    }
}
