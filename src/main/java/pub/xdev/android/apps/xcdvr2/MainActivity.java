/*
 * Runs the single activity that hosts bottom navigation, asks for storage and media location
 * permissions, and drives the camera connection. onResume schedules ReconnectRunnable when the
 * permissions allow and registers networkCallback; onPause unregisters it and disconnects
 * CamWrapper, so the two must stay paired. connectDevice probes the device through CameraClient
 * and uses the probe mode to set the static CameraClient.htCameraUsed flag. takePicture and
 * onPause later read that flag to choose between the HTTP client and CamWrapper. Button handlers
 * send commands straight to the camera libraries.
 */
package pub.xdev.android.apps.xcdvr2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import app.camera.http.CameraClient;
import app.camera.http.ProbeTask;
import app.camera.http.RestoreSettingsCallback;
import app.camera.http.StatusException;
import app.camera.http.TakePictureCallback;
import app.dvr.DismissFinishListener;
import app.dvr.MediaLocationPermissionListener;
import app.dvr.ReconnectRunnable;
import app.dvr.StoragePermissionListener;
import app.dvr.WifiToastRunnable;
import app.quadator.CameraController;

import com.android.volley.NoConnectionError;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import generalplus.com.QuadaTorLib.CamWrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import pub.xdev.android.apps.dvr2021.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity extends AppCompatActivity {

  public static final int DEFAULT_STATE = 0;

  /**
   * Default shared preferences; onCreate and onConfigurationChanged read prefs.autorotate from
   * them, and a missing key counts as true.
   */
  public SharedPreferences preferences;

  /**
   * Bottom bar whose visibility follows the current destination and whose menu connectDevice
   * replaces when the HTTP camera is detected.
   */
  public BottomNavigationView bottomNav;

  public NavController navController;

  /**
   * The same instance must be passed to register in onResume and to unregister in onPause, so it
   * is created once per activity.
   */
  public NetworkStateLogger networkCallback;

  public MainActivity() {
    new NoOpReceiver();
    networkCallback = new NetworkStateLogger();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    preferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    // Only an explicit false locks portrait; with the key unset, the default true leaves rotation
    // free.
    if (!preferences.getBoolean("prefs.autorotate", true))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    bottomNav = findViewById(R.id.nav_view);
    // Destinations treated as top level, so the action bar shows no Up arrow on them.
    int[] topLevelDests = {R.id.navigation_home, R.id.navigation_albums, R.id.navigation_edit};
    Set<Integer> topLevelDestinations = new HashSet<Integer>();
    for (int i = 0; i < topLevelDests.length; i++) {
      topLevelDestinations.add(Integer.valueOf(topLevelDests[i]));
    }
    AppBarConfiguration appBarConfiguration =
        new AppBarConfiguration.Builder(topLevelDestinations).build();
    View hostView;
    // From API 28 the host view comes from ActivityCompat.requireViewById; older versions look
    // it up by id and fail at once if the layout lacks it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      hostView = ActivityCompat.requireViewById(this, R.id.nav_host_fragment);
    } else {
      hostView = findViewById(R.id.nav_host_fragment);
      if (hostView == null) {
        throw new IllegalArgumentException("ID does not reference a View inside this Activity");
      }
    }
    // Walks up from the host view to the first view that carries a navigation controller.
    NavController controller = Navigation.findNavController(hostView);
    if (controller == null) {
      throw new IllegalStateException(
          "Activity " + this + " does not have a NavController set on 2131362208");
    }
    navController = controller;
    // From here on, the action bar title and Up button, and the bottom bar selection, all follow
    // navController.
    NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
    NavigationUI.setupWithNavController(bottomNav, navController);
    navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
      @Override
      public void onDestinationChanged(
          NavController controller, NavDestination destination, Bundle arguments) {
        // Reads the controller's current destination rather than the destination argument; on the
        // six destinations isMediaDestination lists, the bottom bar is removed from the layout.
        if (MainActivity.isMediaDestination(controller.getCurrentDestination().getId())) {
          bottomNav.setVisibility(View.GONE);
        } else {
          bottomNav.setVisibility(View.VISIBLE);
        }
      }
    });
    // Reselecting the current tab goes to a listener that does nothing.
    bottomNav.setOnItemReselectedListener(new BottomNavReselectListener());
    try {
      // If the package lookup fails, the banner is skipped and startup continues.
      String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      Log.i("XApp", "                                                        ");
      Log.e("XApp", "********************************************************");
      Log.e("XApp", "XCDVR2 [Version: " + versionName + "]");
      Log.e("XApp", "Copyright (c) 2020 Example Devices. All rights reserved. ");
      Log.e("XApp", "OS Version: " + Build.VERSION.RELEASE);
      Log.e("XApp", "********************************************************");
      Log.i("XApp", "                                                        ");
    } catch (PackageManager.NameNotFoundException e) {}

    // True below API 23, when write storage is granted, or on API 29 and up whatever the grant;
    // for example, API 26 with write storage denied gives false.
    boolean isStoragePermissionGranted =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            !(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    if (isStoragePermissionGranted) {
      // True below API 29 or when media location is granted, so on API 26 this branch never
      // requests anything.
      boolean isLocationPermissionGranted =
          Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
              || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_MEDIA_LOCATION)
                  == PackageManager.PERMISSION_GRANTED;
      if (!isLocationPermissionGranted) {
        boolean shouldShowPermissionRationale = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // True when the user has denied the permission before without choosing not to be asked
          // again; in that case the explanation dialog is shown first.
          shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_MEDIA_LOCATION);
        } else {
          // method does not exist until API 23
        }
        if (shouldShowPermissionRationale) {
          // Tapping outside or pressing back cannot dismiss the dialog; the user must pick grant
          // or cancel.
          new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
              .setTitle(R.string.grantper)
              .setMessage(R.string.granttext)
              .setPositiveButton(R.string.grant,
                  new MediaLocationPermissionListener(this))
              .setNegativeButton(R.string.cancel, new DismissFinishListener(this))
              .show()
              .setCancelable(false);
        } else {
          // Request code 66 is the code onRequestPermissionsResult handles.
          ActivityCompat.requestPermissions(this, new String[] {
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.ACCESS_MEDIA_LOCATION}, 66);
        }
      }
    } else {
      // Reached only on API 23 to 28 with write storage denied, since every other level counts
      // storage as granted.
      boolean shouldShowPermissionRationale = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        shouldShowPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      } else {
        // fall through if API < 23
      }

      if (shouldShowPermissionRationale) {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.grantper)
            .setMessage(R.string.granttext)
            .setPositiveButton(R.string.grant, new StoragePermissionListener(this))
            .setNegativeButton(R.string.cancel, new DismissFinishListener(this))
            .show()
            .setCancelable(false);
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          ActivityCompat.requestPermissions(
              this, new String[] {Manifest.permission.ACCESS_MEDIA_LOCATION}, 66);
        } else {
          ActivityCompat.requestPermissions(this,
              new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.READ_EXTERNAL_STORAGE}, 66);
        }
      }
    }
  }

  /**
   * The six destinations on which the bottom bar stays hidden; the destination listener and
   * updateNavVisibility both use this check.
   */
  public static boolean isMediaDestination(int currentDestination) {
    return R.id.navigation_viewimage == currentDestination
            || R.id.navigation_playvideo == currentDestination
            || R.id.navigation_settings == currentDestination
            || R.id.navigation_settings_category == currentDestination
            || R.id.navigation_editmedia == currentDestination
            || R.id.navigation_editimage == currentDestination;
  }

  @Override
  public void onPause() {
    Log.e("MainActivity", "[onPause]");
    ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
    CameraController cameraController = CameraController.getInstance(this);
    Log.d("GPCamera", "->DisconnectFromDevice");
    CamWrapper.getComWrapperInstance().QuadaTorSendSetMode(0);
    CamWrapper.getComWrapperInstance().QuadaTorDisconnect();
    // Clearing connectThread lets the null check in connectDevice start a fresh ConnectTask thread
    // on the next connect.
    CameraController.connectThread = null;
    // When the HTTP camera is in use, leaving the activity turns recording on through the client.
    if (CameraClient.htCameraUsed) {
      CameraClient cameraClient = CameraClient.getInstance(this);
      Log.d("HTCamera", "startRecording");
      cameraClient.setRecordingEnabled(true);
    }
    super.onPause();
  }

  /**
   * permissions and grantResults are parallel arrays: index i of one matches index i of the other.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Log.e("MainActivity", new StringBuilder("permissions: ")
        .append(Arrays.toString(permissions)).toString());
    Log.e("MainActivity", "results: " + Arrays.toString(grantResults));
    switch (requestCode) {
      case 66:
      case 77:
        for (int i = 0; i < permissions.length; i++) {
          int result = grantResults[i];
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              continue;
            }
          }
        }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.e("MainActivity", "[onResume]");
    // Same tests as onCreate; reconnecting waits until both pass, so a denied prompt leaves the
    // device unconnected until a later resume.
    boolean isStoragePermissionGranted =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    boolean isLocationPermissionGranted =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_MEDIA_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    if (isStoragePermissionGranted && isLocationPermissionGranted) {
      // Runs ReconnectRunnable on the main looper 200 ms after resume instead of inside the
      // lifecycle call.
      new Handler().postDelayed(new ReconnectRunnable(this), 200L);
    }
    // Any failure to register is swallowed, and network events then go unlogged for this resume.
    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      // From API 24 only the system default network is tracked; older versions get events for
      // every network that matches a request built from the builder's defaults.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
      } else {
        NetworkRequest request = new NetworkRequest.Builder().build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /** Request code for returning from the Wi-Fi settings screen. */
  private static final int CODE_WIFI_SETTINGS = 2090;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The return from the Wi-Fi settings screen is only logged and is not passed to super; every
    // other code is.
    if (requestCode == CODE_WIFI_SETTINGS) {
      Log.d("MainActivity", "CODE_WIFI_SETTINGS");
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Probes the device off the main thread, then, on the main thread, picks the camera path and
   * reports the outcome to CameraClient's listener.
   */
  public final void connectDevice() {
    Log.e("MainActivity", "connectDeice");
    CameraClient client = CameraClient.getInstance(this);
    // ProbeTask is given this source; the listeners attach to the source's task, not to the task
    // that Tasks.call returns.
    TaskCompletionSource<Integer> source = new TaskCompletionSource<Integer>();
    Tasks.call(client.executor, new ProbeTask(client, source));
    Task task = source.getTask();
    // Success is delivered on the main thread, so the menu and navigation changes below happen
    // there.
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
      @Override
      public final void onSuccess(Object result) {
        Integer mode = (Integer) result;
        Log.e("MainActivity", "detected ok ".concat(String.valueOf(mode)));
        // Mode 1 clears htCameraUsed and mode 2 sets it; any other value keeps the previous
        // choice.
        if (mode == 1) {
          CameraClient.htCameraUsed = false;
        } else if (mode == 2) {
          CameraClient.htCameraUsed = true;
        }
        if (CameraClient.htCameraUsed) {
          CameraClient cameraClient = CameraClient.getInstance(MainActivity.this);
          // The bottom menu is cleared and replaced by bottom_nav_menu1, and
          // setupWithNavController runs again against the new items.
          bottomNav.getMenu().clear();
          bottomNav.inflateMenu(R.menu.bottom_nav_menu1);
          NavigationUI.setupWithNavController(
              bottomNav, MainActivity.this.navController);
        } else {
          CameraController cameraController =
              CameraController.getInstance(MainActivity.this);
          Log.e("GPCamera", "init");
          String logText = "skip ping";
          Log.e("GPCamera", logText);
          // A thread is started only if none exists; onPause sets this back to null.
          if (CameraController.connectThread == null) {
            Runnable runnable =
                cameraController.new ConnectTask();
            Thread thread = new Thread(runnable);
            CameraController.connectThread = thread;
            CameraController.connectThread.start();
          }
        }
        NavDestination currentDestination = MainActivity.this.navController.getCurrentDestination();
        CameraClient cameraClient = CameraClient.getInstance(MainActivity.this);
        // recording is set true on both success and failure before the listener is told; the
        // listener gets true here and false on failure.
        cameraClient.recording = true;
        CameraClient.RecordingListener listener = CameraClient.getInstance(MainActivity.this).listener;
        if (listener != null) {
          listener.onDetected(true);
        }
      }
    });
    // Added without an executor, so this listener also runs on the main thread, and runOnUiThread
    // below runs WifiToastRunnable at once.
    task.addOnFailureListener(new OnFailureListener() {
      @Override
      public final void onFailure(Exception e) {
        StatusException exception = (StatusException) e;
        Log.e("MainActivity", new StringBuilder("Error: ").append(exception.code).toString());
        // Failure always clears htCameraUsed, so takePicture and onPause fall back to the
        // CamWrapper path.
        CameraClient.htCameraUsed = false;
        NavDestination currentDestination = MainActivity.this.navController.getCurrentDestination();
        // Example: a probe that fails with code -2 runs WifiToastRunnable; other codes only log
        // and notify the listener.
        if (exception.code == -2 || e instanceof NoConnectionError) {
          MainActivity activity = MainActivity.this;
          Runnable runnable = new WifiToastRunnable(activity);
          activity.runOnUiThread(runnable);
        }
        CameraClient cameraClient = CameraClient.getInstance(MainActivity.this);
        cameraClient.recording = true;
        CameraClient.RecordingListener listener = CameraClient.getInstance(MainActivity.this).listener;
        if (listener != null) {
          listener.onDetected(false);
        }
      }
    });
  }

  public void takePicture(View view) {
    // htCameraUsed, set by connectDevice, chooses between the HTTP client and CamWrapper.
    if (CameraClient.htCameraUsed) {
      CameraClient client = CameraClient.getInstance(this);
      Log.d("HTCamera", "takePicture");
      // Sends command 2017 with argument 0; TakePictureCallback handles success on the main
      // thread, and RestoreSettingsCallback handles failure on the default executor.
      Task task = client.sendCommand(2017, 0);
      TakePictureCallback callback = new TakePictureCallback();
      Executor executor = TaskExecutors.MAIN_THREAD;
      task.addOnSuccessListener(executor, callback);
      task.addOnFailureListener(new RestoreSettingsCallback());
    } else {
      CameraController.getInstance(this);
      CamWrapper.getComWrapperInstance().QuadaTorSendCapturePicture();
    }
  }

  public void toggleAudio(View view) {
    CameraController camera = CameraController.getInstance(this);
    // audioEnabled simply holds the audio state: with audioEnabled false, byte 1 is sent and audioEnabled becomes true.
    boolean audioOn = !camera.audioEnabled;
    CameraController.sendSetParameter(
        5, 1, new byte[] {audioOn ? (byte) 1 : 0});
    // The flag flips only after the send returns, so an exception from sendSetParameter leaves the
    // stored state unchanged.
    camera.audioEnabled = !camera.audioEnabled;
  }

  public void toggleRecording(View view) {
    CameraController.getInstance(this);
    // Sends the record command through CamWrapper whatever htCameraUsed holds.
    CamWrapper.getComWrapperInstance().QuadaTorSendRecordCmd();
  }

  public void switchCamera(View view) {
    CameraController.getInstance(this);
    // Sends the PIP command with argument 1 through CamWrapper whatever htCameraUsed holds.
    CamWrapper.getComWrapperInstance().QuadaTorSendGetSetPIP(1);
  }

  /**
   * Showing brings back the action bar and, away from media destinations, the bottom bar; hiding
   * removes both. Example: visible true on the video player destination shows only the action bar.
   */
  public final void updateNavVisibility(boolean visible) {
    boolean isMediaDestination =
        MainActivity.isMediaDestination(navController.getCurrentDestination().getId());
    if (visible) {
      getSupportActionBar().show();
      if (!isMediaDestination) {
        bottomNav.setVisibility(View.VISIBLE);
      }
    } else {
      getSupportActionBar().hide();
      bottomNav.setVisibility(View.GONE);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    Log.d("MainActivity", "[onConfigurationChanged]");
    // The bars show when autorotate is off or the device is in portrait; with autorotate on,
    // turning to landscape hides both.
    updateNavVisibility(!preferences.getBoolean("prefs.autorotate", true)
        || configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
  }

  @Override
  public void onDestroy() {
    Log.e("MainActivity", "[onDestroy]");
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar Up button acts as back; every other item goes to super.
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    } else {
      onBackPressed();
      return true;
    }
  }
}
