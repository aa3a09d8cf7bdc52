/*
 * Walks the app from its launcher activity through each activity it opens, under Robolectric on a
 * 360x640dp xhdpi screen with native graphics. start gets the launch intent and then loops: launch
 * builds the activity, settle runs the main looper and grants permission requests until the app
 * starts another in-app activity or goes quiet, and save draws the screen to a numbered PNG. The
 * loop ends when settle returns null or when the 90-second deadline passes. Each settle window is
 * also cut short at that deadline.
 */
package com.lorbevio.statuslike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (README): the host's part only. Starts the API stand-in, launches the
 * manifest's MAIN/LAUNCHER activity under Robolectric, grants what a user grants when asked,
 * follows every activity the app starts, prints each one and saves a PNG of its screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Quiet window for each activity: if no next in-app activity starts within 8 s, the walk ends
     * there.
     */
    private static final long SETTLE_MS = 8000;
    /**
     * Overall budget for the whole walk. It reaches settle as the end time, so no single activity
     * can overrun it.
     */
    private static final long MAX_MS = 90000;

    @Test
    public void start() throws Exception {
        // This first use of TestServer loads it, which starts the server and sets statuslike.host
        // before any activity reads its URLs.
        System.out.println("API stand-in: " + TestServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; the loop then never runs and no screen
        // is saved.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        // The result is ignored; if the folder is missing, the FileOutputStream in save throws
        // instead.
        screens.mkdirs();
        int count = 0;
        long end = System.currentTimeMillis() + MAX_MS;
        while (intent != null && System.currentTimeMillis() < end) {
            Activity activity = launch(intent);
            count++;
            String name = activity.getClass().getSimpleName();
            System.out.println("Reached: " + name);
            // settle comes before save so the picture shows what the activity drew once its
            // answers arrived; the intent it returns drives the next pass.
            intent = settle(activity, end);
            // %02d pads to two digits, so the third activity reached, if it is MainActivity, is
            // saved as 03-MainActivity.png.
            save(activity, new File(screens, String.format("%02d-%s.png", count, name)));
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component is always set here: launch intents are explicit, and settle only returns
        // intents with a component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle up to visible, so the window has a decor view for save to draw.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the app starts another of its activities or stays quiet. */
    private static Intent settle(Activity activity, long end) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The last answered request object is kept because getLastRequestedPermission keeps
        // returning it on later polls; without this it would be granted again on every pass.
        ShadowActivity.PermissionsRequest handled = null;
        // Fixed on entry and never extended, so an activity that keeps working still gets at most
        // 8 s.
        long quietUntil = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < Math.min(quietUntil, end)) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != handled) {
                handled = request;
                System.out.println("Granted: " + Arrays.toString(request.requestedPermissions));
                // Grants at the application first, so permission checks then report granted, and
                // only then reports every permission as GRANTED to the activity, as if the user
                // had accepted.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only explicit starts of this package's own activities are followed; other starts are
            // printed and dropped, and polling goes on.
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
            if (next != null) {
                System.out.println("Leaves the app: " + next);
            }
            Thread.sleep(50);
        }
        // Null tells start that the walk is over.
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero size, and createBitmap rejects zero sizes,
        // so no file is written for that activity.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
