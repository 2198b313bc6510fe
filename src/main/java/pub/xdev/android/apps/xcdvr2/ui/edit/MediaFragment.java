/*
 * Lists the images and videos from MediaStore whose bucket display name is "DVR2021" in a grid,
 * and opens a tapped item with its bucket argument "file". onStart creates a main-thread Handler
 * that acts on message codes 2001 to 2004, registers a content observer for images and videos, and
 * either asks for storage permission or posts 2003. Code 2003 starts loadImages, which runs a
 * MediaLoader on its own thread. The loader posts the finished list back as 2002, where it
 * replaces mediaItems and builds or refreshes the adapter. onStop interrupts and joins the loader
 * and removes the observer before the handler is dropped, since the loader and the observer both
 * use that handler.
 */
package pub.xdev.android.apps.xcdvr2.ui.edit;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import gallery.ImageSelectAdapter;

import media.MediaItem;

import pub.xdev.android.apps.dvr2021.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class MediaFragment extends Fragment {
    public GridView gridView;
    public ProgressBar progressBar;
    public Button grantButton;
    public ImageSelectAdapter adapter;
    public ArrayList<MediaItem> mediaItems;
    public Thread loaderThread;
    public ContentObserver mediaObserver;
    /**
     * Created in onStart and nulled in onStop; every result and UI change from the loader and the
     * observer passes through it.
     */
    public Handler handler;
    public TextView permissionText;
    public int selectedCount;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bucketName = "DVR2021";
    }

    /**
     * Requested with code 23 both by the grant button and by onStart; onRequestPermissionsResult
     * acts only on that code.
     */
    public final String[] requiredPermissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Column order matters: MediaLoader reads id, name, path and MIME type by index 0 to 3.
     */
    public final String[] projection = new String[] {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.MIME_TYPE
    };
    /**
     * Set in onCreate and used as the selection argument for both MediaStore queries.
     */
    public String bucketName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MediaFragment", "[onCreateView]");
        View root = inflater.inflate(R.layout.fragment_media, container, false);

        permissionText = (TextView)root.findViewById(R.id.text_view_request_permission);
        grantButton = (Button)root.findViewById(R.id.button_grant_permission);
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                requestPermissions(requiredPermissions, 23);
            }
        });
        // The permission prompt stays hidden until a 2004 message shows it.
        permissionText.setVisibility(View.INVISIBLE);
        grantButton.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar)root.findViewById(R.id.progress_bar_image_select);
        gridView = (GridView)root.findViewById(R.id.grid_view_image_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MediaItem media = MediaFragment.this.mediaItems.get(position);
                Log.d("MediaFragment", "media: " + media.name );
                // Only "image/jpeg" opens the image destination; any other MIME type, including
                // other image types, opens the media destination. The "file" key carries the
                // item's content URI string.
                if (media.mimeType.equals("image/jpeg")) {
                    String file = media.uri.toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "image");
                    bundle.putString("file", file);
                    NavHostFragment.findNavController(MediaFragment.this).navigate(R.id.navigation_editimage, bundle, null);
                }
                else {
                    String file = media.uri.toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "video");
                    bundle.putString("file", file);
                    NavHostFragment.findNavController(MediaFragment.this).navigate(R.id.navigation_editmedia, bundle, null);
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        // Drops the list and the adapter's references to it and to its context when the fragment
        // is destroyed.
        super.onDestroy();

        mediaItems = null;
        if (adapter != null) {
            adapter.items = null;
            adapter.context = null;
        }

        gridView.setOnItemClickListener(null);
    }

    /**
     * Builds the media list off the UI thread and hands it to the handler as a 2002 message whose
     * arg1 is the selected count.
     */
    public final class MediaLoader implements Runnable {
        @Override
        public final void run() {
            int selectedMediaCount = 0;

            // Background priority keeps the MediaStore queries from competing with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // With no adapter yet (first load, or after onPause dropped it), 2001 asks the handler
            // to show the progress bar and hide the grid while loading.
            if (adapter == null) {
                Message msg = handler.obtainMessage();
                msg.what = 2001;
                msg.sendToTarget();
            }
            if (Thread.interrupted())
                return;
            HashSet selectedMediaIds = new HashSet();
            if (mediaItems != null) {
                int count = mediaItems.size();
                for (int i = 0; i < count; i++) {
                    MediaItem media = mediaItems.get(i);
                }
            }

            // Each query is sorted by DATE_ADDED ascending, and MergeCursor puts all image rows
            // before all video rows.
            Cursor imageCursor = MediaFragment.this.getActivity().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaFragment.this.projection, "bucket_display_name =?", new String[]{
                            MediaFragment.this.bucketName
                    }, MediaStore.MediaColumns.DATE_ADDED);
            Cursor videoCursor = MediaFragment.this.getActivity().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaFragment.this.projection, "bucket_display_name =?", new String[]{
                            MediaFragment.this.bucketName
                    }, MediaStore.MediaColumns.DATE_ADDED);

            Cursor cursor = new MergeCursor(new Cursor[]{
                    imageCursor, videoCursor
            });

            int size = cursor.getCount();
            ArrayList mediaItemList = new ArrayList(size);
            // Walking from the last row backwards gives the newest video first and the oldest
            // image last: merged rows i1, i2, v1, v2 are visited as v2, v1, i2, i1.
            if (cursor.moveToLast()) {
                do {
                    // An interrupt mid-walk abandons the partial list, and the cursor is
                    // closed on this path.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    // Columns are looked up by name through the projection array, so each value
                    // matches its column whatever the cursor's internal order.
                    long id = cursor.getLong(cursor.getColumnIndex(MediaFragment.this.projection[0]));
                    String title = cursor.getString(cursor.getColumnIndex(MediaFragment.this.projection[1]));
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaFragment.this.projection[2]));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaFragment.this.projection[3]));
                    Log.e("MediaFragment", "path: " + imagePath);
                    // The content URI is built from the row id under the images collection for
                    // "image/jpeg" and under the video collection for anything else, matching the
                    // check used on tap.
                    Uri uri = ContentUris.withAppendedId(mimeType.equals("image/jpeg") ? 
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
                                        id);
                    Log.e("MediaFragment", "uri: " + uri);
                    boolean isSelected = selectedMediaIds.contains(Long.valueOf(id));
                    if (isSelected) {
                        selectedMediaCount++;
                    }
                    // Rows whose file path no longer exists on disk are skipped, so the list can
                    // be shorter than the cursor's count that sized it.
                    if (new File(imagePath).exists()) {
                        mediaItemList.add(new
                                MediaItem(id, title, uri, mimeType, isSelected));
                    }
                } while (cursor.moveToPrevious());
            }

            cursor.close();

            // An empty list is created here so the 2002 handler always has a list to clear and
            // fill.
            if (mediaItems == null) {
                mediaItems = new ArrayList();
            }

            Message msg2 = handler.obtainMessage();
            msg2.what = 2002;
            msg2.obj = mediaItemList;
            msg2.arg1 = selectedMediaCount;
            msg2.sendToTarget();

            // Clears any interrupt that arrived after the walk finished, before the thread ends.
            Thread.interrupted();
        }
    }

    /**
     * Keeps at most one loader running: an alive loader is interrupted and joined, and its queued
     * 2002 result is removed, before a new loader starts. The join blocks the caller until the old
     * loader reaches an interrupt check or finishes.
     */
    public static void loadImages(MediaFragment fragment) {
        Log.d("MediaFragment", "loadImages");
        if (fragment.loaderThread != null && fragment.loaderThread.isAlive()) {
            fragment.loaderThread.interrupt();
            try {
                fragment.loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        fragment.handler.removeMessages(2002);
        fragment.loaderThread = new Thread(fragment.new MediaLoader());
        fragment.loaderThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MediaFragment", "[onPause]");

        // With the adapter dropped, the next load shows the progress bar again and builds a new
        // adapter in the 2002 handler.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MediaFragment", "[onResume]");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("MediaFragment", "[onStart]");

        // Built here so it is bound to the thread running onStart. Codes 2001 and 2004 break out
        // of the switch to hide the grid, while 2002 and 2003 return before that step.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.d("MediaFragment", "handleMessage: " + msg.what);
                switch (msg.what) {
                    case 2001:
                        MediaFragment.this.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2002:
                        ArrayList mediaItemList = (ArrayList) msg.obj;
                        // The list is refilled in place, so mediaItems stays the same object that
                        // was handed to the adapter's constructor.
                        mediaItems.clear();

                        mediaItems.addAll(mediaItemList);

                        if (MediaFragment.this.adapter == null) {
                            MediaFragment.this.adapter = new ImageSelectAdapter(MediaFragment.this.getActivity().getApplicationContext(), MediaFragment.this.mediaItems);
                            MediaFragment.this.gridView.setAdapter(MediaFragment.this.adapter);
                            MediaFragment.this.progressBar.setVisibility(View.INVISIBLE);
                            MediaFragment.this.gridView.setVisibility(View.VISIBLE);
                            // Called only after the adapter exists, so its thumbnail size is set
                            // along with the column count.
                            MediaFragment.this.updateGridColumns(MediaFragment.this.getResources().getConfiguration().orientation);
                            return;
                        }
                        MediaFragment.this.adapter.notifyDataSetChanged();
                        return;
                    case 2003:
                        MediaFragment.this.permissionText.setVisibility(View.INVISIBLE);
                        MediaFragment.this.grantButton.setVisibility(View.INVISIBLE);

                        // Runs on this handler's thread, which blocks here while an earlier loader
                        // is joined.
                        MediaFragment.loadImages(MediaFragment.this);
                        return;
                    case 2004:
                        MediaFragment.this.permissionText.setVisibility(View.VISIBLE);
                        MediaFragment.this.grantButton.setVisibility(View.VISIBLE);
                        MediaFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        super.handleMessage(msg);
                        return;
                }
                MediaFragment.this.gridView.setVisibility(View.INVISIBLE);
            }
        };

        // Watches images and videos. Each change reloads the whole list, and the callback runs
        // on the handler.
        this.mediaObserver = 
            new ContentObserver(this.handler) {
                @Override
                public void onChange(boolean selfChange) {
                    MediaFragment.loadImages(MediaFragment.this);
                }
            };

        // Both collections share one observer, so a change to either starts a full reload.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, this.mediaObserver);
        getActivity().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                false, this.mediaObserver);

        // Without permission, code 23 is requested and the answer arrives in
        // onRequestPermissionsResult; with permission, 2003 is posted so loading starts from the
        // handler.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(this.requiredPermissions, 23);
        } else {
            Message msg = this.handler.obtainMessage();
            msg.what = 2003;
            msg.sendToTarget();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Log.d("MediaFragment", "[onStop]");

        // The loader is stopped before the handler is nulled, because the loader posts its
        // messages through that handler.
        if (this.loaderThread != null && this.loaderThread.isAlive()) {
            this.loaderThread.interrupt();
            try {
                this.loaderThread.join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        getActivity().getContentResolver().unregisterContentObserver(this.mediaObserver);
        this.mediaObserver = null;

        if (this.handler != null) {
            // Pending 2001 to 2004 messages are dropped so none runs after stop.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 23) {
            Message msg = handler.obtainMessage();
            // An empty result array, as when the request is cancelled, counts as denied: length 0
            // gives 2004, and one granted entry gives 2003.
            msg.what = grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ? 2004 : 2003;
            msg.sendToTarget();
        }
    }

    /**
     * Reads the display width through the window manager and sets the adapter's thumbnail size and
     * the grid's column count. It is called when the first adapter is built and on each
     * configuration change.
     */
    public final void updateGridColumns(int orientation) {
        WindowManager windowManager;
        windowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (adapter != null) {
            // Portrait uses 3 columns and any other value uses 5. Thumbnail size
            // is the screen width divided by the column count, so a 1080 px wide portrait screen
            // gives 360 px.
            adapter.thumbSize = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
        }
        // The column count is set even when there is no adapter yet.
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles configuration changes itself; the grid is then
        // re-laid out for the new orientation.
        updateGridColumns(newConfig.orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up item is reported as handled with no further action, and every other item is left
        // to other handlers.
        return item.getItemId() == android.R.id.home;
    }
}
