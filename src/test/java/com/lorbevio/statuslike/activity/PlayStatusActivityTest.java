/*
 * Robolectric tests for PlayStatusActivity, the paged player that opens at a position in
 * AppConfig.videoList. setUp points AppConfig's base URL and video list at the test server's first
 * page. tearDown finishes the activity and puts back those statics, the download flag and the last
 * shown interstitial, so no state carries into the next test. start builds the activity with the
 * extras a list host sends and drains the main looper. tapThroughAd clicks an action, then fires
 * the interstitial's dismissed callback, because actions run only once the ad closes. The tests
 * cover playback and view counting, downloading, reuse of a saved file, the wait during a
 * download, ad slots, an empty list and sharing.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.model.VideoItem;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlayStatusActivityTest {

    /**
     * Kept so assertions can read the server's view counts and stored reports directly.
     */
    private final ApiServer server = TestServer.SERVER;
    /**
     * Captured when the test instance is built, before setUp swaps it, so tearDown can restore the
     * shared static list.
     */
    private final ArrayList<VideoItem> savedList = AppConfig.videoList;
    private final String savedBaseUrl = AppConfig.baseUrl;
    /**
     * Set by start or by a test that builds the activity itself; it stays null when a test builds
     * none, and tearDown checks for that.
     */
    private ActivityController<PlayStatusActivity> controller;
    private List<VideoItem> videos;

    @Before
    public void setUp() throws Exception {
        AppConfig.baseUrl = TestServer.baseUrl();
        // The list a host's adapter hands over: page 1 of AppVideoList.php (ad slot at AD_INDEX).
        AppConfig.videoList = TestServer.videoListPage();
        // Aliases the very list object the activity reads, so a position here is the same item the
        // activity shows.
        videos = AppConfig.videoList;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the rest of the lifecycle before the statics are restored, so the activity is
            // finished while it still sees this test's config.
            controller.pause().stop().destroy();
        }
        AppConfig.videoList = savedList;
        AppConfig.baseUrl = savedBaseUrl;
        // A download left flagged as running would make the next test's share tap show the wait
        // toast instead of acting.
        AppConfig.isDownloading = false;
        // Cleared so the assertSame in the next tapThroughAd can only match an ad shown in that
        // test.
        InterstitialAd.lastShown = null;
    }

    /** Started as the list hosts start it (e.g. SearchResultActivity's onVideoAction). */
    private PlayStatusActivity start(int position) {
        // Reads title and user fields from the list item, so the extras match what the list row
        // holds for that position.
        VideoItem item = videos.get(position);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayStatusActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", item.title);
        intent.putExtra("user_id", item.userId);
        intent.putExtra("user_name", item.userName);
        intent.putExtra("user_image", item.userImage);
        controller = Robolectric.buildActivity(PlayStatusActivity.class, intent).setup();
        // Drains posted work, such as binding the first page, before the test reads the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps an action button; the interstitial shows first and the action runs when it closes. */
    private void tapThroughAd(PlayStatusActivity activity, int buttonId) throws Exception {
        // The click is expected to go through the ad; this checks the ad is ready before the click
        // and that the click showed this activity's ad.
        assertTrue(activity.interstitialAd.isAdLoaded());
        activity.findViewById(buttonId).performClick();
        assertSame(activity.interstitialAd, InterstitialAd.lastShown);
        // The listener sits in a private field of com.facebook.ads.LocalAd; reading it by
        // reflection and calling onInterstitialDismissed runs the action queued behind the ad.
        Field listener = Class.forName("com.facebook.ads.LocalAd").getDeclaredField("listener");
        listener.setAccessible(true);
        ((InterstitialAdListener) listener.get(activity.interstitialAd)).onInterstitialDismissed(activity.interstitialAd);
    }

    private static File statusLikeFile(VideoItem item) {
        // The expected path is external storage, then "Status Like", then the last segment of
        // videoUrl; for a videoUrl ending in "clips/a1.mp4" that gives "Status Like/a1.mp4".
        return new File(new File(Environment.getExternalStorageDirectory(), "Status Like"), new File(item.videoUrl).getName());
    }

    private static File preDownload(VideoItem item) throws Exception {
        File file = statusLikeFile(item);
        file.getParentFile().mkdirs();
        // Writes the five-byte marker "saved", so a later read shows whether the app left the file
        // alone or wrote over it.
        Files.write(file.toPath(), "saved".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void playsTheTappedVideoCountsItsViewDownloadsAndReportsIt() throws Exception {
        VideoItem item = videos.get(1);
        // Read before the activity starts, so the check further down isolates exactly one view
        // counted by this open.
        int viewsBefore = server.views(item.videoId);

        PlayStatusActivity activity = start(1);

        // The page in view plays through the one player, and the header shows the uploader.
        assertEquals(1, activity.currentPosition);
        // The player's current media URI must be the tapped item's URL, which shows the single
        // player was loaded with position 1.
        assertEquals(Uri.parse(item.videoUrl), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());
        View page = activity.layoutManager.findViewByPosition(1);
        // The one PlayerView is moved into the visible page's video_layout; its parent proves
        // which page owns it.
        assertSame(page.findViewById(R.id.video_layout), activity.playerView.getParent());
        assertEquals(item.userName, ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
        // The view is counted by a server request that finishes off the main thread, so waitFor
        // polls until the count is one higher.
        assertTrue(TestServer.waitFor(() -> server.views(item.videoId) == viewsBefore + 1));

        // The play button pauses and resumes the shared player.
        page.findViewById(R.id.rlPlay).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.playImage.getVisibility());
        page.findViewById(R.id.rlPlay).performClick();
        assertTrue(activity.player.getPlayWhenReady());

        // Download into "Status Like" after the interstitial.
        tapThroughAd(activity, R.id.btnDownload);
        // True right after the ad closes, while the download is still running; the check below
        // expects it false again once the file is saved.
        assertTrue(AppConfig.isDownloading);
        assertTrue(TestServer.waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast())));
        File file = statusLikeFile(item);
        assertTrue(file.length() > 0);
        assertFalse(AppConfig.isDownloading);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());

        // Report: reason, then email; the server stores it.
        int reportsBefore = server.reports.size();
        activity.findViewById(R.id.btnReport).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.rb_two)).setChecked(true);
        reasons.findViewById(R.id.txt_report).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((TextView) email.findViewById(R.id.et_email)).setText("ben@example.com");
        email.findViewById(R.id.txt_report).performClick();
        assertTrue(TestServer.waitFor(() -> "Report send successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Server threads add to reports, so the list is read under the server's lock.
        synchronized (server) {
            assertEquals(reportsBefore + 1, server.reports.size());
            Map<String, String> report = server.reports.get(reportsBefore);
            assertEquals(item.videoId, report.get("video_id"));
            assertEquals("Violent Or Repulsive Content", report.get("report"));
            assertEquals("ben@example.com", report.get("email"));
        }
        // The loading view shown for the send is hidden once the success toast has appeared.
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void theHeaderNamesThePageInViewAfterASwipe() {
        // Started as the splash starts a pushed video: with the position alone.
        controller = Robolectric.buildActivity(PlayStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayStatusActivity.class).putExtra("position", 0)).setup();
        PlayStatusActivity activity = controller.get();
        // Advances the main looper by about one frame so the header is laid out before its widths
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        assertEquals(videos.get(0).title, ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertHeaderLaidOut(activity);

        // A smooth scroll animates over time, so the loop advances the clock 100 ms at a time, at
        // most 50 steps or five seconds, until the page settles on position 1.
        activity.recyclerView.smoothScrollToPosition(1);
        for (int i = 0; i < 50 && activity.currentPosition != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, activity.currentPosition);
        assertEquals(videos.get(1).title, ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(videos.get(1).userName, ((TextView) activity.findViewById(R.id.txtUserName)).getText().toString());
        // One more frame lets the changed header text be laid out again; a width of zero would
        // mean the new text was set but not measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        assertHeaderLaidOut(activity);
    }

    private static void assertHeaderLaidOut(PlayStatusActivity activity) {
        assertTrue(activity.findViewById(R.id.txtTitle).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.txtUserName).getWidth() > 0);
    }

    @Test
    public void anAlreadyDownloadedVideoIsNotDownloadedAgain() throws Exception {
        // The file is created before the activity starts, so the download check finds it already
        // present.
        File file = preDownload(videos.get(0));
        PlayStatusActivity activity = start(0);

        tapThroughAd(activity, R.id.btnDownload);

        assertEquals("Video has been already Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isDownloading);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        // Still "saved", so the existing file was not downloaded again or overwritten.
        assertEquals("saved", text(file));
    }

    @Test
    public void anActionWaitsWhileADownloadRuns() throws Exception {
        PlayStatusActivity activity = start(0);
        tapThroughAd(activity, R.id.btnDownload);
        // The progress bar is visible while the download runs, which is the state the share tap is
        // tested in.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // Clicked directly, without tapThroughAd, because a running download blocks the action
        // before any ad is shown.
        activity.findViewById(R.id.btnShare).performClick();

        assertEquals("Please Wait for Download Complete", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Waits for the download to end so it does not run on into the next test.
        assertTrue(TestServer.waitFor(() -> !AppConfig.isDownloading));
    }

    @Test
    public void anAdSlotShowsTheAdWithoutPlayerOrActions() {
        // AD_INDEX is the position where the server's page holds the ad slot, whose videoId is
        // "ads".
        int ad = ApiServer.AD_INDEX;
        assertEquals("ads", videos.get(ad).videoId);

        PlayStatusActivity activity = start(ad);

        assertEquals(ad, activity.currentPosition);
        // The player gets no media item for an ad slot, and the action buttons are hidden.
        assertNull(activity.player.getCurrentMediaItem());
        assertEquals(View.GONE, activity.actionsMenu.getVisibility());
        View page = activity.layoutManager.findViewByPosition(ad);
        // The ad's container is visible and the loading text is gone, so the ad has loaded into
        // the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txtAdLoading).getVisibility());
    }

    @Test
    public void anEmptyListOpensWithNoPage() {
        // Replaces the page setUp installed, so the activity opens on a list with no items.
        AppConfig.videoList = new ArrayList<>();
        controller = Robolectric.buildActivity(PlayStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayStatusActivity.class).putExtra("position", 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // With no items the pager lays out no child pages, even though position 0 was asked for.
        assertEquals(0, controller.get().recyclerView.getChildCount());
    }

    @Test
    public void shareBeforeDownloadDownloadsThenShares() throws Exception {
        VideoItem item = videos.get(0);
        PlayStatusActivity activity = start(0);

        // Share with no saved file has to download first; the chooser starts only once the
        // download ends, so the test polls for it.
        tapThroughAd(activity, R.id.btnShare);

        assertTrue(TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(statusLikeFile(item).length() > 0);
        assertSharedFile(activity, item);
        assertFalse(AppConfig.isDownloading);
    }

    @Test
    public void shareAfterDownloadSharesTheSavedFile() throws Exception {
        VideoItem item = videos.get(0);
        File file = preDownload(item);
        PlayStatusActivity activity = start(0);

        tapThroughAd(activity, R.id.btnShare);

        assertSharedFile(activity, item);
        assertFalse(AppConfig.isDownloading);
        // Sharing a file that is already saved leaves its contents as written and starts no
        // download.
        assertEquals("saved", text(file));
    }

    private static void assertSharedFile(PlayStatusActivity activity, VideoItem item) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", statusLikeFile(item)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
    }
}
