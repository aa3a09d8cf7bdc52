package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.config.AppConfig;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private final ApiServer server = TestServer.SERVER;
    private final Application app = RuntimeEnvironment.getApplication();
    private String oldBaseUrl;

    @Before
    public void pointAtServer() {
        oldBaseUrl = AppConfig.baseUrl;
        AppConfig.baseUrl = TestServer.baseUrl();
    }

    @After
    public void restore() {
        AppConfig.baseUrl = oldBaseUrl;
    }

    private UploadActivity start() {
        return Robolectric.buildActivity(UploadActivity.class, new Intent(app, UploadActivity.class)).setup().get();
    }

    private static boolean filled(UploadActivity activity) {
        return ((Spinner) activity.findViewById(R.id.spinnerCategory)).getCount() == 4
                && ((Spinner) activity.findViewById(R.id.spinnerLanguage)).getCount() == 3;
    }

    @Test
    public void uploadSendsThePickedVideoOfTheSignedInUser() {
        // Signed in as Asha (server id 1), stored as ProfileFragment stores it.
        app.getSharedPreferences("login_user_id", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
        UploadActivity activity = start();
        assertTrue(TestServer.waitFor(() -> filled(activity)));

        ((Spinner) activity.findViewById(R.id.spinnerCategory)).setSelection(2); // Funny
        ((Spinner) activity.findViewById(R.id.spinnerLanguage)).setSelection(1); // English
        ((TextView) activity.findViewById(R.id.et_title)).setText("Picked clip");

        activity.findViewById(R.id.btnSelectVideo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        byte[] bytes = "not really an mp4 \u0000\u00ff".getBytes(StandardCharsets.ISO_8859_1);
        Uri uri = Uri.parse("content://com.example.files/movies/clip.mp4");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        activity.findViewById(R.id.btnUpload).performClick();
        assertTrue(TestServer.waitFor(() -> "Video Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server) {
            Map<String, String> video = server.videos.get(server.videos.size() - 1);
            assertEquals("Picked clip", video.get("title"));
            assertEquals("1", video.get("user_id"));
            assertEquals("3", video.get("category_id"));
            assertEquals("2", video.get("language_id"));
            assertEquals("0", video.get("status_approve"));
            assertArrayEquals(bytes, server.uploadedBytes(video.get("video_id")));
            server.videos.remove(video);
        }
    }

    @Test
    public void offlineRetryFillsTheSpinnersOnceOnline() {
        TestServer.setOnline(false);
        UploadActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.dataLayout.getVisibility());

        TestServer.setOnline(true);
        dialog.findViewById(R.id.btnRefresh).performClick();
        assertTrue(TestServer.waitFor(() -> filled(activity)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.dataLayout.getVisibility());
    }
}
