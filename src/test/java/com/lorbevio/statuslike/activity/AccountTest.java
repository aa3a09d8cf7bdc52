/*
 * Each test drives real activities or fragments with Robolectric and then polls TestServer.waitFor
 * until the server's users or reports, or the views, show the expected answer. FirebaseAuth,
 * LoginManager, Google sign-in, AppConfig's static fields and the server's user list all outlive a
 * test, so reset puts them back after each one. MainActivity is always started through
 * startMainController, which gives it a device id and the server base URL. The profile tab is
 * instead hosted alone in a plain AppCompatActivity through profileTab. Server data is read and
 * changed under the server's lock, the same lock waitFor holds while it checks a condition.
 */
package com.lorbevio.statuslike.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.downloads.ui.ProfileFragment;
import stubs.api.ApiServer;

/**
 * Sign-in (LoginActivity from MainActivity), the Profile tab and Settings, signed in
 * and out, against the API stand-in and the sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    // First, so that AppConfig's fixed URLs take the stand-in's host.
    private final ApiServer server = TestServer.SERVER;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when each test instance is built, before startMainController overwrites it, so reset
     * can restore it.
     */
    private final String deviceId = AppConfig.deviceId;

    /**
     * Clears every sign-in, any queued Facebook login and the AppConfig statics. Otherwise a
     * signed-in user or a reload flag would leak into the next test.
     */
    @After
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        LoginManager.setNextLogin(null);
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        AppConfig.deviceId = deviceId;
        AppConfig.reloadFlag = 0;
        synchronized (server) {
            // Users registered during a test get ids above 4 and are dropped; ids 1 to 4 are kept.
            // parseInt throws if a user_id is not numeric.
            server.users.removeIf(u -> Integer.parseInt(u.get("user_id")) > 4);
            // User 4 goes back to status "0", the blocked state, which the unblock test changes to
            // "1".
            server.user("4").put("user_status", "0");
        }
    }

    private MainActivity startMain() {
        return startMainController().get();
    }

    /** MainActivity as the splash leaves it on a device (Robolectric has no ANDROID_ID of its own). */
    private ActivityController<MainActivity> startMainController() {
        // Writes ANDROID_ID into secure settings and reads it back, so AppConfig.deviceId holds
        // what the app itself would read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a0e7b1d4c36");
        // Set before setup, because MainActivity and its fragments start requesting during
        // creation.
        AppConfig.baseUrl = TestServer.baseUrl();
        AppConfig.deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private String pref(String file, String key) {
        // Returns null when the file or key is absent, which the logout test relies on to see a
        // removed value.
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    @Test
    public void googleSignInFromTheUploadButtonRegistersTheUserAndRebuildsThePagers() {
        MainActivity main = startMain();
        // The index-5 fragments are kept to prove later that sign-in replaced both lists of pages
        // instead of reusing them.
        Fragment before = main.horizontalFragments.get(5), beforeVertical = main.verticalFragments.get(5);
        main.uploadButton.performClick();
        // While signed out, upload opens LoginActivity for a result with request code 0 instead of
        // UploadActivity.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(0, toLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();

        // The account picker answers with Erin's account.
        login.googleButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // The Google button starts the account picker with request code 123; its answer is
        // delivered by hand next.
        assertEquals(123, picker.requestCode);
        String photo = server.mediaUrl("avatar_default.png");
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g5").putExtra(GoogleSignIn.EXTRA_EMAIL, "erin@example.com")
                .putExtra(GoogleSignIn.EXTRA_NAME, "Erin Moss").putExtra(GoogleSignIn.EXTRA_PHOTO, photo));
        // Registration reaches the server asynchronously, so success means both that the login
        // screen is finishing and that the server holds the new user.
        assertTrue(TestServer.waitFor(() -> login.isFinishing() && server.userByEmail("erin@example.com") != null));
        Map<String, String> erin = server.userByEmail("erin@example.com");
        assertEquals("Erin Moss", erin.get("user_name"));
        assertEquals(photo, erin.get("user_image"));
        // Registration must carry AppConfig's device id and firebase token.
        assertEquals(AppConfig.deviceId, erin.get("device_id"));
        assertEquals(AppConfig.firebaseToken, erin.get("firebase_id"));
        assertEquals("erin@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // Back in MainActivity, signed in: both pagers rebuilt, the new profile tab shows Erin.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // "ok" in sessionCheck is the signed-in mark, unlike "true" after closing without signing
        // in.
        assertEquals("ok", pref("sessionclose", "sessionCheck"));
        ProfileFragment profile = (ProfileFragment) main.horizontalFragments.get(5);
        assertNotSame(before, profile);
        assertNotSame(beforeVertical, main.verticalFragments.get(5));
        // The profile loads asynchronously; this waits for its header row before reading the name.
        assertTrue(TestServer.waitFor(() -> profile.profileRecyclerView != null && profile.profileRecyclerView.getChildCount() > 0));
        assertEquals("Erin Moss", ((TextView) profile.profileRecyclerView.getChildAt(0).findViewById(R.id.username)).getText().toString());
        // The uid saved locally must be the id the server assigned at registration.
        assertEquals(erin.get("user_id"), pref("login_user_id", "uid"));
        main.uploadButton.performClick();
        // Once signed in, upload skips login and opens UploadActivity directly.
        assertEquals(UploadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoogleAccountWithoutANameIsStillRegistered() {
        MainActivity main = startMain();
        main.uploadButton.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        login.googleButton.performClick();
        // No name extra is given, so registration must go through with only the id and email.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g7").putExtra(GoogleSignIn.EXTRA_EMAIL, "gale@example.com"));
        assertTrue(TestServer.waitFor(() -> login.isFinishing() && server.userByEmail("gale@example.com") != null));
    }

    @Test
    public void fromTheProfileTabTheLinksAndCloseThenFacebookSignInAfterACancel() {
        MainActivity main = startMain();
        // Child 5 of the bottom bar is the Profile tab; while signed out it opens LoginActivity
        // with request code 0, as upload does.
        main.bottomNavHorizontal.getChildAt(5).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, toLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.privacyTextView.performClick();
        assertEquals("https://app-docs.example/full_status/PrivacyPolicy/index.html", shadowOf(login).getNextStartedActivity().getDataString());
        login.termsTextView.performClick();
        assertEquals("https://app-docs.example/full_status/TermsOfUses/index.html", shadowOf(login).getNextStartedActivity().getDataString());
        // Closed: back on the first tab, and the Profile tab asks again.
        login.closeImage.performClick();
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(0, main.horizontalPager.getCurrentItem());
        // "true" marks a login closed without signing in, which makes the Profile tab ask again.
        assertEquals("true", pref("sessionclose", "sessionCheck"));

        main.bottomNavHorizontal.getChildAt(5).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The user backs out of the Facebook screen first, then signs in as Finn.
        again.facebookButton.performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        // A cancelled Facebook result must hide the progress bar and leave nobody signed in.
        assertEquals(View.INVISIBLE, again.progressBar.getVisibility());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        String picture = server.mediaUrl("avatar_default.png");
        // Queues the token that the next Facebook login returns; reset clears it so later tests
        // cannot pick it up.
        LoginManager.setNextLogin(new AccessToken("fb-token-6", "app", "fb6", "Finn Hale", "finn@example.com", picture));
        again.facebookButton.performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(TestServer.waitFor(() -> again.isFinishing() && server.userByEmail("finn@example.com") != null));
        assertEquals("Finn Hale", server.userByEmail("finn@example.com").get("user_name"));
        // The stored image is the picture URL with ?type=large appended, not the bare URL.
        assertEquals(picture + "?type=large", server.userByEmail("finn@example.com").get("user_image"));
        // On this path the result intent carries keyNametrue "2".
        assertEquals("2", shadowOf(again).getResultIntent().getStringExtra("keyNametrue"));
    }

    /**
     * The base URL is set first because the fragment requests as soon as it is attached. commitNow
     * attaches it synchronously, so its views exist on return.
     */
    private ProfileFragment profileTab(ActivityController<AppCompatActivity> host) {
        AppConfig.baseUrl = TestServer.baseUrl();
        ProfileFragment profile = new ProfileFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        return profile;
    }

    @Test
    public void theProfileTabShowsTheUserPlaysAndReportsTheirVideos() {
        // Saves the name and email prefs and signs in to Firebase before the fragment reads them.
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ProfileFragment profile = profileTab(host);
        // Asha's five videos, the pending one too, under her header.
        assertTrue(TestServer.waitFor(() -> profile.videos.size() == 5 && profile.videoRecyclerView.getChildCount() > 1 && profile.profileRecyclerView.getChildCount() == 1));
        assertEquals("Asha Rao", ((TextView) profile.profileRecyclerView.getChildAt(0).findViewById(R.id.username)).getText().toString());
        // Her pending upload (the latest) is marked; an approved video is not.
        assertEquals(View.VISIBLE, profile.videoRecyclerView.getChildAt(0).findViewById(R.id.approveText).getVisibility());
        assertEquals(View.INVISIBLE, profile.videoRecyclerView.getChildAt(1).findViewById(R.id.approveText).getVisibility());
        // The user id and block flag are saved from the server's answer: user 1, not blocked.
        assertEquals("1", pref("login_user_id", "uid"));
        assertEquals("false", pref("block_user", "block"));
        assertEquals(View.GONE, profile.userBlocked.getVisibility());

        profile.videoRecyclerView.getChildAt(1).performClick();
        Intent play = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PlayStatusActivity.class.getName(), play.getComponent().getClassName());
        // The second row opens PlayStatusActivity at position 1 with the owner's user id.
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("1", play.getStringExtra("user_id"));
        // assertSame shows the player gets the fragment's own list through AppConfig.videoList,
        // not a new list.
        assertSame(profile.videos, AppConfig.videoList);

        // Report it: a reason, then the email.
        String videoId = profile.videos.get(1).videoId;
        profile.videoRecyclerView.getChildAt(1).findViewById(R.id.img_report).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((RadioButton) reason.findViewById(R.id.rb_two)).setChecked(true);
        reason.findViewById(R.id.txt_report).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_email)).setText("asha@example.com");
        // The size before the click locates the new report by index.
        int before = server.reports.size();
        email.findViewById(R.id.txt_report).performClick();
        assertTrue(TestServer.waitFor(() -> server.reports.size() == before + 1 && !email.isShowing()));
        // Removed so later tests see the report list as it was, since reset does not clear it.
        Map<String, String> report = server.reports.remove(before);
        assertEquals(videoId, report.get("video_id"));
        assertEquals("Violent Or Repulsive Content", report.get("report"));
        assertEquals("asha@example.com", report.get("email"));
        assertEquals("Report send successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlockedUserSeesContactAdminUntilUnblockedThenTheTabReloads() {
        // Google id g4 signs in as user 4, whom reset leaves blocked.
        TestServer.signIn("g4", "Dara Quinn", "dara@example.com");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ProfileFragment profile = profileTab(host);
        assertTrue(TestServer.waitFor(() -> profile.userBlocked.getVisibility() == View.VISIBLE));
        // While the user is blocked, the content is hidden and only the contact-admin view shows.
        assertEquals(View.GONE, profile.mainContent.getVisibility());
        assertEquals("true", pref("block_user", "block"));
        profile.contactAdmin.performClick();
        assertEquals(ContactAdminActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // The admin unblocks Dara while she is away; back on the tab it reloads (reloadFlag 1).
        synchronized (server) {
            server.user("4").put("user_status", "1");
        }
        // Pausing and resuming the host makes the tab reload on resume, which now sees the
        // unblocked status.
        host.pause().resume();
        assertTrue(TestServer.waitFor(() -> profile.mainContent.getVisibility() == View.VISIBLE && profile.videos.size() == 1));
        assertEquals(View.GONE, profile.userBlocked.getVisibility());
        assertEquals("false", pref("block_user", "block"));
        // The reload must set reloadFlag back to 0, or later resumes would reload again.
        assertEquals(0, AppConfig.reloadFlag);
    }

    @Test
    public void theProfileTabOffersRetryWhenItsRequestsFailAndLetsTheUserLeaveBeforeTheAnswer() {
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // This base URL is not the test server, so the fragment's first requests fail and it must
        // show the no-data layout and stop the loading view.
        AppConfig.baseUrl = "http://127.0.0.1:1/full_status/";
        ProfileFragment profile = new ProfileFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        assertTrue(TestServer.waitFor(() -> profile.noDataLayout.getVisibility() == View.VISIBLE
                && profile.loadingView.getVisibility() == View.GONE));

        // Retry with the server back, then the screen closes before the answers arrive.
        AppConfig.baseUrl = TestServer.baseUrl();
        profile.retryButton.performClick();
        // The host is destroyed right after the retry, so the answers arrive after the screen is
        // gone. They must still fill the list and stop the loading view without a crash.
        host.pause().stop().destroy();
        assertTrue(TestServer.waitFor(() -> profile.videos.size() == 5 && profile.loadingView.getVisibility() == View.GONE));
        assertEquals("false", pref("block_user", "block"));
    }

    @Test
    public void settingsSignedOutClearsTheCacheAndOpensTheStoreAndShare() throws Exception {
        File cached = new File(app.getCacheDir(), "thumb.jpg");
        // 1536 bytes, so the size text reads 1536 / 1024 = 1.5 KB.
        Files.write(cached.toPath(), new byte[1536]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        // While signed out, the logout entry is hidden.
        assertEquals(View.INVISIBLE, settings.logoutText.getVisibility());
        assertEquals("1.5 KB", settings.cacheSizeText.getText().toString());
        // No "Status Like" folder yet.
        assertEquals("0 Items", settings.totalVideoText.getText().toString());

        settings.clearCacheButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click run; after the negative button the file must still exist.
        shadowOf(getMainLooper()).idle();
        assertTrue(cached.exists());
        settings.clearCacheButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(cached.exists());
        // After clearing, the size text is the bare "0" with no unit.
        assertEquals("0", settings.cacheSizeText.getText().toString());

        settings.moreAppsButton.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.rateUsButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.shareUsButton.performClick();
        // Share opens a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void logoutFromTheOverflowSettingsSignsOutAndMainActivityRebuilds() throws Exception {
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        File saved = new File(Environment.getExternalStorageDirectory(), "Status Like");
        // Two files in the "Status Like" folder on external storage, which Settings counts as "2
        // Items".
        saved.mkdirs();
        new File(saved, "a.mp4").createNewFile();
        new File(saved, "b.jpg").createNewFile();
        ActivityController<MainActivity> controller = startMainController();
        MainActivity main = controller.get();
        main.moreButton.performClick();
        // The overflow button opens a popup whose content is a ListView; item 0 opens Settings.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("2 Items", settings.totalVideoText.getText().toString());
        assertEquals(View.VISIBLE, settings.logoutText.getVisibility());

        settings.logoutText.performClick();
        // Logout finishes Settings, signs out of Firebase and Google, and removes the saved email.
        assertTrue(settings.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertNull(pref("user_pref", "useremail"));
        // Restart is set to "true", sessionCheck to "false" and uid to the string "null", not to
        // an absent key.
        assertEquals("true", pref("restrartapp", "restart"));
        assertEquals("false", pref("sessionclose", "sessionCheck"));
        assertEquals("null", pref("login_user_id", "uid"));

        // Back in MainActivity: the pages are rebuilt signed out, and upload asks to sign in.
        Fragment before = main.horizontalFragments.get(5);
        // On resume MainActivity sees the restart flag, rebuilds its pages signed out and resets
        // the flag to "false".
        controller.pause().resume();
        assertNotSame(before, main.horizontalFragments.get(5));
        assertEquals("false", pref("restrartapp", "restart"));
        main.uploadButton.performClick();
        // Signed out again, upload asks to sign in instead of opening UploadActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
