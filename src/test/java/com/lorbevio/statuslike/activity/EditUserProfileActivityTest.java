/*
 * Robolectric tests for EditUserProfileActivity. One opens it from the profile tab's edit button
 * and sees the new name on the server, in a toast and back on the tab. One shows that an empty
 * name starts nothing. One shows that an offline save goes through only when retried after coming
 * online. The @After hook signs out, clears reloadFlag and writes "Asha Rao" back as user 1's name
 * under the server's lock, since two tests rename that user.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.downloads.ui.ProfileFragment;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest {
    // First, so that AppConfig's fixed URLs take the stand-in's host.
    private final ApiServer server = TestServer.SERVER;

    @After
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        AppConfig.reloadFlag = 0;
        synchronized (server) {
            server.user("1").put("user_name", "Asha Rao");
        }
    }

    @Test
    public void theNewNameReachesTheServerAndTheProfileTab() {
        // Asha (user 1) signed in, on the profile tab.
        AppConfig.baseUrl = TestServer.baseUrl();
        // User 1 signs in, and the server holds this same name, so the edit screen starts with it.
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ProfileFragment profile = new ProfileFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        // The profile list loads asynchronously; the first row carries the edit button.
        assertTrue(TestServer.waitFor(() -> profile.profileRecyclerView.getChildCount() > 0));
        profile.profileRecyclerView.getChildAt(0).findViewById(R.id.user_profile_edit_btn).performClick();
        // The activity gets the extras the profile tab put on its intent; the name field shows
        // "Asha Rao" only because they arrive.
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        assertEquals("Asha Rao", activity.nameInput.getText().toString());

        activity.nameInput.setText("Asha Mehta");
        activity.findViewById(R.id.btnSave).performClick();
        // Saving finishes the activity once the server answers, so the test waits for that before
        // reading the server's stored name and the toast.
        assertTrue(TestServer.waitFor(() -> activity.isFinishing()));
        assertEquals("Asha Mehta", server.user("1").get("user_name"));
        assertEquals("Name Updated", ShadowToast.getTextOfLatestToast());

        // Back on the tab, which reloads.
        host.pause().resume();
        // After the pause and resume, the first row's username must show the new name, which it
        // can only get by loading again from the server.
        assertTrue(TestServer.waitFor(() -> profile.profileRecyclerView.getChildCount() > 0 && "Asha Mehta".equals(
                ((TextView) profile.profileRecyclerView.getChildAt(0).findViewById(R.id.username)).getText().toString())));
    }

    @Test
    public void anEmptyNameIsNeitherSentNorStored() {
        // The intent carries the same extras the profile tab sends: id, name, email and image.
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserProfileActivity.class).putExtra("id", "1")
                        .putExtra("name", "Asha Rao").putExtra("email", "asha@example.com").putExtra("image", "")).setup().get();
        activity.nameInput.setText("");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Name Is Required", activity.nameInput.getError().toString());
        // An invisible progress view, no "username" key in user_pref and an activity still open
        // together show that no save started.
        assertEquals(View.INVISIBLE, activity.progressView.getVisibility());
        assertFalse(activity.getSharedPreferences("user_pref", 0).contains("username"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineTheSaveWaitsForTheRetryDialogOnceOnline() {
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserProfileActivity.class).putExtra("id", "1")
                        .putExtra("name", "Asha Rao").putExtra("email", "asha@example.com").putExtra("image", "")).setup().get();
        // Offline is set before the click, so the no-internet dialog is already showing when the
        // click returns.
        TestServer.setOnline(false);
        activity.nameInput.setText("Asha Mehta");
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.noInternetDialog.isShowing());

        View retry = activity.noInternetDialog.findViewById(R.id.btnRefresh);
        // A retry while still offline keeps the dialog and its button in place.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(activity.noInternetDialog.isShowing());

        TestServer.setOnline(true);
        // Online, the same retry button carries out the pending save, which finishes the activity
        // and closes the dialog.
        retry.performClick();
        assertTrue(TestServer.waitFor(() -> activity.isFinishing()));
        assertEquals("Asha Mehta", server.user("1").get("user_name"));
        assertFalse(activity.noInternetDialog.isShowing());
    }
}
