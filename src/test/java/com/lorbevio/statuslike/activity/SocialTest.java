/*
 * Robolectric tests for another user's profile screen, the followers and following lists,
 * reporting from a profile's video grid, and the Report Us form. signIn runs the Google and
 * Firebase sign-in calls and writes the user id and block flag into the shared preferences the
 * screens read. reset signs out, clears reloadFlag, restores the base and feedback URLs, drops the
 * ad manager's interstitial and removes follow rows whose user_id is "4". The failure tests point
 * a URL at a port that was bound and then closed, so the connection is refused. Tests that add a
 * report or a feedback entry remove it again.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.config.AppConfig;
import stubs.api.ApiServer;

/**
 * The social part: another user's profile (follow / unfollow, counts, report, refresh,
 * blocked viewer), followers / following lists and Report Us. The viewer signs in through the
 * stand-ins and gets the id and block flag that ProfileFragment stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    // First, so that AppConfig's fixed URLs take the stand-in's host.
    private final ApiServer server = TestServer.SERVER;
    /**
     * Used to build intents and to write the login and block preferences in signIn.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The base and feedback URLs are captured before any test changes them, so reset can restore
     * both.
     */
    private final String baseUrl = AppConfig.baseUrl;
    private final String feedbackUrl = AppConfig.uploadReportUrl;

    @Before
    public void config() {
        // Points every screen's requests at the test server; some tests then change this for the
        // failure cases.
        AppConfig.baseUrl = TestServer.baseUrl();
    }

    @After
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        // A test sets reloadFlag to 1 so that onResume reloads, and it is cleared here so later
        // screens load only once.
        AppConfig.reloadFlag = 0;
        AppConfig.baseUrl = baseUrl;
        AppConfig.uploadReportUrl = feedbackUrl;
        // Cleared so no test starts with an interstitial left over from an earlier test.
        AdManager.interstitialAd = null;
        synchronized (server) {
            // Removes the follow row the first test adds, under the server's lock, so other tests
            // see the original follower counts.
            server.follows.removeIf(f -> "4".equals(f.get("user_id")));
        }
    }

    @Test
    public void aProfileShowsTheUserAndVideosAndItsFollowingListOpensEachProfile() {
        // Viewer 3, not blocked, opens the profile of user 1, whom the server data has viewer 3
        // already following, so the button reads "Unfollow".
        signIn("3", "chen@example.com", "false");
        OtherUserProfileActivity asha = profile("1");
        View row = row(asha);
        // Position 0 of the profile list is the header row, holding the name, the post count "4"
        // and the follow button.
        assertEquals("Asha Rao", text(row, R.id.username));
        assertEquals("4", text(row, R.id.textView_video_post));
        assertEquals("Unfollow", text(row, R.id.txt_follow));
        // The four videos below the header all belong to user 1, checked on the first one.
        assertEquals(4, asha.videoList.size());
        assertEquals("1", asha.videoList.get(0).userId);
        // An unblocked viewer sees the main content and not the blocked layout.
        assertEquals(View.VISIBLE, asha.mainContent.getVisibility());
        assertEquals(View.GONE, asha.blockUserLayout.getVisibility());

        // Chen follows Asha, so her following count opens the list: Ben, Chen as "You", and Dara, who is blocked.
        synchronized (server) {
            server.follows.add(new HashMap<>(Map.of("user_id", "4", "follower_id", "1")));
        }
        row.findViewById(R.id.linearLayout_user_following).performClick();
        // open checks that the started intent names the expected class, then builds that activity
        // from it.
        UserFollowingActivity following = open(UserFollowingActivity.class, shadowOf(asha).getNextStartedActivity());
        assertEquals("1", following.userId);
        assertEquals(Arrays.asList("Ben Carter", "You", "User Blocked By Admin"), names(following.recyclerView, 3));
        // The blocked user's row is disabled, so it opens no profile.
        assertFalse(following.recyclerView.findViewHolderForAdapterPosition(2).itemView.isEnabled());
        following.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        OtherUserProfileActivity ben = open(OtherUserProfileActivity.class, shadowOf(following).getNextStartedActivity());
        // Polls because the new profile loads its header row asynchronously.
        assertTrue(TestServer.waitFor(() -> ben.profileRecyclerView.findViewHolderForAdapterPosition(0) != null));
        assertEquals("Ben Carter", text(row(ben), R.id.username));
    }

    @Test
    public void followAndUnfollowShowAfterEachTapAndFollowingOpensTheFollowersList() throws Exception {
        // Viewer 2 does not follow user 1 yet, and user 1 starts with one follower.
        signIn("2", "ben@example.com", "false");
        OtherUserProfileActivity asha = profile("1");
        View row = row(asha);
        TextView follow = row.findViewById(R.id.txt_follow);
        assertEquals("Follow", follow.getText().toString());
        assertEquals("1", text(row, R.id.textView_followers));
        // Not a follower yet: the followers count stays closed.
        row.findViewById(R.id.linearLayout_user_followers).performClick();
        assertEquals("You are not follow Mr/Mrs. Asha Rao", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(asha).getNextStartedActivity());

        follow.performClick();
        // The wait needs both the server's follow record and the button label, since the label
        // changes only after the server answers.
        assertTrue(TestServer.waitFor(() -> server.isFollowing("2", "1") && "Unfollow".equals(follow.getText().toString())));
        assertEquals("You Following Mr/Mrs. Asha Rao", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.linearLayout_user_followers).performClick();
        UserFollowersActivity followers = open(UserFollowersActivity.class, shadowOf(asha).getNextStartedActivity());
        // The followers list now shows the existing follower and the viewer, labelled "You".
        assertEquals(Arrays.asList("Chen Li", "You"), names(followers.recyclerView, 2));
        followers.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chen = shadowOf(followers).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), chen.getComponent().getClassName());
        // Tapping the first follower opens that user's profile by id "3".
        assertEquals("3", chen.getStringExtra("user_id"));

        // Pull to refresh shows the new count.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(asha.swipeRefresh)).onRefresh();
        // The reload is done when the spinner is gone, the header is bound again and the follower
        // count reads "2".
        assertTrue(TestServer.waitFor(() -> asha.spinKitView.getVisibility() == View.GONE
                && asha.profileRecyclerView.findViewHolderForAdapterPosition(0) != null
                && "2".equals(text(row(asha), R.id.textView_followers))));

        // The button is looked up again in the reloaded header row rather than reusing the earlier
        // reference.
        TextView unfollow = row(asha).findViewById(R.id.txt_follow);
        unfollow.performClick();
        // Unfollow is checked the same way, on the server record and on the label.
        assertTrue(TestServer.waitFor(() -> !server.isFollowing("2", "1") && "Follow".equals(unfollow.getText().toString())));
        assertEquals("You Unfollowing Mr/Mrs. Asha Rao", ShadowToast.getTextOfLatestToast());
        // The same button follows again.
        unfollow.performClick();
        assertTrue(TestServer.waitFor(() -> server.isFollowing("2", "1") && "Unfollow".equals(unfollow.getText().toString())));
        unfollow.performClick();
        assertTrue(TestServer.waitFor(() -> !server.isFollowing("2", "1") && "Follow".equals(unfollow.getText().toString())));
    }

    @Test
    public void aFollowOrUnfollowThatCannotBeSentLeavesTheButtonReadyToTryAgain() throws Exception {
        signIn("2", "ben@example.com", "false");
        OtherUserProfileActivity asha = profile("1");
        View row = row(asha);
        TextView follow = row.findViewById(R.id.txt_follow);
        // Saved so the finally block restores the URL even when an assertion fails inside the
        // loop.
        String url = AppConfig.followUnfollowUrl;
        try {
            for (String state : new String[] {"Follow", "Unfollow"}) {
                // Binds a free port and closes it when the try ends, so the URL points at a port
                // where the connection is refused.
                try (ServerSocket closed = new ServerSocket(0)) {
                    AppConfig.followUnfollowUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/full_status/api_user_follow_unfollow.php";
                }
                follow.performClick();
                // A failed request enables the button again, keeps its label and hides its
                // progress bar, and an alert titled "No connection" appears.
                assertTrue(TestServer.waitFor(() -> follow.isEnabled()));
                assertEquals(state, follow.getText().toString());
                assertEquals(View.GONE, row.findViewById(R.id.progressBar2).getVisibility());
                assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
                // The same tap, once the server answers, goes through.
                AppConfig.followUnfollowUrl = url;
                follow.performClick();
                assertTrue(TestServer.waitFor(() -> follow.isEnabled() && !state.equals(follow.getText().toString())));
            }
            // The loop's two successful taps, a follow and then an unfollow, leave viewer 2 not
            // following user 1.
            assertFalse(server.isFollowing("2", "1"));
        } finally {
            AppConfig.followUnfollowUrl = url;
        }
    }

    @Test
    public void aVideoIsReportedFromTheProfileGrid() {
        signIn("1", "asha@example.com", "false");
        // Viewer 1 opens the profile of user 2 and reports the first video in its grid.
        OtherUserProfileActivity ben = profile("2");
        assertTrue(TestServer.waitFor(() -> ben.videoRecyclerView.findViewHolderForAdapterPosition(0) != null));
        String videoId = ben.videoList.get(0).videoId;
        ben.videoRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.rb_seven)).setChecked(true);
        reasons.findViewById(R.id.txt_report).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.et_email)).setText("asha@example.com");
        int before = server.reports.size();
        email.findViewById(R.id.txt_report).performClick();
        assertTrue(TestServer.waitFor(() -> server.reports.size() == before + 1));
        Map<String, String> report = server.reports.get(before);
        assertEquals(videoId, report.get("video_id"));
        assertEquals("Spam Or Misleading", report.get("report"));
        assertEquals("asha@example.com", report.get("email"));
        assertTrue(TestServer.waitFor(() -> !email.isShowing()));
        assertEquals("Report send successfully", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The report is removed under the server's lock so other tests see the same report
            // count.
            server.reports.remove(before);
        }
    }

    @Test
    public void aBlockedViewerSeesOnlyContactAdmin() {
        // The block flag "true" makes the profile show only the blocked layout.
        signIn("4", "dara@example.com", "true");
        // Opened with open rather than profile, because profile also waits for a header row to be
        // bound.
        OtherUserProfileActivity asha = open(OtherUserProfileActivity.class,
                new Intent(app, OtherUserProfileActivity.class).putExtra("user_id", "1"));
        assertTrue(TestServer.waitFor(() -> asha.spinKitView.getVisibility() == View.GONE));
        assertEquals(View.GONE, asha.mainContent.getVisibility());
        assertEquals(View.VISIBLE, asha.blockUserLayout.getVisibility());
        // The contact-admin button starts ContactAdminActivity.
        asha.contactAdmin.performClick();
        assertEquals(ContactAdminActivity.class.getName(), shadowOf(asha).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportUsFromTheExitDialogSendsTheFeedbackAndThanks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the main screen shows an exit dialog that holds the Report Us button.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.reportUs).performClick();
        ReportUsActivity form = open(ReportUsActivity.class, shadowOf(main).getNextStartedActivity());
        int before = server.feedback.size();
        // fill sets all three fields and taps send.
        fill(form, "Asha", "asha@example.com", "Great app");
        assertTrue(TestServer.waitFor(() -> server.feedback.size() == before + 1));
        Map<String, String> sent = server.feedback.get(before);
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("Great app", sent.get("report"));
        // The thank-you snackbar's text view appears only once the answer has arrived, so the test
        // polls for it.
        assertTrue(TestServer.waitFor(() -> form.findViewById(R.id.snackbar_text) != null));
        assertEquals("Thank You For Your Feedback", ((TextView) form.findViewById(R.id.snackbar_text)).getText().toString());
        // After a successful send the report field is cleared.
        assertEquals("", form.reportInput.getText().toString());
        synchronized (server) {
            server.feedback.remove(before);
        }
    }

    @Test
    public void reportUsChecksNameEmailReportThenTheEmailFormat() {
        // The checks run in a fixed order and stop at the first failure: name, empty email, empty
        // report, and only then the email format.
        ReportUsActivity form = open(ReportUsActivity.class, new Intent(app, ReportUsActivity.class));
        int before = server.feedback.size();
        fill(form, "", "", "");
        assertEquals("Name Is Required", form.nameInput.getError().toString());
        fill(form, "Asha", "", "");
        assertEquals("Email Is Required", form.emailInput.getError().toString());
        fill(form, "Asha", "asha@", "");
        assertEquals("Field Can't Be Empty", form.reportInput.getError().toString());
        fill(form, "Asha", "asha@", "Great app");
        assertEquals("Enter Valid Email", form.emailInput.getError().toString());
        // Drains the looper so that any send still posted would have reached the server before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.feedback.size());
    }

    @Test
    public void reportUsOfflineWaitsForRefreshAndAFailedSendShowsTheErrorDialog() throws Exception {
        TestServer.setOnline(false);
        ReportUsActivity form = open(ReportUsActivity.class, new Intent(app, ReportUsActivity.class));
        // Offline, the form stays invisible behind the no-internet dialog, and refresh keeps the
        // dialog up until the network is back.
        assertEquals(View.INVISIBLE, form.mainLayout.getVisibility());
        assertTrue(form.dialog.isShowing());
        View refresh = form.dialog.findViewById(R.id.btnRefresh);
        refresh.performClick();
        assertTrue(form.dialog.isShowing());
        TestServer.setOnline(true);
        refresh.performClick();
        // Once online, refresh shows the form and closes the dialog.
        assertEquals(View.VISIBLE, form.mainLayout.getVisibility());
        assertFalse(form.dialog.isShowing());

        // The server cannot be reached: error dialog, an emptied form, and the retry dialog.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The feedback URL now points at a port bound and then closed, so the send fails.
            AppConfig.uploadReportUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/full_status/api_upload_report.php";
        }
        fill(form, "Asha", "asha@example.com", "Great app");
        // The failed send shows the "No connection" alert, shows the no-internet dialog again and
        // clears the name field.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No connection".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        assertTrue(form.dialog.isShowing());
        assertEquals("", form.nameInput.getText().toString());
    }

    @Test
    public void aFailedRequestEndsTheLoadingOfTheProfileAndTheFollowLists() {
        signIn("3", "chen@example.com", "false");
        // Port 1 on the loopback address has no server here, so the profile and both follow lists
        // fail to load.
        AppConfig.baseUrl = "http://127.0.0.1:1/full_status/";
        OtherUserProfileActivity asha = open(OtherUserProfileActivity.class,
                new Intent(app, OtherUserProfileActivity.class).putExtra("user_id", "1"));
        // The profile ends its loading with the spinner gone and the empty-state layout shown.
        assertTrue(TestServer.waitFor(() -> asha.spinKitView.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, asha.emptyStateLayout.getVisibility());
        UserFollowersActivity followers = open(UserFollowersActivity.class,
                new Intent(app, UserFollowersActivity.class).putExtra("user_id", "1"));
        UserFollowingActivity following = open(UserFollowingActivity.class,
                new Intent(app, UserFollowingActivity.class).putExtra("user_id", "1"));
        // Both follow lists end their loading with the no-data layout shown and the loading view
        // hidden.
        assertTrue(TestServer.waitFor(() -> followers.noDataLayout.getVisibility() == View.VISIBLE
                && following.noDataLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, followers.loadingView.getVisibility());
        assertEquals(View.GONE, following.loadingView.getVisibility());
    }

    @Test
    public void offlineOnReturnTheFollowListsLeaveOneDialogThatClosesOnceOnline() {
        signIn("3", "chen@example.com", "false");
        // A reload is due when the screens come to the front: onResume loads again after onCreate.
        AppConfig.reloadFlag = 1;
        TestServer.setOnline(false);
        UserFollowersActivity followers = open(UserFollowersActivity.class,
                new Intent(app, UserFollowersActivity.class).putExtra("user_id", "1"));
        UserFollowingActivity following = open(UserFollowingActivity.class,
                new Intent(app, UserFollowingActivity.class).putExtra("user_id", "1"));
        TestServer.setOnline(true);
        // One refresh tap on each screen's dialog is enough once online.
        followers.noInternetDialog.findViewById(R.id.btnRefresh).performClick();
        following.noInternetDialog.findViewById(R.id.btnRefresh).performClick();
        assertTrue(TestServer.waitFor(() -> !followers.users.isEmpty() && !following.users.isEmpty()));
        // Every dialog shown is closed afterwards, so the second offline check left no dialog open
        // behind the first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Signs the viewer in through the stand-ins and stores what ProfileFragment stores. */
    private void signIn(String uid, String email, String blocked) {
        // Builds a Google sign-in result from intent extras, with "g" plus the uid as its id, and
        // signs Firebase in with its id token.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g" + uid).putExtra(GoogleSignIn.EXTRA_EMAIL, email))
                .getResult().getIdToken(), null));
        // The screens read the viewer's id from "login_user_id" and the block flag, as text, from
        // "block_user".
        app.getSharedPreferences("login_user_id", 0).edit().putString("uid", uid).apply();
        app.getSharedPreferences("block_user", 0).edit().putString("block", blocked).apply();
    }

    /** The profile as a list's avatar or a followers list opens it, once loaded. */
    private OtherUserProfileActivity profile(String userId) {
        OtherUserProfileActivity activity = open(OtherUserProfileActivity.class,
                new Intent(app, OtherUserProfileActivity.class).putExtra("user_id", userId));
        assertTrue(TestServer.waitFor(() -> activity.spinKitView.getVisibility() == View.GONE
                && activity.profileRecyclerView.findViewHolderForAdapterPosition(0) != null));
        return activity;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Failing here means a tap started the wrong screen, before any of its checks run.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(OtherUserProfileActivity activity) {
        // Position 0 is the header row with the user's details and follow controls.
        return activity.profileRecyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list, int count) {
        // Waits until the adapter holds exactly count rows and the last one is bound, then reads
        // each row's title text.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txtTitle));
        }
        return names;
    }

    private static void fill(ReportUsActivity form, String name, String email, String report) {
        form.nameInput.setText(name);
        form.emailInput.setText(email);
        form.reportInput.setText(report);
        // One tap sends, so each call runs the form's checks once on the given values.
        form.sendButton.performClick();
    }
}
