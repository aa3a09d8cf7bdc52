/*
 * Robolectric tests for ContactAdminActivity covering three cases: a blocked user reaching it from
 * ProfileFragment's contact-admin button, an offline send that is sent again from the no-internet
 * dialog's retry button, and field checks that must stop any send. The two sending tests note the
 * size of server.contactMessages first and wait for exactly one more entry. They then remove that
 * entry while holding the server's lock, so later tests start from the earlier count. The @After
 * hook signs out, puts reloadFlag back to 0 and restores blockUserReportUrl, which the offline
 * test points at a dead port.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.downloads.ui.ProfileFragment;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ContactAdminActivityTest {
    // First, so that AppConfig's fixed URLs take the stand-in's host.
    private final ApiServer server = TestServer.SERVER;
    /**
     * Field initializers run in order, so this captures the URL only after the server field above
     * is set; the reset hook and the offline test put this value back.
     */
    private final String sentUrl = AppConfig.blockUserReportUrl;

    @After
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        AppConfig.reloadFlag = 0;
        AppConfig.blockUserReportUrl = sentUrl;
    }

    @Test
    public void aBlockedUserSendsTheAdminAMessageFromTheProfileTab() {
        // Dara (user 4) is blocked: the profile tab shows only "contact admin".
        AppConfig.baseUrl = TestServer.baseUrl();
        // The sign-in makes user 4 the current account, whose id, name and email later come back
        // in the cur_ fields of the sent message.
        TestServer.signIn("g4", "Dara Quinn", "dara@example.com");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileFragment profile = new ProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        // Polls until ProfileFragment has loaded the user and shown the blocked view; only then is
        // the contact-admin button pressed.
        assertTrue(TestServer.waitFor(() -> profile.userBlocked.getVisibility() == View.VISIBLE));
        profile.contactAdmin.performClick();
        // The activity is built from the very intent the profile tab started, so any extras the
        // tab attached reach ContactAdminActivity.
        ContactAdminActivity activity = Robolectric.buildActivity(ContactAdminActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        int before = server.contactMessages.size();
        fillAndSend(activity);
        // The send completes off the main thread, so the test waits; the new message is then read
        // at index before, the first slot past the old size.
        assertTrue(TestServer.waitFor(() -> server.contactMessages.size() == before + 1));
        Map<String, String> message = server.contactMessages.get(before);
        // The cur_ fields come from the signed-in account, while name, email and report are what
        // fillAndSend typed into the form.
        assertEquals("4", message.get("cur_id"));
        assertEquals("Dara Quinn", message.get("cur_name"));
        assertEquals("dara@example.com", message.get("cur_email"));
        assertEquals("Dara", message.get("name"));
        assertEquals("dara@example.com", message.get("email"));
        assertEquals("Please unblock me", message.get("report"));

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success dialog's OK layout is looked up only once it exists; clicking it must finish
        // the activity.
        assertTrue(TestServer.waitFor(() -> done.findViewById(R.id.layout_ok) != null));
        done.findViewById(R.id.layout_ok).performClick();
        assertTrue(activity.isFinishing());
        // The extra message is taken out under the server's lock so the next test counts from the
        // same base.
        synchronized (server) {
            server.contactMessages.remove(before);
        }
    }

    @Test
    public void offlineTheMessageIsResentFromTheRetryDialogOnceOnline() throws Exception {
        // Built from a bare intent with no extras and no signed-in user.
        ContactAdminActivity activity = Robolectric.buildActivity(ContactAdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactAdminActivity.class)).setup().get();
        // No connection: the request cannot reach the server.
        TestServer.setOnline(false);
        // Port 0 lets the system pick a free port; the socket closes when the block ends, so the
        // URL names a port where nothing listens and the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.blockUserReportUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/full_status/api_upload_block_user_report.php";
        }
        int before = server.contactMessages.size();
        fillAndSend(activity);
        assertTrue(TestServer.waitFor(() -> activity.noInternetDialog != null && activity.noInternetDialog.isShowing()));
        // The report field is already empty after the failed send, yet the later retry still
        // delivers "Please unblock me", so the report text survives outside the field.
        assertEquals("", activity.reportInput.getText().toString());

        View retry = activity.noInternetDialog.findViewById(R.id.btnRefresh);
        // A retry while still offline keeps the dialog up with its retry button visible.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());

        TestServer.setOnline(true);
        // The working URL is restored together with going online, so the next retry can reach the
        // server.
        AppConfig.blockUserReportUrl = sentUrl;
        retry.performClick();
        assertTrue(TestServer.waitFor(() -> server.contactMessages.size() == before + 1));
        assertEquals("Please unblock me", server.contactMessages.get(before).get("report"));
        // Once the retried message arrives, the no-internet dialog has closed.
        assertFalse(activity.noInternetDialog.isShowing());
        synchronized (server) {
            server.contactMessages.remove(before);
        }
    }

    @Test
    public void eachFieldIsCheckedBeforeAnythingIsSent() {
        ContactAdminActivity activity = Robolectric.buildActivity(ContactAdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactAdminActivity.class)).setup().get();
        int before = server.contactMessages.size();
        // The fields are checked in this order: name present, email present, report present, and
        // only then the email format. That is why "dara" is rejected only after the report is
        // filled in.
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Name Is Required", activity.nameInput.getError().toString());
        activity.nameInput.setText("Dara");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Email Is Required", activity.emailInput.getError().toString());
        activity.emailInput.setText("dara");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Field Can't Be Empty", activity.reportInput.getError().toString());
        activity.reportInput.setText("Please unblock me");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Enter Valid Email", activity.emailInput.getError().toString());
        // No dialog and an unchanged message count show that nothing was sent at any step.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, server.contactMessages.size());
    }

    /**
     * Fills all three fields with valid values and presses send.
     */
    private static void fillAndSend(ContactAdminActivity activity) {
        activity.nameInput.setText("Dara");
        activity.emailInput.setText("dara@example.com");
        activity.reportInput.setText("Please unblock me");
        activity.findViewById(R.id.btnSend).performClick();
    }
}
