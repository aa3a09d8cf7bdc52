/*
 * The two tests differ only in the folder and the grid fragment. tapFirstVideo writes two files
 * into the folder, taps the grid's first cell and returns the started intent. The test builds
 * DownlodedPlayActivity from that intent and idles the main looper so the pager creates its page
 * fragments. assertPlaying then finds the pages through pageFragment's videoIndex lookup. The
 * "boolean" extra is true from DownloadedVideosFragment and false from VideoFragment, and the
 * pages are then DownloadedPlayFragment or WhatsAppPlayFragment respectively. The grid and the
 * player share the static AppConfig.mediaFileNames and playingPosition, which the @After hook
 * clears.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import app.config.AppConfig;
import app.downloads.ui.DownloadedPlayFragment;
import app.downloads.ui.DownloadedVideosFragment;
import app.downloads.ui.VideoFragment;
import app.downloads.ui.WhatsAppPlayFragment;

/**
 * A video tapped in the Downloads tab's saved grid or the WhatsApp tab's status grid opens
 * DownlodedPlayActivity, which plays the tapped file; paging plays the next one. The grids are
 * built in a plain FragmentActivity (MainActivity builds twelve tabs and loads them all).
 */
@RunWith(RobolectricTestRunner.class)
public class DownlodedPlayActivityTest {

    /**
     * Static fields outlive each test, so the file list, play position, interstitial ad and the
     * two play fragments' static host are all cleared here.
     */
    @After
    public void reset() {
        AppConfig.mediaFileNames = new ArrayList<>();
        AppConfig.playingPosition = 0;
        AdManager.interstitialAd = null;
        DownloadedPlayFragment.host = null;
        WhatsAppPlayFragment.host = null;
    }

    @Test
    public void savedVideoTappedPlaysItAndTheNextAfterASwipe() throws Exception {
        // Saved videos live in AppConfig.downloadFolder, a path relative to external storage, as
        // the status folder path below is.
        String folder = AppConfig.downloadFolder;
        Intent intent = tapFirstVideo(folder, new DownloadedVideosFragment());
        assertEquals(true, intent.getBooleanExtra("boolean", false));

        DownlodedPlayActivity activity = Robolectric.buildActivity(DownlodedPlayActivity.class, intent).setup().get();
        // Runs pending main-looper work so the pager's first pages are created and the tapped one
        // starts playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageFragment(activity, 0) instanceof DownloadedPlayFragment);
        assertPlaying(activity, folder, 0);

        // Paging to index 1 must update the shared playingPosition, play the second file and stop
        // the first.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppConfig.playingPosition);
        assertPlaying(activity, folder, 1);

        // The back icon on the current page finishes the whole activity.
        page(activity, 1).findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusVideoTappedPlaysFromTheStatusFolder() throws Exception {
        String folder = "WhatsApp/Media/.Statuses";
        Intent intent = tapFirstVideo(folder, new VideoFragment());
        // The default true here makes the check fail unless the status grid really puts false in
        // the extra.
        assertEquals(false, intent.getBooleanExtra("boolean", true));

        DownlodedPlayActivity activity = Robolectric.buildActivity(DownlodedPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageFragment(activity, 0) instanceof WhatsAppPlayFragment);
        assertPlaying(activity, folder, 0);

        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppConfig.playingPosition);
        assertPlaying(activity, folder, 1);

        page(activity, 1).findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Puts two small video files into the folder, shows the grid fragment, taps its first item
     * and returns the intent the app started.
     */
    private static Intent tapFirstVideo(String folder, Fragment grid) throws Exception {
        // The folder is created under external storage; mkdirs' result is not checked because only
        // the files written next matter.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        // Two files give the grid exactly two items, so a second page exists to swipe to.
        for (String name : new String[]{"first.mp4", "second.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        final RecyclerView grid2 = grid.getView().findViewById(R.id.rviewWhatsapp);
        // The grid fills its adapter asynchronously. The wait holds until it has both files and a
        // bound holder at position 0 to click.
        assertTrue(TestServer.waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getItemCount() == 2
                && grid2.findViewHolderForAdapterPosition(0) != null));

        grid2.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The tap must start the player at position 0 and leave both file names in the shared list
        // the player reads.
        assertEquals(DownlodedPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(2, AppConfig.mediaFileNames.size());
        return intent;
    }

    /** The page for index is set to its file and plays; every other live page is stopped. */
    private static void assertPlaying(DownlodedPlayActivity activity, String folder, int index) {
        // Built as storage directory, separator, folder, "/" and the file name at index in
        // mediaFileNames. For example, index 1 gives "<storage>/WhatsApp/Media/.Statuses/"
        // followed by the second listed name.
        String expected = Environment.getExternalStorageDirectory() + File.separator + folder + "/"
                + AppConfig.mediaFileNames.get(index);
        VideoView current = page(activity, index).findViewById(R.id.videoView);
        assertEquals(expected, shadowOf(current).getVideoPath());
        assertTrue(current.isPlaying());
        // Each fragment besides the checked page that has a view is cast to a play page, and its
        // video must not be playing.
        for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
            if (other != pageFragment(activity, index) && other.getView() != null) {
                assertFalse(((VideoView) other.getView().findViewById(R.id.videoView)).isPlaying());
            }
        }
    }

    private static View page(DownlodedPlayActivity activity, int index) {
        return pageFragment(activity, index).getView();
    }

    private static Fragment pageFragment(DownlodedPlayActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Any fragment that is neither play type gets -1, so it never matches a real index.
            int videoIndex = f instanceof DownloadedPlayFragment ? ((DownloadedPlayFragment) f).videoIndex
                    : f instanceof WhatsAppPlayFragment ? ((WhatsAppPlayFragment) f).videoIndex : -1;
            if (videoIndex == index) {
                return f;
            }
        }
        // Reached when the pager has not created a page for that index.
        throw new AssertionError("no page " + index);
    }
}
