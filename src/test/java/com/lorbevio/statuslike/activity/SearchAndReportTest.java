/*
 * Robolectric tests for SearchResultActivity's search modes and paging, and for reporting a video
 * from each list screen and tab that offers it. AppConfig's base URL, filter id, banner title and
 * video list are captured when the test is built, pointed at the test server in setUp and restored
 * in reset, which also signs out. search sets the filter id that selects list or grid mode, then
 * builds the activity with the query. scrollToEnd scrolls to the last row so the list asks for its
 * next page. report takes one list's first video row through the reason dialog and each check of
 * the email dialog, then matches the stored report to the row's title.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import app.config.AppConfig;
import app.downloads.ui.VerticalHomeFragment;
import app.downloads.ui.HorizontalHomeFragment;
import app.downloads.ui.PopularVideosFragment;
import app.downloads.ui.VerticalPopularVideosFragment;
import app.downloads.ui.ProfileFragment;
import app.model.VideoItem;
import stubs.api.ApiServer;

/**
 * Search results (started with the "search" extra, as MainActivity's search submit does) and
 * reporting a video from every list that offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndReportTest {
    // First, so that AppConfig's fixed URLs take the stand-in's host.
    private final ApiServer server = TestServer.SERVER;
    /**
     * Used to build intents and to write the shared preferences the profile screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These four statics are changed by setUp or by single tests; holding the old values lets
     * reset undo every change.
     */
    private final String savedBaseUrl = AppConfig.baseUrl;
    private final String savedFilter = AppConfig.selectedFilterId;
    private final String savedBannerTitle = AppConfig.bannerTitle;
    private final ArrayList<VideoItem> savedList = AppConfig.videoList;

    @Before
    public void setUp() {
        // Set per test, because aFailedFirstPage and aRequestThatCannotBeSent point it elsewhere,
        // and reset puts the original back.
        AppConfig.baseUrl = TestServer.baseUrl();
    }

    @After
    public void reset() {
        AppConfig.baseUrl = savedBaseUrl;
        AppConfig.selectedFilterId = savedFilter;
        AppConfig.bannerTitle = savedBannerTitle;
        AppConfig.videoList = savedList;
        // Tests sign a viewer in for the profile lists, so signing out keeps the next test
        // anonymous.
        FirebaseAuth.getInstance().signOut();
    }

    private SearchResultActivity search(String mode, String query) {
        // The filter id picks the layout: "0" gives a single-column list and "1" gives a
        // two-column grid, as the tests below check.
        AppConfig.selectedFilterId = mode;
        return Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app, SearchResultActivity.class).putExtra("search", query)).setup().get();
    }

    /** Brings the last row into view, which asks for the next page when one may follow. */
    private static void scrollToEnd(SearchResultActivity activity) {
        // Scrolls to the last index, size minus one, and then idles the looper so the scroll
        // listener runs and may request the next page.
        activity.recyclerView.scrollToPosition(activity.videoList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listModePagesUntilAShortPageAndPlaysTheTappedVideo() {
        // Mode "0" holds seven approved videos: page 1 is six of them plus the ad slot.
        SearchResultActivity activity = search("0", "");
        assertTrue(TestServer.waitFor(() -> activity.videoList.size() == 7));
        // Mode "0" uses a plain list layout rather than a grid.
        assertFalse(activity.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        for (VideoItem item : activity.videoList) {
            // Each non-ad result is a video whose server record has is_fullsrceen "0", so mode "0"
            // filtered on that field.
            assertTrue("ads".equals(item.videoId) || "0".equals(server.video(item.videoId).get("is_fullsrceen")));
        }

        RecyclerView.ViewHolder row = activity.recyclerView.findViewHolderForAdapterPosition(0);
        // Tapping a row starts PlayStatusActivity with the position and the row's title and user
        // fields as extras.
        row.itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        VideoItem item = activity.videoList.get(0);
        assertEquals(PlayStatusActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(item.title, play.getStringExtra("title"));
        assertEquals(item.userId, play.getStringExtra("user_id"));
        assertEquals(item.userName, play.getStringExtra("user_name"));
        assertEquals(item.userImage, play.getStringExtra("user_image"));
        // The tapped list becomes AppConfig.videoList itself, the same object, which the player
        // then indexes by position.
        assertSame(activity.videoList, AppConfig.videoList);

        // Page 2 holds the seventh video only; that short page ends the paging.
        scrollToEnd(activity);
        // Reaching the end moved the search to page 2 at once, before its answer arrived.
        assertEquals(2, AppConfig.searchPage);
        // Eight is the seven rows of page 1 plus the single video on page 2.
        assertTrue(TestServer.waitFor(() -> activity.videoList.size() == 8));
        scrollToEnd(activity);
        // A second scroll to the end leaves the page at 2, because the short page set paging off.
        assertEquals(2, AppConfig.searchPage);
    }

    @Test
    public void gridModeSendsTheQueryAndShowsTwoColumns() {
        SearchResultActivity activity = search("1", "love");
        // The query "love" matches a single video in grid mode.
        assertTrue(TestServer.waitFor(() -> activity.videoList.size() == 1));
        assertEquals("True Love Story", activity.videoList.get(0).title);
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());

        // The grid asks for page 2 too, which comes back empty and ends the paging.
        scrollToEnd(activity);
        assertEquals(2, AppConfig.searchPage);
        // searchHasMore false means paging has stopped, and canLoadMore true again means the empty
        // page's request has finished.
        assertTrue(TestServer.waitFor(() -> !AppConfig.searchHasMore && activity.canLoadMore));
        assertEquals(1, activity.videoList.size());
    }

    @Test
    public void aFailedFirstPageOffersRetryWhichLoadsTheResults() {
        // An answer that is not the API's JSON (the stand-in's store page) fails the first page.
        AppConfig.baseUrl = server.url() + "/store/apps/details?file=";
        SearchResultActivity activity = search("0", "");
        // The failed first page shows the no-data layout and adds no rows.
        assertTrue(TestServer.waitFor(() -> activity.noDataLayout.getVisibility() == View.VISIBLE));
        assertTrue(activity.videoList.isEmpty());

        // The base URL is put back before retry, so the retried request reaches the API.
        AppConfig.baseUrl = TestServer.baseUrl();
        activity.retryButton.performClick();
        // Retry hides the no-data layout straight away, before the new answer comes in.
        assertEquals(View.GONE, activity.noDataLayout.getVisibility());
        assertTrue(TestServer.waitFor(() -> activity.videoList.size() == 7));
    }

    @Test
    public void aRequestThatCannotBeSentEndsTheLoadingOfTheSearchAndCategoryLists() {
        // Port 1 on the loopback address has no server in this setup, so both screens' requests
        // fail to connect.
        AppConfig.baseUrl = "http://127.0.0.1:1/full_status/";
        SearchResultActivity search = search("0", "");
        SingleCategoryActivity category = Robolectric.buildActivity(SingleCategoryActivity.class, new Intent(app,
                SingleCategoryActivity.class).putExtra("categoryID", "1").putExtra("categoryName", "Love")).setup().get();
        assertTrue(TestServer.waitFor(() -> search.noDataLayout.getVisibility() == View.VISIBLE
                && category.noDataLayout.getVisibility() == View.VISIBLE));
        // After the failure the loading views are gone, so neither screen is left spinning.
        assertEquals(View.GONE, search.progressView.getVisibility());
        assertEquals(View.GONE, category.progressView.getVisibility());
    }

    @Test
    public void reportFromTheSearchCategorySpecialAndOtherProfileLists() {
        report(search("0", "").recyclerView);
        report(Robolectric.buildActivity(SingleCategoryActivity.class, new Intent(app, SingleCategoryActivity.class)
                .putExtra("categoryID", "1").putExtra("categoryName", "Love")).setup().get().recyclerView);
        // The home banner sets its title before opening the special list.
        AppConfig.bannerTitle = "Festival Special";
        report(Robolectric.buildActivity(SpecialStatusActivity.class).setup().get().recyclerView);
        // Another profile is open to a signed-in viewer whom ProfileFragment found not blocked.
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        // commit writes synchronously, so the flag is stored before the profile activity reads it
        // while it is being created.
        app.getSharedPreferences("block_user", 0).edit().putString("block", "false").commit();
        report(Robolectric.buildActivity(OtherUserProfileActivity.class, new Intent(app, OtherUserProfileActivity.class)
                .putExtra("user_id", "2")).setup().get().videoRecyclerView);
    }

    @Test
    public void reportFromTheHomePopularAndProfileTabs() {
        // Each tab is shown in its own bare host activity by show; its public list fields are then
        // reported from one by one.
        VerticalHomeFragment verticalHome = show(new VerticalHomeFragment());
        report(verticalHome.trendingRecyclerView);
        report(verticalHome.videoRecyclerView);
        HorizontalHomeFragment horizontalHome = show(new HorizontalHomeFragment());
        report(horizontalHome.trendingRecycler);
        report(horizontalHome.recyclerView);
        report(show(new PopularVideosFragment()).recyclerView);
        report(show(new VerticalPopularVideosFragment()).recyclerView);
        // The profile tab lists the signed-in user's videos, so a viewer is signed in first.
        TestServer.signIn("g1", "Asha Rao", "asha@example.com");
        report(show(new ProfileFragment()).videoRecyclerView);
    }

    private static <F extends Fragment> F show(F tab) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before returning, so the list
        // fields are set when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static View firstVideoRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a report icon count as video rows; if none is laid out yet the loop
            // returns null and report keeps polling.
            if (list.getChildAt(i).findViewById(R.id.img_report) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reports the first video row of list: a reason, then the email dialog, whose checks (empty,
     * bad, offline) send nothing; a valid email sends the report and closes the dialog.
     */
    private void report(RecyclerView list) {
        // Rows appear after an asynchronous load, so this polls until a video row exists.
        assertTrue(TestServer.waitFor(() -> firstVideoRow(list) != null));
        View row = firstVideoRow(list);
        // The title is kept so the stored report's video id can be traced back to this row through
        // the server's video record.
        String title = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
        int before;
        // Read under the server's lock, because server threads add to reports.
        synchronized (server) {
            before = server.reports.size();
        }
        row.findViewById(R.id.img_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((RadioButton) reasons.findViewById(R.id.rb_five)).setChecked(true);
        reasons.findViewById(R.id.txt_report).performClick();
        // Choosing a reason closes the reason dialog and opens the email dialog.
        assertFalse(reasons.isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.et_email);
        View send = dialog.findViewById(R.id.txt_report);
        // An empty email sets the "Email Is Required" error and sends nothing; an address without
        // "@" sets "Enter Valid Email".
        send.performClick();
        assertEquals("Email Is Required", String.valueOf(email.getError()));
        email.setText("ben.example.com");
        send.performClick();
        assertEquals("Enter Valid Email", String.valueOf(email.getError()));
        email.setText("ben@example.com");
        // Cleared so the toast checked next can only come from the offline tap.
        ShadowToast.reset();
        TestServer.setOnline(false);
        send.performClick();
        // Offline, the valid address still sends nothing and only the network toast appears.
        assertEquals("Please check Network", ShadowToast.getTextOfLatestToast());
        TestServer.setOnline(true);
        send.performClick();
        assertTrue(TestServer.waitFor(() -> "Report send successfully".equals(ShadowToast.getTextOfLatestToast())));
        // A successful send closes the email dialog as well as showing the toast.
        assertFalse(dialog.isShowing());
        synchronized (server) {
            assertEquals(before + 1, server.reports.size());
            Map<String, String> sent = server.reports.get(before);
            // The stored video id is mapped back through the server to its title, which must be
            // the row's title.
            assertEquals(title, server.video(sent.get("video_id")).get("title"));
            assertEquals("Copyright", sent.get("report"));
            assertEquals("ben@example.com", sent.get("email"));
        }
    }
}
