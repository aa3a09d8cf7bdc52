/*
 * Places small files in external storage, shows a status or downloads tab fragment in a plain
 * FragmentActivity, and checks what its grid lists and what its taps start. show() builds a fresh
 * host, waits for the AsyncTask folder scans through finishScans(), taps a segment button if
 * asked, and waits until the grid holds the expected count; click() then taps an item or one of
 * its buttons. Started intents are read from the host's shadow, so tests that open the image
 * viewer make the viewer the host before sharing from it. File names are taken from
 * AppConfig.mediaFileNames, the order the grid lists, and reset() clears it after each test.
 */
package app.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;
import com.lorbevio.statuslike.activity.DownlodedPlayActivity;
import com.lorbevio.statuslike.activity.ImageDisplayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.config.AppConfig;

/**
 * The WhatsApp and Downloads tabs of both MainActivity pagers (hosted in a plain
 * FragmentActivity, as DownlodedPlayActivityTest does) over files placed in external storage,
 * and ImageDisplayActivity started by a grid tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTabsTest {
    /**
     * Relative to external storage; put() and file() build paths under the storage root from it.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses";

    /**
     * The activity whose started intents the assert helpers read; show() replaces it and the
     * viewer tests set it to the viewer.
     */
    private FragmentActivity host;
    // Before AppConfig loads, so that its fixed URLs take the stand-in's host for later tests.
    private final Object server = TestServer.SERVER;

    @After
    public void reset() throws Exception {
        // A fresh list, so names listed by one test cannot stand in for the next test's grid
        // order.
        AppConfig.mediaFileNames = new ArrayList<>();
        AppConfig.playingPosition = 0;
        AdManager.interstitialAd = null;
    }

    @Test
    public void statusVideosListSaveShareAndOpenInBothWhatsAppTabs() throws Exception {
        // Two videos and one image: the first segment must list only the 2 videos.
        put(STATUSES, "a.mp4", "b.mp4", "c.jpg");
        for (Fragment tab : new Fragment[]{new WhatsAppFragment(), new WhatsAppTabFragment()}) {
            RecyclerView grid = show(tab, 0, 2);
            click(grid, 1, 0);
            // saved false: a status file, not one from the downloads folder.
            assertOpened(DownlodedPlayActivity.class, 1, false);
            click(grid, 1, R.id.imgShare);
            // The name comes from the grid's own list, so the test does not depend on how the
            // folder is sorted.
            assertSharedFile(STATUSES, AppConfig.mediaFileNames.get(1), "video/*");

            // The first save copies the file into the downloads folder; a second tap on the same
            // item must say it is already there.
            click(grid, 0, R.id.imgDownload);
            File saved = file(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(0));
            assertTrue(saved.exists());
            assertEquals("Video Status Saved", ShadowToast.getTextOfLatestToast());
            click(grid, 0, R.id.imgDownload);
            assertEquals("Video has been already Downloaded", ShadowToast.getTextOfLatestToast());
            // Removed so the next tab in the loop can save the same file again.
            saved.delete();
        }
    }

    @Test
    public void statusImagesListSaveShareAndOpenInBothWhatsAppTabs() throws Exception {
        put(STATUSES, "a.jpg", "b.png", "c.mp4");
        for (Fragment tab : new Fragment[]{new WhatsAppFragment(), new WhatsAppTabFragment()}) {
            // R.id.button22 is the segment button these tests tap to list images; 2 of the 3 files
            // are images.
            RecyclerView grid = show(tab, R.id.button22, 2);
            click(grid, 0, 0);
            assertOpened(ImageDisplayActivity.class, 0, false);
            click(grid, 0, R.id.imgShare);
            assertSharedFile(STATUSES, AppConfig.mediaFileNames.get(0), "image/png");

            click(grid, 1, R.id.imgDownload);
            File saved = file(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(1));
            assertTrue(saved.exists());
            assertEquals("Image Status Saved", ShadowToast.getTextOfLatestToast());
            click(grid, 1, R.id.imgDownload);
            assertEquals("Image has been already Downloaded", ShadowToast.getTextOfLatestToast());
            saved.delete();
        }
    }

    @Test
    public void savedVideosListShareDeleteAndOpenInBothDownloadsTabs() throws Exception {
        for (Fragment tab : new Fragment[]{new DownloadsTabFragment(), new VerticalDownloadsTabFragment()}) {
            // Inside the loop, because each pass deletes files from the downloads folder.
            put(AppConfig.downloadFolder, "a.mp4", "b.mp4", "c.jpg");
            RecyclerView grid = show(tab, 0, 2);
            click(grid, 1, 0);
            assertOpened(DownlodedPlayActivity.class, 1, true);
            click(grid, 1, R.id.imgShare);
            assertSharedFile(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(1), "video/*");

            File first = file(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(0));
            // In a downloads tab this button deletes: the file goes and the grid drops to 1 item.
            click(grid, 0, R.id.imgDownload);
            assertFalse(first.exists());
            assertEquals(1, grid.getAdapter().getItemCount());
            // Tapping position 0 again deletes the remaining file, leaving 0 items.
            click(grid, 0, R.id.imgDownload);
            assertEquals(0, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void savedImagesListShareDeleteAndOpenInBothDownloadsTabs() throws Exception {
        for (Fragment tab : new Fragment[]{new DownloadsTabFragment(), new VerticalDownloadsTabFragment()}) {
            put(AppConfig.downloadFolder, "a.jpg", "b.png", "c.mp4");
            RecyclerView grid = show(tab, R.id.button22, 2);
            click(grid, 0, 0);
            assertOpened(ImageDisplayActivity.class, 0, true);
            click(grid, 0, R.id.imgShare);
            assertSharedFile(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(0), "image/png");

            File second = file(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(1));
            // Deleting the second image leaves the first, so the grid holds 1.
            click(grid, 1, R.id.imgDownload);
            assertFalse(second.exists());
            assertEquals(1, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void aStatusThatCannotBeSavedIsNotShownAsSaved() throws Exception {
        put(STATUSES, "a.mp4", "b.png");
        // A plain file stands where the save folder goes, so the folder can be neither made nor listed.
        put("", AppConfig.downloadFolder);
        try {
            // Each segment lists one file, the video in one and the image in the other, and its
            // save must fail the same way.
            for (int segment : new int[]{0, R.id.button22}) {
                RecyclerView grid = show(new WhatsAppTabFragment(), segment, 1);
                click(grid, 0, R.id.imgDownload);
                assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
                // The failed save must leave the blocking file as a file, not turned into a
                // folder.
                assertTrue(file("", AppConfig.downloadFolder).isFile());
            }
            // The image viewer's save says so too.
            click(show(new WhatsAppTabFragment(), R.id.button22, 1), 0, 0);
            ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            viewer.downloadButton.performClick();
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally, so later tests can make the folder even if an assertion failed.
            file("", AppConfig.downloadFolder).delete();
        }
    }

    @Test
    public void emptyFoldersShowNoDataAndTheDownloadsTexts() throws Exception {
        // Nothing was placed, so every grid is empty and each tab shows its no-data panel.
        assertEquals(View.VISIBLE, noData(show(new WhatsAppFragment(), 0, 0)).getVisibility());
        assertEquals(View.VISIBLE, noData(show(new WhatsAppTabFragment(), R.id.button22, 0)).getVisibility());
        assertEquals("No Videos Saved Yet!", noDataText(show(new DownloadsTabFragment(), 0, 0)));
        assertEquals("No Image Saved Yet!", noDataText(show(new VerticalDownloadsTabFragment(), R.id.button22, 0)));
    }

    @Test
    public void savedGridsSpaceTheirCellsOnce() throws Exception {
        for (int segment : new int[]{0, R.id.button22}) {
            // For R.id.button22, show() switches segment after the first page; one decoration
            // still means the switch added no second one.
            assertEquals(1, show(new DownloadsTabFragment(), segment, 0).getItemDecorationCount());
        }
    }

    @Test
    public void anUnreadableStatusFolderListsNoImages() throws Exception {
        // A file where the folder should be: it exists, but lists nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), STATUSES);
        // Only the parent is made, so createNewFile puts a plain file where the folder would be.
        folder.getParentFile().mkdirs();
        // True only if the file was newly made, so nothing from an earlier test stands there.
        assertTrue(folder.createNewFile());
        assertEquals(View.VISIBLE, noData(show(new WhatsAppFragment(), R.id.button22, 0)).getVisibility());
    }

    @Test
    public void statusImageViewerSavesSharesAndSetsWallpaper() throws Exception {
        put(STATUSES, "a.jpg", "b.png");
        RecyclerView grid = show(new WhatsAppTabFragment(), R.id.button22, 2);
        // The second image, so the viewer must open on page 1.
        click(grid, 1, 0);
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs what the viewer posted, so the pager's current item and the buttons are settled.
        idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // The save button shows for a status image, unlike the saved-image viewer, where it is
        // hidden.
        assertEquals(View.VISIBLE, viewer.downloadButton.getVisibility());

        viewer.downloadButton.performClick();
        // The saved copy keeps the file's name; a second save reports that it is already there.
        assertTrue(file(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(1)).exists());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        viewer.downloadButton.performClick();
        assertEquals("Image has been already Saved", ShadowToast.getTextOfLatestToast());

        // The share chooser is started by the viewer, so assertSharedFile must read the viewer's
        // intents.
        host = viewer;
        viewer.shareButton.performClick();
        assertSharedFile(STATUSES, AppConfig.mediaFileNames.get(1), "image/*");
        assertSetAsWallpaper(viewer);
    }

    @Test
    public void savedImageViewerSharesAndSetsWallpaperWithoutSave() throws Exception {
        put(AppConfig.downloadFolder, "a.jpg", "b.png");
        RecyclerView grid = show(new DownloadsTabFragment(), R.id.button22, 2);
        click(grid, 0, 0);
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(View.GONE, viewer.downloadButton.getVisibility());

        host = viewer;
        viewer.shareButton.performClick();
        assertSharedFile(AppConfig.downloadFolder, AppConfig.mediaFileNames.get(0), "image/*");
        assertSetAsWallpaper(viewer);
    }

    /** Wallpaper: Glide loads the page's image, then the "Set as..." chooser of ACTION_ATTACH_DATA starts. */
    private void assertSetAsWallpaper(ImageDisplayActivity viewer) {
        viewer.wallpaperButton.performClick();
        // Glide loads in the background, so this waits; peek leaves the intent queued for the next
        // line to take.
        assertTrue(TestServer.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        // The stream extra's path must name a file with content, the image written out for the
        // chooser.
        assertTrue(new File(((Uri) attach.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /**
     * Shows the tab in a plain activity and, once the first page has listed its folder, checks the
     * segment (0: stay on the first page); then waits for count items.
     */
    private RecyclerView show(Fragment tab, int segment, int count) throws InterruptedException {
        // A new host each call, so views and started intents from earlier calls cannot mix in.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist before the scans are awaited.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        finishScans();
        // Segment 0 means stay on the first page; any other value is the id of a button to tap.
        if (segment != 0) {
            host.findViewById(segment).performClick();
            finishScans();
        }
        RecyclerView grid = host.findViewById(R.id.rviewWhatsapp);
        // For count 0 only the adapter count is checked; otherwise the last item must be bound, so
        // click() finds any position.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count
                && (count == 0 || grid.findViewHolderForAdapterPosition(count - 1) != null)));
        return grid;
    }

    /** Clicks the view id of the item at position (0: the item itself). */
    private static void click(RecyclerView grid, int position, int id) {
        // The holder must be bound; show() waited for that, and an unbound position would throw
        // here.
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        // Runs what the tap posted, such as the activity start or the toast that the tests then
        // read.
        idle();
    }

    /** A share of a local file: its FileProvider URI, readable by the receiver. */
    private void assertSharedFile(String folder, String name, String type) {
        // Takes the next started intent, which must be the chooser wrapping the ACTION_SEND.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The expected URI is rebuilt with the app's package plus ".fileprovider" as authority for
        // the same file.
        assertEquals(FileProvider.getUriForFile(host, host.getPackageName() + ".fileprovider", file(folder, name)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private void assertOpened(Class<?> screen, int position, boolean saved) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        // The default is the opposite of the expected value, so a missing extra fails either way.
        assertEquals(saved, intent.getBooleanExtra("boolean", !saved));
    }

    private static View noData(RecyclerView grid) {
        // The no-data panel is looked up in the grid's parent, next to the grid.
        return ((View) grid.getParent()).findViewById(R.id.llNoData);
    }

    private static String noDataText(RecyclerView grid) {
        assertEquals(View.VISIBLE, noData(grid).getVisibility());
        return ((TextView) noData(grid).findViewById(R.id.txtNoVideo)).getText().toString();
    }

    private static File file(String folder, String name) {
        // With folder "" the path holds two separators in a row, which File collapses, so put("",
        // name) writes name at the storage root.
        return new File(Environment.getExternalStorageDirectory() + File.separator + folder + "/" + name);
    }

    /** Writes small files: images as real PNG bytes, others as a few bytes. */
    private static void put(String folder, String... names) throws Exception {
        // mkdirs makes the folder and any parents; nothing happens if it already exists.
        new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(file(folder, name))) {
                // Videos get a few fixed bytes; anything else gets an 8 by 8 PNG, so image loaders
                // can decode it.
                if (name.endsWith(".mp4")) {
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                } else {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /** The folder scans are AsyncTasks run one after another: lets those started so far deliver. */
    private static void finishScans() throws InterruptedException {
        // Runs main-looper work first, so scans posted from there have been submitted.
        idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the countdown runs only after
        // every scan queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Ten seconds at most; a stuck scan fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Delivers the scans' results, which arrive on the main looper.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
