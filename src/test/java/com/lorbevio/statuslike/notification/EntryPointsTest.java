/*
 * Drives the app's non-launcher entry points under Robolectric: pushes handed straight to
 * MyFirebaseMessagingService, a new FCM token, the intro screen and the native ad demo. push turns
 * alternating key/value strings into a data message and returns the single notification that
 * results, after checking its channel and that a tap opens SplashScreenActivity. The service and
 * activities change static AppConfig fields. The instance fields capture those values before each
 * test and restore() puts them back afterwards, so routing state from one test does not reach the
 * next.
 */
package com.lorbevio.statuslike.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;
import com.lorbevio.statuslike.activity.IntroActivity;
import com.lorbevio.statuslike.activity.MainActivity;
import com.lorbevio.statuslike.activity.NativeAdsDemo;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.lorbevio.statuslike.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.model.VideoItem;
import stubs.api.ApiServer;

/** The app's entry points other than the launcher: FCM pushes, the intro and the native ad demo. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    private final ApiServer server = TestServer.SERVER;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new instance for each test method, so these hold the values as they were
     * just before that test ran.
     */
    private final ArrayList<VideoItem> savedList = AppConfig.videoList;
    private final boolean savedOpenedFromNotification = AppConfig.openedFromNotification;
    private final String savedBaseUrl = AppConfig.baseUrl;

    /**
     * Runs after every test, including failed ones, so a failed assertion cannot leave a changed
     * videoList, flag or base URL behind.
     */
    @After
    public void restore() {
        AppConfig.videoList = savedList;
        AppConfig.openedFromNotification = savedOpenedFromNotification;
        AppConfig.baseUrl = savedBaseUrl;
    }

    /** Delivers a data message to the service and returns the one notification it posts. */
    private Notification push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key, value: push("title", "Hello") gives {title=Hello}. An odd count
        // makes i + 1 run past the end and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // setupService creates the service and runs onCreate; onMessageReceived is then called
        // directly, in place of FCM delivering the message.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The second push in textAndImagePushesPostTheirNotifications also expects exactly one, so
        // that test relies on a later push leaving only one notification posted.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("channel1", notification.getChannelId());
        // getSavedIntent returns the Intent that the PendingIntent wraps. Every kind of push must
        // open the splash screen, which does the routing.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return notification;
    }

    @Test
    public void aVideoPushShowsItsThumbnailAndItsTapPlaysThatVideoAfterTheSplash() {
        // The keys use the spellings the service reads, video_thumnail included.
        Notification notification = push("video_url", server.mediaUrl("video_red.mp4"),
                "video_thumnail", server.mediaUrl("thumb_red.png"), "title", "New status",
                "message", "Watch it now", "language_name", "Hindi", "video_id", "7");
        assertEquals("New status", shadowOf(notification).getContentTitle());
        assertEquals("Watch it now", shadowOf(notification).getContentText());
        // A big picture exists only if the thumbnail URL was fetched and decoded; its width is
        // compared with that of the served image.
        assertEquals(16, shadowOf(notification).getBigPicture().getWidth());
        // The service also puts the pushed video into AppConfig.videoList, which is what the
        // player later opens.
        assertEquals(1, AppConfig.videoList.size());
        assertEquals("7", AppConfig.videoList.get(0).videoId);
        assertEquals(server.mediaUrl("video_red.mp4"), AppConfig.videoList.get(0).videoUrl);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Building the splash screen with the notification's saved intent has the same effect as
        // tapping the notification.
        Robolectric.buildActivity(SplashScreenActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup();
        Intent[] next = new Intent[1];
        // Routing happens asynchronously, so the test polls. The lambda stores the intent it finds
        // in next[0], so the assertions below check that same intent.
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(PlayStatusActivity.class.getName(), next[0].getComponent().getClassName());
        // 0 is the index of the pushed video, the only entry in AppConfig.videoList.
        assertEquals(0, next[0].getIntExtra("position", -1));

        // Routed once: the next launch goes the usual way, to the intro.
        assertFalse(AppConfig.openedFromNotification);
        // A plain launch, with no notification extras.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void textAndImagePushesPostTheirNotifications() {
        Notification text = push("title", "Hello", "message", "A plain message");
        assertEquals("Hello", shadowOf(text).getContentTitle());
        assertEquals("A plain message", shadowOf(text).getContentText());
        // With no image key the notification gets no big-picture style.
        assertNull(shadowOf(text).getBigPicture());

        Notification image = push("image", server.mediaUrl("thumb_green.png"), "title", "Look",
                "message", "A picture");
        assertEquals("Look", shadowOf(image).getContentTitle());
        assertEquals("A picture", shadowOf(image).getContentText());
        assertEquals(16, shadowOf(image).getBigPicture().getWidth());
    }

    @Test
    public void aNewTokenStartsTheRegistrationServiceWhichReadsTheToken() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FcmTokenRegistrationService.class.getName(), started.getComponent().getClassName());
        // Without Google Play services the token request fails here: the service logs that answer.
        Robolectric.buildService(FcmTokenRegistrationService.class, started).create().get().onHandleIntent(started);
        assertTrue(TestServer.waitFor(() -> !ShadowLog.getLogsForTag("FcmTokenRegistration").isEmpty()));
        // Only the start of the first log line is checked, because the failure text that follows
        // it comes from Firebase.
        assertTrue(ShadowLog.getLogsForTag("FcmTokenRegistration").get(0).msg.startsWith("Firebase getInstanceId"));
    }

    @Test
    public void theIntroShowsOnTheFirstLaunchOnlyAndStartOpensMainActivity() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.rrIntro).getVisibility());
        // On the first launch the intro stays on screen and starts nothing until its button is
        // pressed.
        assertNull(shadowOf(app).getNextStartedActivity());
        intro.findViewById(R.id.btnIntro).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A second launch in the same test skips the intro: the first visit is remembered beyond
        // that activity instance.
        IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void theNativeAdsDemoLoadsOneAdAndBindsIt() {
        NativeAdsDemo demo = Robolectric.buildActivity(NativeAdsDemo.class).setup().get();
        // Idling the main looper runs the ad callbacks queued there, so the ad has loaded and been
        // bound before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.nativeAd.isAdLoaded());
        assertEquals(1, demo.adContainer.getChildCount());
        assertEquals("Local Advertiser", ((TextView) demo.nativeAdView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("A local stand-in ad.", ((TextView) demo.nativeAdView.findViewById(R.id.native_ad_body)).getText().toString());
        Button callToAction = demo.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals("Learn More", callToAction.getText().toString());
        assertEquals(1, ((LinearLayout) demo.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
