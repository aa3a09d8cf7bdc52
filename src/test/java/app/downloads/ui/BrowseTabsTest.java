/*
 * Starts MainActivity for a returning user, drives each tab in horizontal mode, then taps the
 * orientation button and repeats in vertical mode, since tab() picks the pager by
 * AppConfig.isVerticalMode. The helpers checkHome, checkCategories and checkPopular walk a tab
 * through a failed first load, paging to a short last page, pull to refresh and taps. Expected
 * lists come from served(), the approved ids the shared server holds, and are compared with
 * shown(), the ids a list shows. TestServer.waitFor polls until the loads land. Tests share
 * AppConfig's static fields and the server's video list, so reset() restores both after each test.
 */
package app.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.auth.FirebaseAuth;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;
import com.lorbevio.statuslike.activity.MainActivity;
import com.lorbevio.statuslike.activity.OtherUserProfileActivity;
import com.lorbevio.statuslike.activity.PlayStatusActivity;
import com.lorbevio.statuslike.activity.SingleCategoryActivity;
import com.lorbevio.statuslike.activity.SpecialStatusActivity;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.config.AppConfig;
import app.model.CategoryItem;
import app.model.VideoItem;
import stubs.api.ApiServer;

/**
 * The home, category and popular tabs as MainActivity hosts them (started as
 * the splash starts it), first in horizontal mode (selectedFilterId "1": HorizontalHomeFragment,
 * CategoryFragment, PopularVideosFragment), then after the orientation button in vertical mode
 * ("0": VerticalHomeFragment, VerticalCategoryFragment, VerticalPopularVideosFragment). The stand-in filters by
 * language_id and is_fullsrceen, so what each list shows tells what the screen sent. Its pages
 * hold 6 videos plus an ad slot (from 4 videos on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTabsTest {
    /**
     * The Robolectric application: its shared preferences feed the screens, and its shadow records
     * the activities they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiServer server = TestServer.SERVER;
    /**
     * Read once, when the test object is built, so reset() can put back the list that assertPlays
     * shows the screens replace with their own.
     */
    private final ArrayList<VideoItem> savedList = AppConfig.videoList;
    /**
     * Videos a test adds to the server; reset() removes exactly these, so the server's list is the
     * same again for the next test.
     */
    private final List<Map<String, String>> addedVideos = new ArrayList<>();
    /**
     * Set by startMain(); tab(), toVertical() and the tests read it, so startMain() must come
     * first.
     */
    private MainActivity main;

    @Before
    public void returningUser() {
        AppConfig.baseUrl = TestServer.baseUrl();
        // commit() rather than apply() writes the values before the method returns, so they are
        // stored before any activity starts and reads them.
        app.getSharedPreferences("privacy", 0).edit().putString("check", "ok").commit();
        app.getSharedPreferences("myPref", 0).edit().putBoolean("new", false).commit();
    }

    @After
    public void reset() {
        // Every static a test may change is put back here, since the server and AppConfig outlive
        // a single test.
        TestServer.setOnline(true);
        FirebaseAuth.getInstance().signOut();
        // Same lock as served() and the setup blocks, so the list is not changed while another
        // holder of the lock walks it.
        synchronized (server) {
            server.videos.removeAll(addedVideos);
        }
        AppConfig.baseUrl = TestServer.baseUrl();
        // Horizontal mode is the state each test expects at start; toVertical() leaves "0" and
        // true behind.
        AppConfig.selectedFilterId = "1";
        AppConfig.isVerticalMode = false;
        AppConfig.horizontalLanguageIds = "";
        AppConfig.verticalLanguageIds = "";
        AppConfig.videoList = savedList;
        AdManager.interstitialAd = null;
    }

    @Test
    public void homeTabShowsBannerTrendingAndPagedFeedInBothModes() {
        // Set before startMain(), so the first home load gets an unreadable answer and retry()
        // inside checkHome finds the no-data panel.
        answerUnreadably();
        startMain();
        HorizontalHomeFragment horizontal = tab(0);
        // 13 videos: 6 + ad, 6 + ad, 1.
        checkHome(horizontal, "1", horizontal.trendingVideoList, horizontal.latestVideos,
                horizontal.peekAndPop, horizontal.latestAdapter.player, () -> AppConfig.horizontalHomePage, 7, 14, 15);

        // Again before toVertical(), because the vertical tabs make their first requests only once
        // the orientation button builds them.
        answerUnreadably();
        toVertical();
        // Read after toVertical(), as tab() now returns from the vertical pager.
        VerticalHomeFragment vertical = tab(0);
        // 7 non-fullscreen videos: 6 + ad, 1.
        checkHome(vertical, "0", vertical.trendingList, vertical.videoList,
                vertical.peekAndPop, vertical.videoAdapter.player, () -> AppConfig.verticalHomePage, 7, 8);
    }

    @Test
    public void homeOfflineShowsTheDialogAndItsRefreshLoadsOnceOnline() {
        // Offline before the start, so the first load of both home tabs fails and each shows its
        // no-internet dialog.
        TestServer.setOnline(false);
        startMain();
        HorizontalHomeFragment horizontal = tab(0);
        toVertical();
        VerticalHomeFragment vertical = tab(0);
        // While still offline, Refresh must leave each dialog open.
        for (AlertDialog dialog : new AlertDialog[]{horizontal.noInternetDialog, vertical.noInternetDialog}) {
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btnRefresh).performClick();
            assertTrue(dialog.isShowing());
        }

        // Back online, Refresh closes the dialog and loads; each list then holds a first page of 6
        // videos plus its ad slot, 7 items.
        TestServer.setOnline(true);
        horizontal.noInternetDialog.findViewById(R.id.btnRefresh).performClick();
        vertical.noInternetDialog.findViewById(R.id.btnRefresh).performClick();
        assertFalse(horizontal.noInternetDialog.isShowing());
        assertFalse(vertical.noInternetDialog.isShowing());
        assertTrue(TestServer.waitFor(() -> horizontal.latestVideos.size() == 7 && horizontal.trendingVideoList.size() == 7
                && vertical.videoList.size() == 7 && vertical.trendingList.size() == 7));
    }

    @Test
    public void categoryTabOpensTheCategoryWithItsPagesInBothModes() {
        // Six more "Sad" videos per mode, so a category list has a second, short page.
        synchronized (server) {
            // Twelve copies of video "2", with ids 100 to 111 and is_fullsrceen alternating 0, 1,
            // 0, 1, so each mode gains six.
            for (int i = 0; i < 12; i++) {
                // A copy, so the server's original video "2" keeps its own id and flag.
                Map<String, String> video = new LinkedHashMap<>(server.video("2"));
                video.put("video_id", String.valueOf(100 + i));
                video.put("is_fullsrceen", String.valueOf(i % 2));
                addedVideos.add(video);
            }
            // Added in one step under the lock, and remembered in addedVideos so reset() can
            // remove them.
            server.videos.addAll(addedVideos);
        }
        startMain();
        // The second tab of the horizontal pager, whose grid checkCategories expects to hold four
        // categories.
        CategoryFragment horizontal = tab(1);
        // 7 fullscreen "Sad" videos: 6 + ad, 1; then 8 others: 6 + ad, 2.
        checkCategories(horizontal, horizontal.categories, "1", 7, 8);

        toVertical();
        VerticalCategoryFragment vertical = tab(1);
        checkCategories(vertical, vertical.categories, "0", 7, 9);
    }

    @Test
    public void popularTabPagesRefreshesRetriesAndPlaysInBothModes() {
        // The popular tab's first load must fail as well, for retry() in checkPopular.
        answerUnreadably();
        startMain();
        // With 6 fullscreen videos, page 2 comes back empty, so the list stays at 7 and the page
        // counter must not move after it.
        PopularVideosFragment horizontal = tab(2);
        // 6 fullscreen videos: 6 + ad, then an empty page; 7 others: 6 + ad, 1.
        checkPopular(horizontal, horizontal.videoList, "1", () -> AppConfig.popularPage, 7, 7);

        answerUnreadably();
        toVertical();
        VerticalPopularVideosFragment vertical = tab(2);
        // Vertical mode has 7 non-fullscreen videos: 6 plus the ad slot, then 1 more, so 7 then 8.
        checkPopular(vertical, vertical.videoList, "0", () -> AppConfig.verticalPopularPage, 7, 8);
    }

    @Test
    public void eachModeSendsItsOwnLanguagesAndTheListsShowOnlyThose() {
        // Different languages per mode, stored before startMain(), show that each mode reads its
        // own key.
        app.getSharedPreferences("myPref", 0).edit().putString("languageId", "2")
                .putString("languageIdVertical", "1").commit();
        startMain();
        HorizontalHomeFragment home = tab(0);
        PopularVideosFragment popular = tab(2);
        // The sizes are those the server's data gives for language "2": 5 in the feed, which
        // ignores is_fullsrceen, and 2 fullscreen ones.
        assertTrue(TestServer.waitFor(() -> home.latestVideos.size() == 5 && home.trendingVideoList.size() == 2
                && popular.videoList.size() == 2));
        // HorizontalHomeFragment's feed sends no is_fullsrceen, so it shows the language in both modes.
        assertEquals(served("language_id", "2"), shown(home.latestVideos));
        assertEquals(served("language_id", "2", "is_fullsrceen", "1"), shown(home.trendingVideoList));
        assertEquals(served("language_id", "2", "is_fullsrceen", "1"), shown(popular.videoList));

        toVertical();
        VerticalHomeFragment verticalHome = tab(0);
        VerticalPopularVideosFragment verticalPopular = tab(2);
        // The expected set for vertical mode: language "1" and not fullscreen.
        Set<String> hindiVertical = served("language_id", "1", "is_fullsrceen", "0");
        // All three vertical lists hold 5 videos, none of them an ad slot, since no page reaches 4
        // videos.
        assertTrue(TestServer.waitFor(() -> verticalHome.videoList.size() == 5 && verticalHome.trendingList.size() == 5
                && verticalPopular.videoList.size() == 5));
        assertEquals(hindiVertical, shown(verticalHome.videoList));
        assertEquals(hindiVertical, shown(verticalHome.trendingList));
        assertEquals(hindiVertical, shown(verticalPopular.videoList));
    }

    @Test
    public void failedRequestsOfTheVerticalTabsShowNoDataUntilAPullLoadsThem() {
        // Started with the working address, so only the vertical tabs, built by toVertical()
        // below, see the failing one.
        startMain();
        // A base URL whose requests fail at the network rather than with an unreadable answer.
        AppConfig.baseUrl = "http://127.0.0.1:1/full_status/";
        toVertical();
        // Each vertical tab must end with the no-data panel shown and its spinner hidden, not left
        // spinning.
        for (int i = 0; i < 3; i++) {
            View root = tab(i).getView();
            assertTrue(TestServer.waitFor(() -> root.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE
                    && root.findViewById(R.id.spin_kit).getVisibility() == View.GONE));
        }
        // Restored before the pulls, so each pull loads real data.
        AppConfig.baseUrl = TestServer.baseUrl();
        for (int i = 0; i < 3; i++) {
            View root = tab(i).getView();
            // A pull must reload even after a failed first load; the adapter then has at least one
            // item.
            pullToRefresh(root.findViewById(R.id.swipe));
            assertTrue(TestServer.waitFor(() -> root.findViewById(R.id.llNoData).getVisibility() == View.GONE
                    && ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0));
        }
    }

    @Test
    public void aFailedNextPageOfThePopularTabIsAskedForAgainByTheNextScroll() {
        // One more fullscreen video, so the horizontal list has a second page too.
        synchronized (server) {
            // One more fullscreen copy of video "2", id 200: the horizontal popular list then has
            // 7 videos, 6 plus ad on page 1 and 1 on page 2, so 7 then 8.
            Map<String, String> video = new LinkedHashMap<>(server.video("2"));
            video.put("video_id", "200");
            video.put("is_fullsrceen", "1");
            addedVideos.add(video);
            server.videos.addAll(addedVideos);
        }
        startMain();
        PopularVideosFragment horizontal = tab(2);
        // Vertical mode already has 7 non-fullscreen videos, giving the same 7 then 8.
        loadFailedPageAgain(horizontal.getView(), horizontal.videoList);
        toVertical();
        VerticalPopularVideosFragment vertical = tab(2);
        loadFailedPageAgain(vertical.getView(), vertical.videoList);
    }

    /** Page 2 fails at the network; once the server answers again, scrolling to the end loads it. */
    private static void loadFailedPageAgain(View root, List<VideoItem> videos) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Row 0 laid out means the list can scroll, so scrollBy below reaches the listener that
        // asks for the next page.
        assertTrue(TestServer.waitFor(() -> videos.size() == 7 && list.findViewHolderForAdapterPosition(0) != null));
        // Page 2 now fails: scrollToEnd expects the size to stay 7 and the spinner to go away.
        AppConfig.baseUrl = "http://127.0.0.1:1/full_status/";
        scrollToEnd(root, list, videos, 7);
        AppConfig.baseUrl = TestServer.baseUrl();
        // Back up first; a second scroll to the end is a new scroll, which asks for page 2 again
        // and now gets the eighth video.
        list.scrollBy(0, -300);
        scrollToEnd(root, list, videos, 8);
    }

    /**
     * Retry after an unreadable first answer, banner to SpecialStatusActivity, trending row, feed
     * paged to its short last page, pull to refresh, taps, long-press preview and avatar.
     */
    private void checkHome(Fragment home, String mode, List<VideoItem> trending, List<VideoItem> feed,
                           PeekAndPop peek, SimpleExoPlayer preview, IntSupplier page, int... pageEnds) {
        View root = home.getView();
        RecyclerView trendingRow = root.findViewById(R.id.rviewTrending);
        RecyclerView feedList = root.findViewById(R.id.recyclerView);
        // The home tab was started with the unreadable address; retry() restores it and reloads.
        retry(root);
        // Waits for banner, 7 trending items, the first feed page and bound first rows, so the
        // clicks below find views.
        assertTrue(TestServer.waitFor(() -> root.findViewById(R.id.cardBanner).getVisibility() == View.VISIBLE
                && trending.size() == 7 && feed.size() == pageEnds[0] && trendingRow.findViewHolderForAdapterPosition(0) != null
                && feedList.findViewHolderForAdapterPosition(0) != null));
        // containsAll, not equality: the trending row shows 7 of the mode's videos, and each of
        // them must match the mode.
        assertTrue(served("is_fullsrceen", mode).containsAll(shown(trending)));

        Intent banner = click(root.findViewById(R.id.cardBanner));
        assertEquals(SpecialStatusActivity.class.getName(), banner.getComponent().getClassName());
        // Built from the banner's own intent, so the special screen loads with what the banner
        // sent.
        SpecialStatusActivity special = Robolectric.buildActivity(SpecialStatusActivity.class, banner).setup().get();
        assertTrue(TestServer.waitFor(() -> !special.statusList.isEmpty()));
        assertEquals("Festival", special.titleView.getText().toString());
        // The special screen lists exactly the approved banner videos of this mode.
        assertEquals(served("is_banner", "1", "is_fullsrceen", mode), shown(special.statusList));

        // Starts at 1, since pageEnds[0] is the size the first page already gave.
        for (int i = 1; i < pageEnds.length; i++) {
            scrollToEnd(root, feedList, feed, pageEnds[i]);
        }
        // HorizontalHomeFragment's feed sends no is_fullsrceen, so the horizontal feed holds both kinds.
        assertEquals(mode.equals("1") ? served() : served("is_fullsrceen", mode), shown(feed));
        // The page counter after the short last page; scrolling again must not move it.
        int lastPage = page.getAsInt();
        scrollAgain(feedList);
        assertEquals(lastPage, page.getAsInt());

        pullToRefresh(root.findViewById(R.id.swipe));
        // A pull drops the later pages: the feed is back to its first-page size and the counter to
        // 1.
        assertTrue(TestServer.waitFor(() -> feed.size() == pageEnds[0] && page.getAsInt() == 1 && trending.size() == 7
                && trendingRow.findViewHolderForAdapterPosition(0) != null && feedList.findViewHolderForAdapterPosition(1) != null));
        // Both taps go through assertPlays, which also checks the tapped list itself became
        // AppConfig.videoList.
        assertPlays(click(trendingRow.findViewHolderForAdapterPosition(0).itemView), 0, trending);
        View row = feedList.findViewHolderForAdapterPosition(1).itemView;
        assertPlays(click(row), 1, feed);

        // A long press opens the peek view with row 1's title, and the preview player loads that
        // video's URL and starts.
        assertTrue(row.performLongClick());
        assertTrue(peek.getPeekView().isShown());
        assertEquals(feed.get(1).title, ((TextView) peek.getPeekView().findViewById(R.id.title)).getText().toString());
        assertEquals(Uri.parse(feed.get(1).videoUrl), preview.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(preview.getPlayWhenReady());
        // Lifting the finger ends the peek: the view hides and the preview stops playing.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(peek.getPeekView().isShown());
        assertFalse(preview.getPlayWhenReady());

        View avatar = row.findViewById(R.id.userProfile);
        // Signed out, the avatar shows a toast and starts nothing, so performClick is used here
        // and not click().
        avatar.performClick();
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
        // Once signed in, the same avatar opens the row owner's profile with that user's id.
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        Intent profile = click(avatar);
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(feed.get(1).userId, profile.getStringExtra("user_id"));
        // Signed out again, so the remaining steps and tests start signed out.
        FirebaseAuth.getInstance().signOut();
    }

    /** A tile opens SingleCategoryActivity, which pages the category in this mode, refreshes and plays. */
    private void checkCategories(Fragment tab, List<CategoryItem> categories, String mode, int... pageEnds) {
        RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
        // Four category tiles, position 1 bound; its extras must be category "2", "Sad", the
        // category of the copied videos.
        assertTrue(TestServer.waitFor(() -> categories.size() == 4 && grid.findViewHolderForAdapterPosition(1) != null));
        Intent open = click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(SingleCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("categoryID"));
        assertEquals("Sad", open.getStringExtra("categoryName"));

        // Built from the tile's intent, so the activity reads the category id and name the tile
        // sent.
        SingleCategoryActivity single = Robolectric.buildActivity(SingleCategoryActivity.class, open).setup().get();
        assertEquals("Sad", single.titleView.getText().toString());
        assertTrue(TestServer.waitFor(() -> single.statusList.size() == pageEnds[0]));
        // The decor view holds the activity's spinner, which scrollToEnd waits to be hidden.
        scrollToEnd(single.getWindow().getDecorView(), single.recyclerView, single.statusList, pageEnds[1]);
        assertEquals(served("category_id", "2", "is_fullsrceen", mode), shown(single.statusList));
        // After the short second page, a new scroll to the end leaves the page counter at 2.
        scrollAgain(single.recyclerView);
        assertEquals(2, AppConfig.statusListPage);

        // The refresh brings the list back to its first page before the tap at position 0.
        pullToRefresh(single.swipeRefresh);
        assertTrue(TestServer.waitFor(() -> single.statusList.size() == pageEnds[0]
                && single.recyclerView.findViewHolderForAdapterPosition(0) != null));
        assertPlays(click(single.recyclerView.findViewHolderForAdapterPosition(0).itemView), 0, single.statusList);
    }

    /** Retry after an unreadable first answer, popular list paged until a short page, pull to refresh, tap. */
    private void checkPopular(Fragment tab, List<VideoItem> videos, String mode, IntSupplier page, int... pageEnds) {
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The tab was started with the unreadable address; retry() brings it back.
        retry(root);
        assertTrue(TestServer.waitFor(() -> videos.size() == pageEnds[0]));
        // pageEnds[1] equal to pageEnds[0], as in horizontal mode, means the next page added
        // nothing.
        scrollToEnd(root, list, videos, pageEnds[1]);
        assertEquals(served("is_fullsrceen", mode), shown(videos));
        int lastPage = page.getAsInt();
        scrollAgain(list);
        // An unchanged page counter shows no further request after the short page.
        assertEquals(lastPage, page.getAsInt());

        pullToRefresh(root.findViewById(R.id.swipe));
        // Refresh resets the counter to 1 and the list to its first page.
        assertTrue(TestServer.waitFor(() -> videos.size() == pageEnds[0] && page.getAsInt() == 1
                && list.findViewHolderForAdapterPosition(0) != null));
        assertPlays(click(list.findViewHolderForAdapterPosition(0).itemView), 0, videos);
    }

    /** Every API answer is a page that is no JSON (the stand-in's store page) until retry() restores the server. */
    private void answerUnreadably() {
        AppConfig.baseUrl = server.url() + "/store/apps/details?id=";
    }

    /** An unreadable first page shows the no-data panel; Retry, with the server back, hides it and reloads. */
    private void retry(View root) {
        // The no-data panel, not a dialog, is what the unreadable first page shows.
        assertTrue(TestServer.waitFor(() -> root.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE));
        AppConfig.baseUrl = TestServer.baseUrl();
        root.findViewById(R.id.btnRetry).performClick();
        // Checked at once after the click: the panel hides before the reload answers.
        assertEquals(View.GONE, root.findViewById(R.id.llNoData).getVisibility());
    }

    private void startMain() {
        // An empty intent, as the splash starts it; setup() runs create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Runs what the activity posted during setup, so both pagers' fragments are attached
        // before tab() reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The orientation button, as the user taps it; the vertical pager builds its tabs once shown. */
    private void toVertical() {
        // The floating button is the orientation switch the user taps.
        main.fab.performClick();
        // The third vertical tab having a view means the vertical pager has built all three.
        assertTrue(TestServer.waitFor(() -> AppConfig.isVerticalMode && main.verticalFragments.get(2).getView() != null));
        assertEquals("0", AppConfig.selectedFilterId);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(int index) {
        // The cast is unchecked: the caller's variable type picks T, and a wrong index fails with
        // ClassCastException at that assignment.
        return (T) (AppConfig.isVerticalMode ? main.verticalFragments : main.horizontalFragments).get(index);
    }

    /** Clicks the view and returns the activity it started. */
    private Intent click(View view) {
        // Empty body: each call takes one recorded start until none is left, so the start read
        // below is the one this click caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        view.performClick();
        // Runs work the click posted, since some screens start the activity from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A click that started nothing fails here instead of with a null intent later.
        assertNotNull(started);
        return started;
    }

    private static void assertPlays(Intent intent, int position, List<VideoItem> list) {
        VideoItem item = list.get(position);
        assertEquals(PlayStatusActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing position extra fail even for position 0.
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals(item.title, intent.getStringExtra("title"));
        assertEquals(item.userId, intent.getStringExtra("user_id"));
        assertEquals(item.userName, intent.getStringExtra("user_name"));
        assertEquals(item.userImage, intent.getStringExtra("user_image"));
        // Same object, not equal contents: the player screen reads the tapped list itself through
        // AppConfig.videoList.
        assertSame(list, AppConfig.videoList);
    }

    /** Scrolls to the end as a user does and waits for the next page: the list this long, the spinner gone. */
    private static void scrollToEnd(View screen, RecyclerView view, List<VideoItem> list, int size) {
        // An offset far beyond any list here; RecyclerView stops at the end, which is what reaches
        // the load-more check.
        view.scrollBy(0, 100000);
        View spinner = screen.findViewById(R.id.spin_kit);
        // Both must hold: the size shows the page arrived and the hidden spinner shows the load
        // finished, even when it added nothing.
        assertTrue(TestServer.waitFor(() -> list.size() == size && spinner.getVisibility() == View.GONE));
    }

    /** After the short last page: back up a little and down to the end again, which asks for nothing more. */
    private static void scrollAgain(RecyclerView view) {
        // Backing up first makes the next scroll a real move, so a screen that would ask again
        // gets the chance to.
        view.scrollBy(0, -300);
        view.scrollBy(0, 100000);
        // Runs anything the scroll posted before the caller compares page counters.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a finished pull calls: the layout's refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // Reads SwipeRefreshLayout's private listener field and calls it directly, as a
            // finished pull gesture does.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Ids of the approved videos the stand-in holds with these key/value pairs. */
    private Set<String> served(String... pairs) {
        // A TreeSet, like shown(), so two sets compare by contents regardless of order.
        Set<String> ids = new TreeSet<>();
        synchronized (server) {
            // The label lets a mismatch skip the whole video, not just the rest of the pairs.
            next:
            for (Map<String, String> video : server.videos) {
                // Pairs are key then value; served() with no pairs matches every approved video,
                // as the horizontal feed check uses.
                for (int i = 0; i < pairs.length; i += 2) {
                    if (!pairs[i + 1].equals(video.get(pairs[i]))) continue next;
                }
                // Only status_approve "1" counts, matching what the lists are expected to show.
                if ("1".equals(video.get("status_approve"))) ids.add(video.get("video_id"));
            }
        }
        return ids;
    }

    /** Ids of the videos a list shows (each once), the ad slots left out. */
    private static Set<String> shown(List<VideoItem> list) {
        // Sorted, so it compares equal to served() whatever order the list shows.
        Set<String> ids = new TreeSet<>();
        for (VideoItem video : list) {
            // The ad slots carry videoId "ads" and are skipped; any other id seen twice fails with
            // that id in the message.
            if (!"ads".equals(video.videoId)) assertTrue("listed twice: " + video.videoId, ids.add(video.videoId));
        }
        return ids;
    }
}
