/*
 * Robolectric tests for MainActivity's own behaviour when started the way the splash starts it.
 * start points AppConfig.baseUrl at TestServer and builds the activity; startAfterFirstRun first
 * writes the three preferences a finished first run leaves. The tests then drive the first-run
 * consent and tour, status folder counting, pager and bubble-bar tabs, the fab's mode switch, the
 * language dialog, search, the exit dialog, the overflow menu, update prompts and the delayed
 * interstitial. Much of this state is static: AppConfig mode, filter, page and language fields,
 * remote config values, the server's store_version and InterstitialAd.lastShown. The @After hook
 * returns all of it to its defaults.
 */
package com.lorbevio.statuslike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.BubbleToggleView;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorbevio.statuslike.R;
import com.lorbevio.statuslike.TestServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppConfig;
import app.downloads.ui.VerticalHomeFragment;
import app.downloads.ui.HorizontalHomeFragment;
import app.model.VideoItem;

/**
 * The home screen's own jobs, MainActivity started as the splash starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Horizontal mode with filter "1" is the default; the fab test shows vertical mode
        // switches the filter to "0".
        AppConfig.isVerticalMode = false;
        AppConfig.selectedFilterId = "1";
        AppConfig.currentPage = 0;
        AppConfig.horizontalLanguageIds = "";
        AppConfig.verticalLanguageIds = "";
        AppConfig.checkedLanguageIds.clear();
        AppConfig.baseUrl = null;
        // Remote values set by the update tests are cleared, and store_version goes back to "1.0"
        // under the server's lock.
        FirebaseRemoteConfig.setRemoteValue("statuslike_app_version", null);
        FirebaseRemoteConfig.setRemoteValue("statuslike_app_url", null);
        synchronized (TestServer.SERVER) {
            TestServer.SERVER.settings.put("store_version", "1.0");
        }
        InterstitialAd.lastShown = null;
    }

    private MainActivity start() {
        // The base URL is set before the activity is built, so its requests from onCreate go to
        // TestServer.
        AppConfig.baseUrl = TestServer.baseUrl();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** What a finished first run leaves behind: consent given, tour seen. */
    private MainActivity startAfterFirstRun() {
        // commit writes synchronously, so onCreate already sees consent given, the tour marked
        // seen and "noti" set to "ok".
        app.getSharedPreferences("privacy", 0).edit().putString("check", "ok").commit();
        app.getSharedPreferences("myPref", 0).edit().putBoolean("new", false).commit();
        app.getSharedPreferences("first", 0).edit().putString("noti", "ok").commit();
        return start();
    }

    private static void toggle(MainActivity activity) {
        // The expected mode is the opposite of the current one; the wait covers a switch that does
        // not happen during the click.
        boolean vertical = !AppConfig.isVerticalMode;
        activity.fab.performClick();
        assertTrue(TestServer.waitFor(() -> AppConfig.isVerticalMode == vertical));
    }

    private static void assertTab(MainActivity activity, BubbleNavigationLinearView bar, int position, String title, int fab) {
        assertTrue(((BubbleToggleView) bar.getChildAt(position)).isChecked());
        assertEquals(title, activity.titleText.getText().toString());
        assertEquals(fab, activity.fab.getVisibility());
    }

    private static TapTargetView tip(MainActivity activity) {
        // Advances the looper one second so a delayed tour tip can appear; the tip is searched
        // only among the decor view's direct children, and null means none is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(View over, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre of the target in window coordinates; a target at (100, 200) sized 40 by 20
        // gives (120, 210).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // A down at time 0 and an up at 50 ms on the overlay form a tap that the tip passes on to
        // its target; the idle runs what the tap posts.
        over.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        over.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first shown dialog still open that contains the view, which tells the remote
     * update dialog (btnDialog) from the store one (update).
     */
    private static Dialog showing(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Opens the language dialog, taps the given row and presses Done; the dialog must close, and
     * the spinner hiding marks the end of the reload.
     */
    private static void chooseLanguage(MainActivity activity, int row) {
        activity.languageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.rviewLanguage)).getChildAt(row).performClick();
        dialog.findViewById(R.id.txtDone).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(TestServer.waitFor(() -> activity.spinKit.getVisibility() == View.GONE));
    }

    /**
     * Ad rows (videoId "ads") are skipped. The result is true only if there is at least one real
     * video and all of them are in the language, so an empty or ads-only list never satisfies a
     * wait.
     */
    private static boolean onlyLanguage(List<VideoItem> videos, String language) {
        boolean any = false;
        for (VideoItem video : videos) {
            if (!"ads".equals(video.videoId)) {
                any = true;
                if (!language.equals(video.languageName)) {
                    return false;
                }
            }
        }
        return any;
    }

    @Test
    public void firstRunAsksConsentAndOkStoresItAndPostsTheWelcome() {
        MainActivity activity = start();
        // The consent dialog cannot be cancelled, so OK is the only way past it.
        assertTrue(activity.privacyDialog.isShowing());
        assertFalse(shadowOf(activity.privacyDialog).isCancelable());

        activity.privacyLink.performClick();
        assertEquals("https://docs.example/full_status/PrivacyPolicy/index.html", nextStarted().getDataString());

        activity.okPrivacyButton.performClick();
        assertFalse(activity.privacyDialog.isShowing());
        assertEquals("ok", app.getSharedPreferences("privacy", 0).getString("check", ""));
        // OK stores "ok" under privacy/check and posts the welcome notification with id 1.
        Notification welcome = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Hello User..!", welcome.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void firstRunTourGoesLanguageOrientationUploadAndLaterRunsShowNeitherTourNorConsent() {
        MainActivity activity = start();
        activity.okPrivacyButton.performClick();
        String[] titles = {"Content Language", "Switch between Portrait and Landscape status.",
                "Upload Your Lovely Video And Share With Other."};
        View[] targets = {activity.languageButton, activity.fab, activity.uploadButton};
        // The three tips come in this order. Each tip's title is read by reflection from its
        // target field, and tapping the tip's target moves on to the next one.
        for (int i = 0; i < 3; i++) {
            TapTargetView tip = tip(activity);
            assertEquals(titles[i], ReflectionHelpers.getField(ReflectionHelpers.getField(tip, "target"), "title").toString());
            tap(tip, targets[i]);
        }
        assertNull(tip(activity));
        assertEquals("ok", app.getSharedPreferences("first", 0).getString("noti", ""));
        assertFalse(app.getSharedPreferences("myPref", 0).getBoolean("new", true));

        // A second start finds consent stored and the tour seen, so it creates no privacy dialog
        // and shows no tip.
        MainActivity later = start();
        assertNull(later.privacyDialog);
        assertNull(tip(later));
    }

    @Test
    public void aStatusFolderThatCannotBeListedCountsNoVideos() throws IOException {
        // A file where the folder should be: it exists, but lists nothing.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.getParentFile().mkdirs();
        // A plain file at the folder's path exists, but File.listFiles returns null for a
        // non-directory, and the status video list must still end up empty.
        assertTrue(statuses.createNewFile());
        startAfterFirstRun();
        assertTrue(MainActivity.statusVideos.isEmpty());
    }

    @Test
    public void pagersAndBubbleBarsSwitchTabTitleAndFab() {
        MainActivity activity = startAfterFirstRun();
        // Moving a pager selects the matching bubble and title; clicking a bubble moves the pager.
        // The fab is hidden on the WhatsApp Status and My Downloads tabs.
        activity.horizontalPager.setCurrentItem(3);
        assertTab(activity, activity.bottomNavHorizontal, 3, "WhatsApp Status", View.INVISIBLE);
        activity.bottomNavHorizontal.getChildAt(1).performClick();
        assertEquals(1, activity.horizontalPager.getCurrentItem());
        assertTab(activity, activity.bottomNavHorizontal, 1, "Category", View.VISIBLE);

        toggle(activity);
        activity.verticalPager.setCurrentItem(4);
        assertTab(activity, activity.bottomNavVertical, 4, "My Downloads", View.INVISIBLE);
        activity.bottomNavVertical.getChildAt(2).performClick();
        assertEquals(2, activity.verticalPager.getCurrentItem());
        assertTab(activity, activity.bottomNavVertical, 2, "Popular Status", View.VISIBLE);
    }

    @Test
    public void fabSwapsLayoutsAndModeKeepingThePage() {
        MainActivity activity = startAfterFirstRun();
        // Tab 2 is chosen first so the test can show that the mode switch keeps the same page
        // index.
        activity.bottomNavHorizontal.getChildAt(2).performClick();

        toggle(activity);
        assertEquals("0", AppConfig.selectedFilterId);
        assertEquals(View.GONE, activity.horizontalLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.verticalLayout.getVisibility());
        assertEquals(2, activity.verticalPager.getCurrentItem());
        assertTrue(((BubbleToggleView) activity.bottomNavVertical.getChildAt(2)).isChecked());

        toggle(activity);
        assertEquals("1", AppConfig.selectedFilterId);
        assertEquals(View.VISIBLE, activity.horizontalLayout.getVisibility());
        assertEquals(View.GONE, activity.verticalLayout.getVisibility());
    }

    @Test
    public void languageDoneSavesTheChoiceAndReloadsThePagerOfEachMode() {
        MainActivity activity = startAfterFirstRun();
        SharedPreferences prefs = app.getSharedPreferences("myPref", 0);
        // Three languages load from the server before the dialog is used.
        assertTrue(TestServer.waitFor(() -> activity.languageList.size() == 3));

        // Row 1 stores id "2" for horizontal mode only, and the horizontal home list must then
        // reload with English videos alone.
        chooseLanguage(activity, 1);
        assertEquals("2", prefs.getString("languageId", null));
        assertEquals("2", AppConfig.horizontalLanguageIds);
        HorizontalHomeFragment horizontalHome = (HorizontalHomeFragment) activity.horizontalFragments.get(0);
        assertTrue(TestServer.waitFor(() -> onlyLanguage(horizontalHome.latestVideos, "English")));

        toggle(activity);
        // In vertical mode, row 2 stores id "3" under its own key and leaves the horizontal choice
        // "2" untouched.
        chooseLanguage(activity, 2);
        assertEquals("3", prefs.getString("languageIdVertical", null));
        assertEquals("3", AppConfig.verticalLanguageIds);
        assertEquals("2", prefs.getString("languageId", null));
        VerticalHomeFragment verticalHome = (VerticalHomeFragment) activity.verticalFragments.get(0);
        assertTrue(TestServer.waitFor(() -> onlyLanguage(verticalHome.videoList, "Punjabi")));
    }

    @Test
    public void searchSubmitOpensResultsAndBackCollapsesTheOpenSearch() {
        MainActivity activity = startAfterFirstRun();
        // Opening search shows the back button and overlay and hides the title and fab.
        activity.searchView.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.titleText.getVisibility());
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        assertEquals(View.GONE, activity.fab.getVisibility());

        // Submitting starts SearchResultActivity with the query in the "search" extra.
        activity.searchView.setQuery("love", true);
        Intent results = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("love", results.getStringExtra("search"));

        activity.searchView.setQuery("", false);
        // With the search open, back collapses it and restores the header, and it opens no exit
        // dialog.
        activity.backButton.performClick();
        assertTrue(activity.searchView.isIconified());
        assertEquals(View.GONE, activity.backButton.getVisibility());
        assertEquals(View.VISIBLE, activity.titleText.getVisibility());
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backWithSearchClosedAsksReportExitOrRateAndASecondBackExits() {
        MainActivity activity = startAfterFirstRun();
        // With search closed, back opens the exit dialog; Report Us closes it and starts
        // ReportUsActivity.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.reportUs).performClick();
        assertFalse(exit.isShowing());
        assertEquals(ReportUsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After two idle seconds a back opens the dialog again. Dismissing it with back and
        // pressing back on the activity right away then finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.findViewById(R.id.rateBtn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.lorbevio.statuslike", nextStarted().getDataString());
        exit.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity shows that the dialog's exit button finishes it and closes the dialog.
        MainActivity other = start();
        other.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.findViewById(R.id.exitBtn).performClick();
        assertTrue(other.isFinishing());
        assertFalse(exit.isShowing());
    }

    @Test
    public void overflowMenuOpensSettings() {
        MainActivity activity = startAfterFirstRun();
        // The overflow popup has its own window. The newest root view is searched for its list,
        // whose first item, Settings, starts SettingsActivity.
        activity.moreButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] roots = windows.getViewRootNames();
        ListView menu = findList(windows.getRootView(roots[roots.length - 1]));
        assertEquals("Settings", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherRemoteOrStoreVersionPromptsAnUpdate() {
        // A remote version of 2 and a store version of "1.1" both differ from the installed one,
        // so two dialogs appear: one opens the remote URL and the other the market page.
        FirebaseRemoteConfig.setRemoteValue("statuslike_app_version", 2);
        FirebaseRemoteConfig.setRemoteValue("statuslike_app_url", "https://apps.example/statuslike");
        synchronized (TestServer.SERVER) {
            TestServer.SERVER.settings.put("store_version", "1.1");
        }
        startAfterFirstRun();
        assertTrue(TestServer.waitFor(() -> showing(R.id.update) != null));

        Dialog remote = showing(R.id.btnDialog);
        remote.findViewById(R.id.btnDialog).performClick();
        assertEquals("https://apps.example/statuslike", nextStarted().getDataString());

        Dialog store = showing(R.id.update);
        assertEquals("* New Version : 1.1", ((TextView) store.findViewById(R.id.text3)).getText().toString());
        store.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=com.lorbevio.statuslike", nextStarted().getDataString());
        // Maybe Later only closes the store dialog.
        store.findViewById(R.id.maybelater).performClick();
        assertFalse(store.isShowing());
    }

    @Test
    public void theInstalledVersionPromptsNothing() {
        // Remote version 1 and the reset store version "1.0" match the installed one, so neither
        // dialog may show.
        FirebaseRemoteConfig.setRemoteValue("statuslike_app_version", 1);
        MainActivity activity = startAfterFirstRun();
        // AsyncTasks run one at a time, so once the toggle has run the store check has answered.
        toggle(activity);
        assertNull(showing(R.id.btnDialog));
        assertNull(showing(R.id.update));
    }

    @Test
    public void onlineTheInterstitialShowsTenSecondsAfterStart() {
        MainActivity activity = startAfterFirstRun();
        // No ad object exists right after start.
        assertNull(activity.interstitialAd);
        // Passes only when the activity's ad exists and is the same object that was last shown.
        BooleanSupplier shown = () -> activity.interstitialAd != null && InterstitialAd.lastShown == activity.interstitialAd;
        // The ad comes 10 s after onCreate, at the end of one waitFor's 10 s.
        assertTrue(TestServer.waitFor(shown) || TestServer.waitFor(shown));
    }
}
