/*
 * Launches MainActivity from its launcher intent after choosing, by the camera system property,
 * what the app finds: an HttpCamera serving a fresh copy of the folder property (ht, the default),
 * CamWrapper reading that copy on simulated camera Wi-Fi (gp), or, for any other value, the
 * unreachable hosts AppTest sets. After the seconds property's worth of looper time, it prints the
 * screen label and the visible texts and saves a PNG of the decor view.
 */
package pub.xdev.android.apps.xcdvr2;


import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import app.camera.CameraHosts;
import generalplus.com.QuadaTorLib.CamWrapper;
import standin.HttpCamera;

/**
 * The start command (README): MainActivity from its launcher intent, with the stand-in camera chosen by
 * -Dcamera=ht|gp|none serving a copy of -Dfolder; prints the screen and its texts, writes target/start.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String camera = System.getProperty("camera", "ht");
        File folder = new File("target/camera");
        // The camera is given the copy, so files the app deletes vanish only from target/camera,
        // never from the source folder.
        copy(new File(System.getProperty("folder", "stubs/sample")).toPath(), folder.toPath());
        HttpCamera ht = null;
        if (camera.equals("ht")) {
            ht = new HttpCamera(folder, "HT_FW_STANDIN");
            // start returns the host the app must reach; it replaces the unreachable name that
            // AppTest's @Before put in CameraHosts.ht.
            CameraHosts.ht = ht.start();
        } else if (camera.equals("gp")) {
            CameraHosts.gp = "127.0.0.1";
            CamWrapper.cameraFolder = folder;
            gpWifi();
        }
        start(true);
        idle(Long.getLong("seconds", 5) * 1000);
        System.out.println("screen: " + activity.navController.getCurrentDestination().getLabel());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        if (ht != null) {
            ht.stop();
        }
    }

    private static void print(View v) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts in hidden or
        // gone layouts are never printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void copy(Path from, Path to) throws Exception {
        if (Files.exists(to)) { // a fresh copy: nothing left from an earlier run's folder
            try (Stream<Path> old = Files.walk(to)) {
                // Reverse path order puts every entry before the folder holding it, so each folder
                // is already empty when it is deleted.
                old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk yields from itself first and each folder before its contents, so
                // directories exist before files are copied into them.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }
}
