/*
 * Tests VideoPlayActivity as a video list host would drive it: AppConfig is pointed at TestServer,
 * given one page of videos, and the Intent's "position" picks the starting page. The checks cover
 * which player and play button the activity holds after paging, how many playback threads stay
 * alive, the view count sent to the server, and the interstitial that gates the download, share
 * and WhatsApp buttons. The resulting saved files, broadcasts and sent intents are checked too.
 * Global AppConfig fields and InterstitialAd.lastShown persist between tests, so tearDown destroys
 * the activity and restores or resets each one.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.Player;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;
import app.downloads.ui.ExoPlayFragment;
import app.downloads.ui.NativeAdFragment;
import app.model.VideoItem;
import stubs.api.ApiServer;

/**
 * Nothing in the app starts VideoPlayActivity, so it is started as a list host would start a
 * player: AppConfig.videoList holds a page of AppVideoList.php and the Intent carries "position".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private final ApiServer server = TestServer.SERVER;
    /**
     * JUnit builds a new instance per test, so these initializers capture the values from before
     * this test's setUp replaces them.
     */
    private final ArrayList<VideoItem> savedList = AppConfig.videoList;
    private final String savedBaseUrl = AppConfig.baseUrl;
    /**
     * Stays null in a test that never calls start, and tearDown then skips the lifecycle steps.
     */
    private ActivityController<VideoPlayActivity> controller;
    private List<VideoItem> videos;

    @Before
    public void setUp() throws Exception {
        AppConfig.baseUrl = TestServer.baseUrl();
        AppConfig.videoList = TestServer.videoListPage();
        // A copy, so expectations stay fixed even if the activity changes AppConfig.videoList.
        videos = new ArrayList<>(AppConfig.videoList);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the activity's lifecycle inside this test, so what the activity holds is torn
            // down before the next test builds its own.
            controller.pause().stop().destroy();
        }
        AppConfig.videoList = savedList;
        AppConfig.baseUrl = savedBaseUrl;
        // These statics are changed by downloads, paging and ad showing, and would otherwise leak
        // into the next test.
        AppConfig.isDownloading = false;
        AppConfig.playingPosition = 0;
        InterstitialAd.lastShown = null;
    }

    private VideoPlayActivity start(int position) {
        controller = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayActivity.class).putExtra("position", position)).setup();
        // Runs the work posted during setup so the pager's pages exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Fragment page(VideoPlayActivity activity, int position) {
        // Reaches the fragment at a position through the activity's own adapter; the cast assumes
        // the item is a Fragment.
        return (Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
    }

    /** The page at position plays its own video through the player the activity holds. */
    private void assertPlaying(VideoPlayActivity activity, int position) {
        ExoPlayFragment page = (ExoPlayFragment) page(activity, position);
        assertEquals(position, activity.viewPager.getCurrentItem());
        // Identity checks: the activity must hold this page's player and play button, not another
        // page's.
        assertSame(page.player, activity.player);
        assertSame(page.playButton, activity.playButton);
        // The current media item's URI must be this position's videoUrl from the copied list.
        assertEquals(Uri.parse(videos.get(position).videoUrl), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());
    }

    /** Taps an action button; the interstitial shows first and the action runs when it closes. */
    private static void tapThroughAd(VideoPlayActivity activity, int buttonId) throws Exception {
        // Waits until the ad reports loaded, so the click takes the path that shows the
        // interstitial.
        assertTrue(TestServer.waitFor(() -> activity.interstitialAd.isAdLoaded()));
        activity.findViewById(buttonId).performClick();
        assertSame(activity.interstitialAd, InterstitialAd.lastShown);
        // Reads the private listener field declared on LocalAd and invokes its dismissal callback,
        // as closing the ad would; the gated action runs from that callback.
        Field listener = Class.forName("com.facebook.ads.LocalAd").getDeclaredField("listener");
        listener.setAccessible(true);
        ((InterstitialAdListener) listener.get(activity.interstitialAd)).onInterstitialDismissed(activity.interstitialAd);
    }

    private static File saved(VideoItem item) {
        // The saved copy is named after the last path segment of videoUrl; for example, a URL
        // ending in "/clip7.mp4" maps to "clip7.mp4" inside "Status Like" on external storage.
        return new File(new File(Environment.getExternalStorageDirectory(), "Status Like"), new File(item.videoUrl).getName());
    }

    @Test
    public void playsFromThePositionAndEachPageSwipedTo() {
        // Read before starting, because the view is counted only when the pager moves to that
        // page.
        int viewsBefore = server.views(videos.get(2).videoId);
        VideoPlayActivity activity = start(1);
        assertPlaying(activity, 1);

        // The play area pauses and resumes, showing the play button while paused.
        View page1 = page(activity, 1).getView();
        // A tap on the play area pauses playback and a second tap resumes it.
        page1.findViewById(R.id.relative).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        page1.findViewById(R.id.relative).performClick();
        assertTrue(activity.player.getPlayWhenReady());

        // The next page plays its video, the previous player stops, and the view is counted.
        Player previous = activity.player;
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(activity, 2);
        assertNotSame(previous, activity.player);
        // The player left behind must be back in the idle state, not still holding media.
        assertEquals(Player.STATE_IDLE, previous.getPlaybackState());
        // The count reaches the server asynchronously, so it is polled for exactly one more view.
        assertTrue(TestServer.waitFor(() -> server.views(videos.get(2).videoId) == viewsBefore + 1));

        // The ad slot is an ad page without the actions; back on a video page finishes.
        activity.viewPager.setCurrentItem(ApiServer.AD_INDEX);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad slot holds a NativeAdFragment, and the action buttons are hidden while it shows.
        assertTrue(page(activity, ApiServer.AD_INDEX) instanceof NativeAdFragment);
        assertEquals(View.GONE, activity.actionsMenu.getVisibility());
        // Back is tapped on page 2's view while the ad page is current.
        page(activity, 2).getView().findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachVideoPageHoldsOnePlayerAndPlaysAgainWhenTheAppReturns() throws Exception {
        // Page 2's video is saved already, so that page plays the saved file.
        File file = saved(videos.get(2));
        // A few bytes at the saved path make page 2 find its video already saved.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Threads alive before the activity starts are left out, so only playback threads it
        // creates are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        VideoPlayActivity activity = start(1);
        // One live playback thread per video page means swiping away and back must not leave extra
        // players running.
        assertTrue(TestServer.waitFor(() -> playersAlive(before) == videoPages(activity)));
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestServer.waitFor(() -> playersAlive(before) == videoPages(activity)));

        // To the background and back: the page plays again and its play area works.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(activity, 1);
        assertTrue(TestServer.waitFor(() -> playersAlive(before) == videoPages(activity)));
        page(activity, 1).getView().findViewById(R.id.relative).performClick();
        assertFalse(activity.player.getPlayWhenReady());
    }

    /** A player runs its own playback thread until it is released. */
    private static long playersAlive(Set<Thread> before) {
        // Counts live threads named "ExoPlayer:Playback" that did not exist in the snapshot.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ExoPlayer:Playback") && t.isAlive() && !before.contains(t)).count();
    }

    private static long videoPages(VideoPlayActivity activity) {
        // Ad pages are excluded because they hold no player.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ExoPlayFragment).count();
    }

    @Test
    public void downloadSavesTheVideoIntoStatusLikeAndScansIt() throws Exception {
        VideoPlayActivity activity = start(0);
        File file = saved(videos.get(0));

        tapThroughAd(activity, R.id.btnDownload);

        // Checked right after the dismissal, while the download is still running.
        assertTrue(AppConfig.isDownloading);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(TestServer.waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(file.length() > 0);
        assertFalse(AppConfig.isDownloading);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        // The last broadcast must ask the media scanner to scan the new file.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());

        // A second tap finds the file saved and does not download it again.
        tapThroughAd(activity, R.id.btnDownload);
        // The second tap sees the saved file, so isDownloading stays false.
        assertEquals("Video has been already Downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isDownloading);
    }

    @Test
    public void shareAndWhatsAppDownloadFirstThenSendTheSavedFile() throws Exception {
        VideoPlayActivity activity = start(0);

        tapThroughAd(activity, R.id.btnShare);
        // Peeked rather than taken, so the intent is still there to be read below.
        assertTrue(TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file goes out as a FileProvider URI under the package name plus ".fileprovider",
        // with read permission granted to the receiver.
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", saved(videos.get(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(AppConfig.isDownloading);

        // Page 1 has no saved copy yet, so the WhatsApp button must download it before sending.
        activity.viewPager.setCurrentItem(1);
        tapThroughAd(activity, R.id.btnWhatsapp);
        assertTrue(TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        // The package restricts the send to WhatsApp, so no chooser is used here.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", saved(videos.get(1))), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved(videos.get(1)).length() > 0);
        assertFalse(AppConfig.isDownloading);
    }
}
