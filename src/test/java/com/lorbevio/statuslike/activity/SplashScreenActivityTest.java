/*
 * Drives SplashScreenActivity under Robolectric against the shared TestServer and checks where the
 * splash leads. With a reachable server it fetches the config and starts IntroActivity. Offline,
 * it shows a no-internet dialog whose refresh button retries. A config with "redirect" set shows a
 * prompt first, denied storage still lets it go on, and a failed config request is retried.
 * Outcomes arrive asynchronously, so the tests poll with TestServer.waitFor rather than asserting
 * once.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;

    @Before
    public void grantStorage() {
        TestServer.baseUrl();
        // Granted before each test so the splash finds storage already allowed; the denial test
        // replaces this grant with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetSettings() {
        // Settings writes in this class are all made holding the SERVER lock; without this reset
        // the redirect test's true value would carry into later tests.
        synchronized (TestServer.SERVER) {
            TestServer.SERVER.settings.put("redirect", false);
        }
    }

    /**
     * Takes the next started intent off the application's queue and keeps the latest one that
     * names a component in started, so repeated polls still succeed after an earlier poll consumed
     * the intent.
     */
    private boolean startedActivity(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            started = next;
        }
        // Example: a first poll dequeues the IntroActivity intent and stores it; later polls get
        // null from the queue but still return true from started.
        return started != null && type.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void onlineTheConfigIsFetchedAndTheIntroStarts() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // IntroActivity starts only after the config answer arrives off the main thread, hence the
        // polling.
        assertTrue(TestServer.waitFor(() -> startedActivity(IntroActivity.class)));
        // The config's base URL matching the server's shows the fetched config was applied, not
        // just that the splash moved on.
        assertEquals(TestServer.baseUrl(), AppConfig.baseUrl);
    }

    @Test
    public void offlineTheDialogShowsAndRefreshGoesOnOnceOnline() {
        // Taken offline before the activity is built, so its startup check already sees no
        // connection and the dialog exists right after setup.
        TestServer.setOnline(false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(splash.noInternetDialog);
        assertTrue(splash.noInternetDialog.isShowing());
        Button refresh = splash.noInternetDialog.findViewById(R.id.btnRefresh);
        refresh.performClick();
        // Runs whatever the first click posted; with the server still offline nothing may be
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        TestServer.setOnline(true);
        // The same button now finds the server reachable and must lead on to IntroActivity.
        refresh.performClick();
        assertTrue(TestServer.waitFor(() -> startedActivity(IntroActivity.class)));
    }

    @Test
    public void aConfigWithRedirectShowsThePromptAndLaterGoesOn() {
        synchronized (TestServer.SERVER) {
            // Set before the splash is built so the config it fetches carries the redirect flag.
            TestServer.SERVER.settings.put("redirect", true);
        }
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button leads to the store; the negative one is the path that continues into
        // the app.
        assertEquals("Google Play", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestServer.waitFor(() -> startedActivity(IntroActivity.class)));
    }

    @Test
    public void storageDeniedForGoodTheSplashStillGoesOn() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // "Don't ask again": the platform answers at once with a denial and no rationale.
        splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Even with both permissions refused for good, the splash must still reach IntroActivity.
        assertTrue(TestServer.waitFor(() -> startedActivity(IntroActivity.class)));
    }

    @Test
    public void offlineByTheEndOfTheDelayTheDialogShows() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The activity starts online and goes offline right after, so only the check made at the
        // end of the splash delay can show the dialog.
        TestServer.setOnline(false);
        assertTrue(TestServer.waitFor(() -> splash.noInternetDialog != null && splash.noInternetDialog.isShowing()));
    }

    @Test
    public void aFailedConfigRequestIsTriedAgain() throws IOException {
        // Kept so the finally block restores the real URL even when an assertion fails.
        String configUrl = AppConfig.configUrl;
        // A local port that takes each connection and closes it at once: the request fails.
        try (ServerSocket refuser = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Counts connections accepted by the refusing socket, one per config request attempt.
            AtomicInteger tries = new AtomicInteger();
            // The accept loop ends when try-with-resources closes the socket, which makes accept
            // throw.
            new Thread(() -> {
                try {
                    while (true) {
                        refuser.accept().close();
                        tries.incrementAndGet();
                    }
                } catch (IOException e) {
                    // closed at the end of the test
                }
            }).start();
            AppConfig.configUrl = "http://127.0.0.1:" + refuser.getLocalPort() + "/full_status/Url.php";
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            assertTrue(TestServer.waitFor(() -> {
                // Each poll advances the main looper clock by a second so any delayed retry can
                // run; two or more tries means at least one retry followed the first failure.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return tries.get() >= 2;
            }));
            // With the real URL back in place, the next retry succeeds and the splash reaches
            // IntroActivity.
            AppConfig.configUrl = configUrl;
            assertTrue(TestServer.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return startedActivity(IntroActivity.class);
            }));
        } finally {
            AppConfig.configUrl = configUrl;
        }
    }
}
