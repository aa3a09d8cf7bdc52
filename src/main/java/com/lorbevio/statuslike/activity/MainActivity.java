/*
 * Runs the app's main screen, where two six-page ViewPagers, one horizontal and one vertical,
 * share a title bar, a search view, an orientation button and the per-page rules in tabTitles and
 * tabFabVisibility. onCreate builds both fragment lists and adapters and wires each pager to its
 * bottom bar so the two follow each other. It also starts side work: a Google Play version scrape,
 * a Remote Config fetch, the language list request and a delayed interstitial ad. The orientation
 * button runs ToggleOrientationTask, which flips AppConfig.isVerticalMode and carries the current
 * page to the other pager. A stored sessionCheck value decides login prompts, and onActivityResult
 * and onResume rebuild the pages when login state changes.
 */
package com.lorbevio.statuslike.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorbevio.statuslike.R;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thekhaeng.pushdownanim.PushDownAnim;

import app.callback.DismissClickListener;
import app.callback.ReportClickListener;
import app.callback.ExitClickListener;
import app.callback.RateAppClickListener;
import app.callback.PrivacyPolicyClickListener;
import app.callback.PrivacyAcceptClickListener;
import app.callback.OpenAppUrlClickListener;
import app.callback.DialogDismissListener;
import app.callback.RateMarketClickListener;
import app.callback.LanguageListUpdater;
import app.callback.LayoutAnimator;
import app.downloads.ui.WhatsAppTabFragment;
import app.downloads.ui.VerticalDownloadsTabFragment;
import app.downloads.ui.HorizontalHomeFragment;
import app.downloads.ui.CategoryFragment;
import app.downloads.ui.VerticalCategoryFragment;
import app.downloads.ui.PopularVideosFragment;
import app.downloads.ui.WhatsAppFragment;
import app.downloads.ui.DownloadsTabFragment;
import app.downloads.ui.ProfileFragment;
import app.downloads.ui.VerticalHomeFragment;
import app.downloads.ui.VerticalPopularVideosFragment;
import app.model.LanguageItem;
import app.config.AppConfig;
import app.adapter.LanguageAdapter;
import app.network.ApiClient;
import app.util.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Hosts two six-page pagers, horizontal and vertical, which share one title, one orientation
 * button and one set of tab rules. AppConfig.isVerticalMode records which one is current.
 */
public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Bottom bars for the two pagers. Each pager's onPageSelected calls setCurrentActiveItem on
     * its own bar, and each bar's change listener moves its own pager, so the bar and the pager of
     * one orientation stay on the same index.
     */
    public BubbleNavigationLinearView bottomNavHorizontal, bottomNavVertical;
    /**
     * Each adapter keeps the activity's fragment list by reference. onActivityResult and onResume
     * clear and refill those same lists, then install fresh adapters over them.
     */
    public HorizontalPagerAdapter horizontalAdapter;
    public VerticalPagerAdapter verticalAdapter;

    /**
     * Holds the names of files in the statuses folder whose guessed content type is video. The
     * field is static, so one list is shared by every instance, and each onCreate replaces it with
     * a new list before refilling it.
     */
    public static ArrayList<String> statusVideos;
    /**
     * Assigned on the delayed ad thread started in onCreate. It stays null when the device was
     * offline at start or the activity finished during the ten-second wait, which is why onDestroy
     * checks for null before destroying it.
     */
    public InterstitialAd interstitialAd;
    public String logTag = MainActivity.class.getSimpleName();

    /**
     * latestVersionCode, appUrl, appDescription and appName take Remote Config values only after a
     * successful fetch. remoteDefaults supplies the installed versionCode, so when the remote
     * version is absent the default equals the installed code and the update dialog cannot open.
     */
    public FirebaseRemoteConfig remoteConfig;
    public HashMap<String, Object> remoteDefaults;
    public int latestVersionCode;
    /**
     * Created only by fetchLanguagesOrShowRetry while offline. fetchLanguages' response handler
     * and onDestroy both cancel it, and each checks it for null first.
     */
    public android.app.AlertDialog noInternetDialog;
    /**
     * Shown by onCreate until the privacy preferences hold a non-empty "check" value; onDestroy
     * cancels it if it is still up.
     */
    public android.app.AlertDialog privacyDialog;
    public NotificationManagerCompat notificationManager;
    public FirebaseAuth firebaseAuth;

    /**
     * Six fragments per orientation, in the order that tabTitles and tabFabVisibility are indexed:
     * home, category, popular, status, downloads and profile. Each list holds its own
     * ProfileFragment instance.
     */
    public ArrayList<Fragment> horizontalFragments = new ArrayList<>();
    public ArrayList<Fragment> verticalFragments = new ArrayList<>();
    /**
     * Filled by fetchLanguages and handed to LanguageAdapter in showLanguageDialog. While it is
     * empty, the language button fetches first instead of opening the dialog.
     */
    public ArrayList<LanguageItem> languageList;
    /**
     * Set by the language button when the list was still empty. fetchLanguages' response handler
     * then opens the language dialog after it has processed the reply.
     */
    public boolean showLanguageAfterLoad = false;

    public View overlayView;
    public FloatingActionButton fab;
    public TextView privacyLink;
    public LinearLayout horizontalLayout, verticalLayout;
    public ViewPager horizontalPager, verticalPager;
    public TextView titleText;
    public SearchView searchView;
    public ImageView uploadButton, moreButton, languageButton;
    public ImageView backButton;
    public SpinKitView spinKit;
    public Button okPrivacyButton;
    /**
     * Indexed by page position 0 to 5 in both pagers, and index 5 is the profile page that runs
     * the login check. Changing the page count means this array, tabFabVisibility and both
     * fragment lists must change together.
     */
    public String[] tabTitles = {"Status Like", "Category", "Popular Status", "WhatsApp Status", "My Downloads", "Profile"};
    /**
     * appUrl starts as the store listing and is overwritten from Remote Config after a successful
     * fetch. appName and appDescription stay empty until that happens.
     */
    public String appName = "", appUrl = "https://play.google.com/store/apps/details?id=com.lorbevio.statuslike", appDescription = "";

    /**
     * The "myPref" file holds the two per-orientation language selections and the first-run flag
     * read into isNew.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Orientation button visibility per page: visible on the first three pages and INVISIBLE on
     * the rest, which keeps the button's space. The pager and bottom-bar listeners and the search
     * close listener all read it with the current page index.
     */
    public int tabFabVisibility[] = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE};
    /**
     * Read once in onCreate and true until showLanguageTip commits "new" = false. The first-run
     * tip chain starts only while the stored flag is still true.
     */
    public boolean isNew;

    @Override
    public void onBackPressed() {
        // Back leads to the exit dialog only when searchView.isIconified() is true. Otherwise it first
        // collapses the search view.
        if (searchView.isIconified()) {
            // When onBackPressed runs again within 2000 ms of opening the dialog, super.onBackPressed() is called
            // instead of opening another dialog.
            if (exitPending) {
                super.onBackPressed();
            } else {
                // exitPending is raised before the dialog is built. While the cancelable dialog is
                // up, a back press goes to the dialog and cancels it. The activity therefore sees
                // the next press only after the dialog is gone, and super.onBackPressed runs if
                // that press comes within the window.
                exitPending = true;
                ViewGroup viewGroup = findViewById(android.R.id.content);
                // The content view is passed as parent only so the layout gets correct layout
                // parameters. Because attachToRoot is false, the view is inflated fresh for each
                // dialog and attached by the dialog itself.
                View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.backbuttondialog, viewGroup, false);
                RelativeLayout backgroundLayout = dialogView.findViewById(R.id.relativeLayoutbackButton);
                TextView tvReportUs = dialogView.findViewById(R.id.reportUs);
                Button exitButton = dialogView.findViewById(R.id.exitBtn);
                Button rateButton = dialogView.findViewById(R.id.rateBtn);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);

                android.app.AlertDialog alertDialog = builder.create();
                // A transparent window background lets the layout's own shape show through. The
                // window animation style is set on the attributes before show() so the enter
                // animation applies to this showing.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;
                alertDialog.setCancelable(true);
                alertDialog.show();

                backgroundLayout.setOnClickListener(new DismissClickListener(this, alertDialog));

                // All three controls get the same press effect: they shrink by 12 dp, take 50 ms
                // to push and 125 ms to release. Their click actions are handed to listener
                // objects built with this activity.
                PushDownAnim reportUsPush = PushDownAnim.setPushDownAnimTo(tvReportUs);
                reportUsPush.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
                reportUsPush.setDurationPush(50);
                reportUsPush.setDurationRelease(125);
                reportUsPush.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
                reportUsPush.setOnClickListener(new ReportClickListener(this, alertDialog));

                PushDownAnim exitPush = PushDownAnim.setPushDownAnimTo(exitButton);
                exitPush.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
                exitPush.setDurationPush(50);
                exitPush.setDurationRelease(125);
                exitPush.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
                exitPush.setOnClickListener(new ExitClickListener(this, alertDialog));

                PushDownAnim ratePush = PushDownAnim.setPushDownAnimTo(rateButton);
                ratePush.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
                ratePush.setDurationPush(50);
                ratePush.setDurationRelease(125);
                ratePush.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
                ratePush.setOnClickListener(new RateAppClickListener(this));

                // new Handler() binds to the main thread's looper, because onBackPressed runs
                // there. exitPending is therefore cleared on the same thread that reads it, 2000
                // ms after the dialog opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }

        } else {
            // The toolbar back icon also closes search through this branch, since that icon calls
            // onBackPressed while the search view is expanded.
            searchView.setIconified(true);
        }

    }

    public boolean exitPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The editor is kept in preferencesEditor so showLanguageTip can commit the first-run flag
        // through it.
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseApp.initializeApp(this);
        notificationManager = NotificationManagerCompat.from(this);
        firebaseAuth = FirebaseAuth.getInstance();
        // Starts UpdateCheckTask immediately. Its result arrives later on the main thread,
        // independent of the rest of onCreate.
        checkAppUpdate();

        SharedPreferences privacyPreferences = getSharedPreferences("privacy", MODE_PRIVATE);
        // Until the "privacy" file holds a non-empty "check" value, every onCreate shows the
        // privacy dialog again.
        String privacyCheck = privacyPreferences.getString("check", "");

        if (privacyCheck.equals("")) {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.my_privacy_dialog, viewGroup, false);
            okPrivacyButton = dialogView.findViewById(R.id.buttonOkPrivacy);
            privacyLink = dialogView.findViewById(R.id.privacylink);
            LinearLayout backLayout = dialogView.findViewById(R.id.back);
            TextView headTxt = dialogView.findViewById(R.id.txtPrivacy);
            TextView txtPrivacyDes = dialogView.findViewById(R.id.txtPrivacyDes);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            privacyDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, privacyDialog.getWindow());
            privacyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back presses and outside taps leave the dialog open. It closes through its button
            // listeners or when onDestroy cancels it.
            privacyDialog.setCancelable(false);
            privacyDialog.show();

            privacyLink.setOnClickListener(new PrivacyPolicyClickListener(this));

            okPrivacyButton.setOnClickListener(new PrivacyAcceptClickListener(this));

        }

        // These key pairings match showLanguageDialog: "languageId" feeds horizontalLanguageIds and
        // "languageIdVertical" feeds verticalLanguageIds.
        AppConfig.horizontalLanguageIds = preferences.getString("languageId", "");
        AppConfig.verticalLanguageIds = preferences.getString("languageIdVertical", "");
        isNew = preferences.getBoolean("new", true);

        languageButton = findViewById(R.id.imgLanguage);
        searchView = findViewById(R.id.searchView);
        backButton = findViewById(R.id.imgBack);

        overlayView = findViewById(R.id.view);
        fab = findViewById(R.id.fab1);
        horizontalLayout = findViewById(R.id.llHorizontal);
        verticalLayout = findViewById(R.id.llVertical);

        // The pages are built eagerly here. onResume may replace these instances on the first
        // resume, and onActivityResult does the same after a "2" login result.
        horizontalFragments.add(new HorizontalHomeFragment());
        horizontalFragments.add(new CategoryFragment());
        horizontalFragments.add(new PopularVideosFragment());
        horizontalFragments.add(new WhatsAppFragment());
        horizontalFragments.add(new DownloadsTabFragment());
        horizontalFragments.add(new ProfileFragment());

        verticalFragments.add(new VerticalHomeFragment());
        verticalFragments.add(new VerticalCategoryFragment());
        verticalFragments.add(new VerticalPopularVideosFragment());
        verticalFragments.add(new WhatsAppTabFragment());
        verticalFragments.add(new VerticalDownloadsTabFragment());
        verticalFragments.add(new ProfileFragment());

        languageList = new ArrayList<>();
        // Starts the language request now so the list is ready before the language button is used.
        // When offline it shows the retry dialog instead.
        fetchLanguagesOrShowRetry();
        bottomNavHorizontal = findViewById(R.id.bottom_navigation_view_linear);
        bottomNavVertical = findViewById(R.id.bottom_navigation_view_linear2);
        bottomNavHorizontal.setTypeface(Typeface.createFromAsset(getAssets(), "rubik.ttf"));
        bottomNavVertical.setTypeface(Typeface.createFromAsset(getAssets(), "rubik.ttf"));
        horizontalPager = findViewById(R.id.viewPager);
        verticalPager = findViewById(R.id.viewPager2);
        // A limit equal to the list size, six, keeps every page within reach of any other page.
        // The state adapter therefore keeps all fragments attached while the user swipes.
        horizontalPager.setOffscreenPageLimit(horizontalFragments.size());
        // No adapter is set yet, so these calls have nothing to select. The pagers open on page 0
        // once their adapters are attached below.
        horizontalPager.setCurrentItem(0, false);
        verticalPager.setCurrentItem(0, false);
        verticalPager.setOffscreenPageLimit(verticalFragments.size());
        // The adapters receive the lists themselves, not copies made here. Later changes to
        // horizontalFragments or verticalFragments show up in their getCount and getItem.
        horizontalAdapter = new HorizontalPagerAdapter(getSupportFragmentManager(), horizontalFragments);
        horizontalPager.setAdapter(horizontalAdapter);
        verticalAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), verticalFragments);
        verticalPager.setAdapter(verticalAdapter);

        uploadButton = findViewById(R.id.img_upload);

        // The close icon is looked up by the SearchView's internal close button id and given the
        // app's own drawable.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);


        // Expanding search hides the title and orientation button and shows the back icon and the
        // overlay view. The close listener below restores these views.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                backButton.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.INVISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onClose() {
                // Collapsing search undoes the expand: the title and the page's orientation
                // button come back, and the back icon and overlay go.
                backButton.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.GONE);
                fab.setVisibility(tabFabVisibility[AppConfig.isVerticalMode ? verticalPager.getCurrentItem() : horizontalPager.getCurrentItem()]);
                return false;
            }
        });
        // Typing does nothing. Only a submit leaves this screen, and it passes the query to
        // SearchResultActivity as the "search" extra. Returning false leaves the SearchView's own
        // submit handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
                intent.putExtra("search", query);
                startActivity(intent);
                return false;
            }
        });
        // The back icon is visible only while search is expanded. Routing it through onBackPressed
        // collapses the search instead of opening the exit dialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.onBackPressed();
            }
        });


        // The wave spinner shows while ToggleOrientationTask and LanguageApplyTask run. It is also
        // hidden when a language response arrives.
        spinKit = findViewById(R.id.spin_kit);
        Wave spinnerDrawable = new Wave();
        spinKit.setIndeterminateDrawable(spinnerDrawable);

        // Each tap runs a new ToggleOrientationTask, which animates this button and swaps which
        // pager is current.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ToggleOrientationTask().execute();
            }
        });

        // Swipes fire onPageSelected. setCurrentItem calls from the bottom bar,
        // ToggleOrientationTask, onActivityResult and onResume fire it too when the page actually
        // changes, so the profile login check below covers those paths as well.
        horizontalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onPageSelected(int position) {

                bottomNavHorizontal.setCurrentActiveItem(position);

                // Keeps the orientation button in step with the page. Example: selecting page 3
                // gives INVISIBLE, and returning to page 1 gives VISIBLE again.
                fab.setVisibility(tabFabVisibility[position]);

                titleText.setText(tabTitles[position]);

                // Position 5 is the profile page. When firebaseAuth.getCurrentUser() is null and sessionCheck
                // is "true" (the default) or "false", LoginActivity opens with request code 0. Any
                // other stored value, such as the "ok" written after a "2" login result, skips the
                // prompt.
                if (position == 5) {
                    SharedPreferences preferences = getSharedPreferences("sessionclose", MODE_PRIVATE);
                    String sessionCheck = preferences.getString("sessionCheck", "true");

                    if (sessionCheck.equals("true")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }

                    } else if (sessionCheck.equals("false")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Mirrors the horizontal listener for the vertical bar, including the position 5 login
        // check with the same sessionCheck rule.
        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onPageSelected(int position) {

                bottomNavVertical.setCurrentActiveItem(position);

                fab.setVisibility(tabFabVisibility[position]);

                titleText.setText(tabTitles[position]);

                if (position == 5) {
                    SharedPreferences preferences = getSharedPreferences("sessionclose", MODE_PRIVATE);
                    String sessionCheck = preferences.getString("sessionCheck", "true");

                    if (sessionCheck.equals("true")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }

                    } else if (sessionCheck.equals("false")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomNavHorizontal.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onNavigationChanged(View view, int position) {

                // Jumps to the page without animation. The fab and title are also set here because
                // onPageSelected does not fire when the tapped page is already current.
                horizontalPager.setCurrentItem(position, false);

                fab.setVisibility(tabFabVisibility[position]);

                titleText.setText(tabTitles[position]);
            }
        });

        bottomNavVertical.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onNavigationChanged(View view, int position) {
                verticalPager.setCurrentItem(position, false);

                fab.setVisibility(tabFabVisibility[position]);

                titleText.setText(tabTitles[position]);
            }
        });

        moreButton = findViewById(R.id.imgMore);

        // titleText is looked up only here, after the search listeners that use it are registered.
        // Those listeners run on user taps, and by then titleText has been set.
        titleText = findViewById(R.id.txtTitle);
        titleText.setText("Status Like");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "home.ttf");
        titleText.setTypeface(typeface);

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With firebaseAuth.getCurrentUser() non-null the upload screen opens directly. Otherwise the
                // same sessionCheck rule as the profile tab decides whether LoginActivity opens.
                if (firebaseAuth.getCurrentUser() != null) {
                    startActivity(new Intent(MainActivity.this, UploadActivity.class));

                } else {
                    SharedPreferences preferences = getSharedPreferences("sessionclose", MODE_PRIVATE);
                    String sessionCheck = preferences.getString("sessionCheck", "true");

                    if (sessionCheck.equals("true")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }

                    } else if (sessionCheck.equals("false")) {
                        if (firebaseAuth.getCurrentUser() != null) {

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }

                }

            }
        });


        // The popup sends clicks to this activity's onMenuItemClick, which handles only the
        // settings item.
        moreButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, v);

                popup.getMenuInflater().inflate(R.menu.option_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(MainActivity.this);
                popup.show();
            }
        });

        // With languages loaded, the dialog opens at once. Otherwise the flag defers it until
        // fetchLanguages gets a response, or the offline retry dialog appears first.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (languageList.size() != 0) {
                    showLanguageDialog();
                } else {
                    showLanguageAfterLoad = true;
                    fetchLanguagesOrShowRetry();
                }
            }
        });


        statusVideos = new ArrayList<>();


        // loop each item in list and only add it if its type guessed from the name is video
        for (int i = 0; i < getStatusFiles().size(); i++) {
            // guessContentTypeFromName looks only at the name's extension. A name ending in .mp4
            // gives a video type and is kept, one ending in .jpg gives an image type and is
            // skipped, and an unknown extension gives null and is skipped.
            String type = URLConnection.guessContentTypeFromName(getStatusFiles().get(i));
            boolean isVideo = (type != null && type.startsWith("video"));
            if (isVideo) {

                statusVideos.add(getStatusFiles().get(i));
            }

        }


        // On first run the language tip leads to the orientation tip when dismissed, and that
        // leads to the upload tip. showLanguageTip clears the stored flag before anything shows.
        if (isNew) {
            showLanguageTip();
        }

        remoteDefaults = new HashMap<>();

        // The installed versionCode is the fallback for the remote version key, so without a
        // remote value the comparison below finds the two equal.
        remoteDefaults.put("statuslike_app_version", getVersionCode());

        remoteConfig.setDefaults(remoteDefaults);

        // developer mode settings, then fetch with the stored minimum interval (0 in developer mode)
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(true);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettings(settings);

        // Task listeners added without an executor run on the main thread, so the update dialog
        // can be built directly in this listener. A failed fetch leaves latestVersionCode at 0 and
        // the remote strings unchanged.
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // activate the fetched config when it differs from the active one
                    // Nothing is activated while no fetched config exists.
                    remoteConfig.activateFetched();

                    // The version comes from the activated config, then the defaults, then 0.0. The cast
                    // truncates, so 12.0 and 12.9 both give 12.
                    double versionValue = remoteConfig.getDouble("statuslike_app_version");
                    latestVersionCode = (int) versionValue;
                    appUrl = remoteConfig.getString("statuslike_app_url");
                    appDescription = remoteConfig.getString("statuslike_app_desc");
                    appName = remoteConfig.getString("statuslike_app_name");

                    // Example: installed versionCode 12 and a remote 13.0 give 13 > 12, so the
                    // dialog opens. A remote 12.x truncates to 12 and no dialog opens.
                    if (latestVersionCode > getVersionCode()) {
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_postive_layout, viewGroup, false);

                        TextView txtHello = dialogView.findViewById(R.id.txtHello);
                        TextView appNameText = dialogView.findViewById(R.id.textView11);
                        TextView appDescriptionText = dialogView.findViewById(R.id.textView2);

                        Button updateBtn = dialogView.findViewById(R.id.btnDialog);

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setView(dialogView);

                        AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        // Not cancelable, so only the update button's OpenAppUrlClickListener acts on
                        // this dialog.
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        // The texts are filled after show(), which is fine because they belong to
                        // the view already set on this dialog.
                        appNameText.setText(appName);
                        appDescriptionText.setText(appDescription);

                        updateBtn.setOnClickListener(new OpenAppUrlClickListener(MainActivity.this));
                    }
                }
            }
        });

        // Connectivity is checked once at start. A device offline at this point gets no
        // interstitial for this activity instance.
        if (isNetworkAvailable()) {

            new Thread() {
                @Override
                public void run() {
                    try {
                        // The ten-second wait runs on this worker thread, so the main thread is
                        // not blocked. An interruption throws, the empty catch below swallows it,
                        // and no ad loads.
                        sleep(10000);
                        // A screen closed meanwhile gets no ad; onDestroy has already run.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        interstitialAd = new InterstitialAd(MainActivity.this,
                                getResources().getString(R.string.facebookInterstitialAd));

                        interstitialAd.setAdListener(new InterstitialAdListener() {
                                                         @Override
                                                         public void onInterstitialDisplayed(Ad ad) {
                                                             Log.e("HomeAds", "Interstitial ad displayed.");
                                                         }

                                                         @Override
                                                         public void onInterstitialDismissed(Ad ad) {
                                                             Log.e("HomeAds", "Interstitial ad dismissed.");
                                                         }

                                                         @Override
                                                         public void onError(Ad ad, AdError adError) {
                                                             Log.e("HomeAds", "Interstitial ad failed to load: " + adError.getErrorMessage());
                                                         }

                                                         @Override
                                                         public void onAdLoaded(Ad ad) {
                                                             // Interstitial ad is loaded and ready to be displayed
                                                             Log.d("HomeAds", "Interstitial ad is loaded and ready to be displayed!");
                                                             // Show the ad
                                                             interstitialAd.show();
                                                         }

                                                         @Override
                                                         public void onAdClicked(Ad ad) {
                                                             // Ad clicked callback
                                                             Log.d("HomeAds", "Interstitial ad clicked!");
                                                         }

                                                         @Override
                                                         public void onLoggingImpression(Ad ad) {
                                                             // Ad impression logged callback
                                                             Log.d("HomeAds", "Interstitial ad impression logged!");
                                                         }
                                                     }
                        );
                        // loadAd only starts the request. onAdLoaded shows the ad as soon as it
                        // arrives, and a load error is only logged.
                        interstitialAd.loadAd();

                    } catch (Exception e) {
                    }
                }

            }.start();
        }

    }

    /**
     * Points at the orientation button, and dismissing it starts showUploadTip. tapSequence has no
     * targets added, and it is started from a target tap.
     */
    public void showOrientationTip(){
        final TapTargetSequence tapSequence =  new TapTargetSequence(MainActivity.this);
        SpannableString tipTitle = new SpannableString("");
        tipTitle.setSpan(new UnderlineSpan(), tipTitle.length() - 0, tipTitle.length(), 0);

        View tipTarget = findViewById(R.id.fab1);

        // forView takes the title and then the description, so the sentence is the title and the
        // empty spannable is the description.
        TapTarget tapTarget = TapTarget.forView(tipTarget, "Switch between Portrait and Landscape status." , tipTitle)
                .cancelable(false)
                .drawShadow(true)
                .titleTextColor(R.color.white)
                .descriptionTextColor(R.color.white)
                .titleTextDimen(R.dimen._10sdp)
                .outerCircleColor(R.color.theme)
                .textTypeface(Typeface.SANS_SERIF)
                .icon(getResources().getDrawable(R.drawable.ic_orientation))
                // Later calls win: cancelable ends true, drawShadow true and tintTarget false.
                .tintTarget(true)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(false);
        TapTargetView.showFor(MainActivity.this,tapTarget,new TapTargetView.Listener(){
            @Override
            public void onTargetDismissed(TapTargetView tapTargetView, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");
                showUploadTip();

            }

            @Override
            public void onTargetClick(TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
                tapSequence.start();
            }

            @Override
            public void onOuterCircleClick(TapTargetView tapTargetView) {

            }
        });
    }

    /**
     * Last tip of the first-run chain, pointing at the upload button. Unlike the other two tips it
     * starts no further tip when dismissed.
     */
    public void showUploadTip() {
        final TapTargetSequence tapSequence =  new TapTargetSequence(MainActivity.this);
        SpannableString tipTitle = new SpannableString("Upload Video");
        tipTitle.setSpan(new UnderlineSpan(), tipTitle.length() - 0, tipTitle.length(), 0);

        View tipTarget = findViewById(R.id.img_upload);

        TapTarget tapTarget = TapTarget.forView(tipTarget, "Upload Your Lovely Video And Share With Other." , tipTitle)
                .cancelable(false)
                .drawShadow(true)
                .titleTextColor(R.color.white)
                .descriptionTextColor(R.color.white)
                .titleTextDimen(R.dimen._10sdp)
                .outerCircleColor(R.color.theme)
                .textTypeface(Typeface.SANS_SERIF)
                .icon(getResources().getDrawable(R.drawable.ic_cloud_upload))
                .tintTarget(true)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(false);
        TapTargetView.showFor(MainActivity.this,tapTarget,new TapTargetView.Listener(){
            @Override
            public void onTargetDismissed(TapTargetView tapTargetView, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");

                // Dismissing the upload tip stores "noti" = "ok" in the "first" preferences file.
                // apply() writes to disk in the background while the in-memory value changes at
                // once.
                SharedPreferences.Editor editor = getSharedPreferences("first",MODE_PRIVATE).edit();
                editor.putString("noti","ok");
                editor.apply();


            }

            @Override
            public void onTargetClick(TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
                tapSequence.start();
            }

            @Override
            public void onOuterCircleClick(TapTargetView tapTargetView) {

            }
        });
    }

    /**
     * commit() writes the flag synchronously before the tip appears, so the tip is not repeated
     * even if the app stops while it is showing.
     */
    public void showLanguageTip() {
        preferencesEditor.putBoolean("new", false);
        preferencesEditor.commit();

        final TapTargetSequence tapSequence =  new TapTargetSequence(MainActivity.this);
        SpannableString tipTitle = new SpannableString("Now you can select your preferred languages.");
        tipTitle.setSpan(new UnderlineSpan(), tipTitle.length() - 0, tipTitle.length(), 0);

        View tipTarget = findViewById(R.id.imgLanguage);

        // Here the first string is the title, "Content Language", and the spannable sentence is
        // the description. This tip also leaves the earlier cancelable(false) call out.
        TapTarget tapTarget = TapTarget.forView(tipTarget, "Content Language" , tipTitle)
                .drawShadow(true)
                .titleTextDimen(R.dimen._10sdp)
                .titleTextColor(R.color.white)
                .outerCircleColor(R.color.theme)
                .textTypeface(Typeface.SANS_SERIF)
                .icon(getResources().getDrawable(R.drawable.ic_lang_24dp))
                .tintTarget(true)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(false);
        TapTargetView.showFor(MainActivity.this,tapTarget,new TapTargetView.Listener(){
            @Override
            public void onTargetDismissed(TapTargetView tapTargetView, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");
                showOrientationTip();

            }

            @Override
            public void onTargetClick(TapTargetView tapTargetView) {
                super.onTargetClick(tapTargetView);
                tapSequence.start();
            }

            @Override
            public void onOuterCircleClick(TapTargetView tapTargetView) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled, and every LoginActivity launch in this
        // class uses code 0. keyName is tested first, so keyNametrue matters only when keyName is
        // not "1".
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            String keyName = data.getStringExtra("keyName");

            String keyNametrue = data.getStringExtra("keyNametrue");

            // "1" returns both pagers to the first page and stores sessionCheck "true", so later
            // profile or upload taps prompt again whenever firebaseAuth.getCurrentUser() is null.
            if (keyName.equals("1")) {
                horizontalPager.setCurrentItem(0, false);
                verticalPager.setCurrentItem(0, false);

                SharedPreferences.Editor editor = getSharedPreferences("sessionclose", MODE_PRIVATE).edit();
                editor.putString("sessionCheck", "true");
                editor.apply();

            } else if (keyNametrue.equals("2")) {
                // "2" stores "ok", which matches neither "true" nor "false". From then on the
                // profile page and the upload button stop opening LoginActivity, and both pagers
                // get new fragment instances.
                horizontalPager.setCurrentItem(0, false);
                verticalPager.setCurrentItem(0, false);
                SharedPreferences.Editor editor = getSharedPreferences("sessionclose", MODE_PRIVATE).edit();
                editor.putString("sessionCheck", "ok");
                editor.apply();

                // The lists are cleared and refilled in place, then new adapters are installed
                // over them. The pagers therefore ask for fragments again and get the new
                // instances.
                horizontalFragments.clear();
                verticalFragments.clear();
                horizontalFragments.add(new HorizontalHomeFragment());
                horizontalFragments.add(new CategoryFragment());
                horizontalFragments.add(new PopularVideosFragment());
                horizontalFragments.add(new WhatsAppFragment());
                horizontalFragments.add(new DownloadsTabFragment());
                horizontalFragments.add(new ProfileFragment());

                verticalFragments.add(new VerticalHomeFragment());
                verticalFragments.add(new VerticalCategoryFragment());
                verticalFragments.add(new VerticalPopularVideosFragment());
                verticalFragments.add(new WhatsAppTabFragment());
                verticalFragments.add(new VerticalDownloadsTabFragment());
                verticalFragments.add(new ProfileFragment());


                horizontalAdapter = new HorizontalPagerAdapter(getSupportFragmentManager(), horizontalFragments);
                horizontalPager.setAdapter(horizontalAdapter);
                verticalAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), verticalFragments);
                verticalPager.setAdapter(verticalAdapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the ad and the two dialogs are released here, so no ad or dialog window stays
        // attached to a destroyed activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.cancel();
        }
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.cancel();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the settings item is handled and opens SettingsActivity. Returning false for any
        // other id lets the popup's default handling proceed.
        switch (item.getItemId()) {

            case R.id.setting:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "restart" in "restrartapp" defaults to "true". When firebaseAuth.getCurrentUser() is null the pages
        // are rebuilt and the value set to "false", so this runs once until something stores
        // "true" again. On the first resume after onCreate it replaces the fragments built there.
        SharedPreferences restartPreferences = getSharedPreferences("restrartapp", MODE_PRIVATE);
        String restart = restartPreferences.getString("restart", "true");
        if (restart.equals("true")) {
            if (firebaseAuth.getCurrentUser() != null) {

            } else {
                verticalFragments.clear();
                horizontalFragments.clear();
                horizontalFragments.add(new HorizontalHomeFragment());
                horizontalFragments.add(new CategoryFragment());
                horizontalFragments.add(new PopularVideosFragment());
                horizontalFragments.add(new WhatsAppFragment());
                horizontalFragments.add(new DownloadsTabFragment());
                horizontalFragments.add(new ProfileFragment());

                verticalFragments.add(new VerticalHomeFragment());
                verticalFragments.add(new VerticalCategoryFragment());
                verticalFragments.add(new VerticalPopularVideosFragment());
                verticalFragments.add(new WhatsAppTabFragment());
                verticalFragments.add(new VerticalDownloadsTabFragment());
                verticalFragments.add(new ProfileFragment());

                // Both pagers return to page 0 before the new adapters are attached, matching the
                // state a fresh onCreate produces.
                horizontalPager.setCurrentItem(0, false);
                verticalPager.setCurrentItem(0, false);

                horizontalAdapter = new HorizontalPagerAdapter(getSupportFragmentManager(), horizontalFragments);
                horizontalPager.setAdapter(horizontalAdapter);
                verticalAdapter = new VerticalPagerAdapter(getSupportFragmentManager(), verticalFragments);
                verticalPager.setAdapter(verticalAdapter);
                // apply() updates the in-memory value at once, so a resume right after this
                // already reads "false" even before the disk write finishes.
                SharedPreferences.Editor editor = getSharedPreferences("restrartapp", MODE_PRIVATE).edit();
                editor.putString("restart", "false");
                editor.apply();
            }
        }
    }

    /**
     * getItem returns the instance already in the list instead of creating one, so the pager shows
     * exactly the fragments the activity built. getCount follows the live list size, which is six
     * after each rebuild.
     */
    public class HorizontalPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<Fragment> fragments;

        public HorizontalPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    // This adapter will be used to render the Fragments for the Vertical ViewPager.
    public class VerticalPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Same list-backed scheme as HorizontalPagerAdapter, over verticalFragments.
         */
        public ArrayList<Fragment> fragments;

        public VerticalPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Returns bare file names, not paths, from the statuses folder under external storage. A
     * missing folder gives an empty list. The names come in the order listFiles gives them, with
     * no filtering of hidden entries or subfolders.
     */
    public final ArrayList<String> getStatusFiles() {
        ArrayList<String> allFiles = new ArrayList<>();

        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");

        // check folder exists
        if (directory.exists()) {
            File[] files = directory.listFiles();
            // null when the folder cannot be read, e.g. without storage access
            if (files == null) {
                return allFiles;
            }

            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                allFiles.add(name);
            }
        }

        return allFiles;
    }


    /**
     * Splits a fixed spacing between neighbouring grid columns so the gaps add up evenly. The
     * values it puts in outRect are offsets in pixels around each child.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position. Example: with spanCount 2, positions 0,
            // 2, 4 fall in column 0 and positions 1, 3, 5 in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, each column's left and right offsets add up to the spacing plus
                // outer edges on both sides. Example: spanCount 2 and spacing 30 give column 0
                // left 30 and right 15, and column 1 left 15 and right 30. The gap between them is
                // then 15 + 15 = 30, and each outer edge is 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer columns touch the sides and inner gaps still total the
                // spacing. Example: spanCount 2 and spacing 30 give column 0 left 0 and right 15,
                // and column 1 left 15 and right 0. Integer division rounds down, so spanCount 3
                // and spacing 10 give column 1 left 3 and right 4.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, the first row gets no top offset and each later row gets the full
                // spacing above it. Items therefore sit flush with the top of the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Online, it goes straight to fetchLanguages. Offline, it shows a non-cancelable dialog that
     * the response handler in fetchLanguages closes after a request succeeds in getting a reply.
     */
    public final void fetchLanguagesOrShowRetry() {

        if (isNetworkAvailable()) {
            fetchLanguages();
        } else {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.no_internet_dialog, viewGroup, false);

            final Button retry = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);


            progressBar.setVisibility(View.INVISIBLE);
            retry.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            // Each tap checks connectivity again. Still offline, the retry button stays. Online,
            // the progress bar replaces it while fetchLanguages runs, and fetchLanguages cancels
            // this dialog when the reply arrives.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNetworkAvailable()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        retry.setVisibility(View.VISIBLE);
                    } else {
                        //Show progress
                        progressBar.setVisibility(View.VISIBLE);
                        retry.setVisibility(View.INVISIBLE);
                        fetchLanguages();
                    }
                }
            });
        }


    }

    /**
     * Scrapes the store page for the published version name in the background, then compares it on
     * the main thread with the installed versionName. The comparison result is carried in the
     * latestVersion field, not in the returned JSONObject.
     */
    public class UpdateCheckTask extends AsyncTask<String, String, JSONObject> {


        public String latestVersion;
        public String currentVersion;
        public Context context;

        public UpdateCheckTask(String currentVersion,Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        public JSONObject doInBackground(String... params) {

            try {
                // The page address joins AppConfig.host(...) with the store details path, this
                // app's package name and "&hl=en".
                String urlOfAppFromPlayStore = AppConfig.host("https://play.google.com") + "/store/apps/details?id=" + context.getPackageName() +
                        "&hl=en";

                // Using Selector to get the latest version
                Elements updatedVersion = Jsoup.connect(urlOfAppFromPlayStore).timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > "
                        + "div:nth-child(1) > span:nth-child(1)");
                // An empty selection gives null. An IOException also leaves latestVersion null, so
                // onPostExecute shows nothing in either case.
                latestVersion = updatedVersion.isEmpty() ? null : updatedVersion.first().ownText();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The returned object is always a new empty JSONObject, and onPostExecute reads
            // latestVersion instead of this value.
            return new JSONObject();
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {

            // Only inequality is tested, ignoring case, not which version is newer. Example:
            // installed "1.0.3" and page "1.0.4" open the dialog, and "1.0.3" against "1.0.3" does
            // not.
            if (null != latestVersion && !currentVersion.equalsIgnoreCase(latestVersion)) {

                // skip the dialog when called from SplashScreenActivity or when the activity is finishing
                if (!(context instanceof SplashScreenActivity) && !((Activity) context).isFinishing()) {

                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_app_dialog, viewGroup, false);

                    TextView versionText = dialogView.findViewById(R.id.text3);
                    TextView txtLater = dialogView.findViewById(R.id.maybelater);
                    TextView txtUpdate = dialogView.findViewById(R.id.update);

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setView(dialogView);

                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    // Example: a scraped "1.0.4" shows as "* New Version : 1.0.4".
                    versionText.setText("* New Version : " + latestVersion);

                    // Both dialog actions use the same push effect as the exit dialog. Their
                    // listeners are built with this task rather than with the activity.
                    PushDownAnim laterPush = PushDownAnim.setPushDownAnimTo(txtLater);
                    laterPush.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
                    laterPush.setDurationPush(50);
                    laterPush.setDurationRelease(125);
                    laterPush.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
                    laterPush.setOnClickListener(new DialogDismissListener(this,alertDialog));

                    PushDownAnim updatePush = PushDownAnim.setPushDownAnimTo(txtUpdate);
                    updatePush.setScale(PushDownAnim.MODE_STATIC_DP, 12f);
                    updatePush.setDurationPush(50);
                    updatePush.setDurationRelease(125);
                    updatePush.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
                    updatePush.setOnClickListener(new RateMarketClickListener(this));
                }
            }
            super.onPostExecute(jsonObject);
        }
    }

    /**
     * Reads the installed versionName, the display string rather than versionCode, and hands it
     * with this activity to a new UpdateCheckTask.
     */
    public void checkAppUpdate() {
        String currentVersion = null;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        currentVersion = info.versionName;
        new UpdateCheckTask(currentVersion,this).execute();
    }

    /**
     * Returns -1 when the package lookup fails. onCreate uses this value both as the Remote Config
     * default and on the right of the comparison, so the two stay equal in that case too.
     */
    public final int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * Sends one request for the language list and appends any parsed entries to languageList. The
     * same response handler closes the offline dialog, hides the spinner and opens the language
     * dialog when asked to.
     */
    public void fetchLanguages() {


        try {

            ApiClient apiClient = new ApiClient(this);

            apiClient.sendRequest(AppConfig.baseUrl + AppConfig.languageListFile, null,
                    new ApiClient.ResponseListener() {
                        // An error reply reaches this empty callback. It leaves the spinner, any
                        // retry dialog and languageList as they are.
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onResponse(String response) {

                            DialogUtils.log("response: ", response, logTag);
                            try {
                                // Parsing runs only when ApiClient.isErrorResponse(this, response, false) is
                                // false and ApiClient.isSuccess(response) is true. Parse errors are
                                // printed, and the steps after the try still run.
                                if (!ApiClient.isErrorResponse(MainActivity.this, response, false)) {
                                    JSONObject jsonObject = ApiClient.parseResponse(response);
                                    boolean success = ApiClient.isSuccess(response);

                                    if (success) {
                                        Gson parser = new Gson();
                                        ArrayList<LanguageItem> list;
                                        // The anonymous TypeToken subclass keeps the element type,
                                        // so Gson builds LanguageItem objects instead of generic
                                        // maps.
                                        list = parser.fromJson(jsonObject.getJSONArray("language_list").toString(),
                                                new TypeToken<ArrayList<LanguageItem>>() {
                                                }.getType());
                                        if (list != null) {
                                            languageList.addAll(list);
                                            Log.e(logTag, "Size videoList: " + languageList.size());
                                            if (noInternetDialog != null) {
                                                noInternetDialog.cancel();
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // showLanguageAfterLoad is checked whatever the parse outcome. After a
                            // failed parse, the dialog opens over whatever languageList already
                            // holds.
                            if (showLanguageAfterLoad) {
                                if (noInternetDialog != null) {
                                    noInternetDialog.cancel();
                                }
                                showLanguageDialog();
                            }
                            if (noInternetDialog != null) {
                                noInternetDialog.cancel();
                            }
                            // The spinner is hidden after every response, parsed or not.
                            spinKit.setVisibility(View.GONE);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Scans each network the system reports and returns true at the first CONNECTED one. A missing
     * service, a null array, no networks or none connected all give false. It reflects link state
     * only, not whether a server answers.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {

            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public class ToggleOrientationTask extends AsyncTask<Void, Void, Void> {
        public final MainActivity mainActivity = MainActivity.this;


        /**
         * AppConfig.isVerticalMode marks the vertical pager as current. Leaving vertical rotates the
         * button back to 0, and entering it rotates the button to 90.
         */
        @Override
        public void onPreExecute() {
            // The spinner covers the swap until onPostExecute hides it again.
            spinKit.setVisibility(View.VISIBLE);
            OvershootInterpolator interpolator;
            ViewPropertyAnimatorCompat animator;
            float rotation;
            if (AppConfig.isVerticalMode) {
                interpolator = new OvershootInterpolator();
                animator = ViewCompat.animate(fab);
                rotation = 0f;
            } else {
                interpolator = new OvershootInterpolator();
                animator = ViewCompat.animate(fab);
                rotation = 90f;
            }
            // Each toggle rotates the button over 300 ms with an overshoot, on a hardware layer.
            // Example: horizontal to vertical goes from 0 to 90 degrees, and back goes to 0.
            animator.rotation(rotation);
            animator.withLayer();
            animator.setDuration(300L);
            animator.setInterpolator(interpolator);
            animator.start();
        }

        @Override
        public Void doInBackground(Void... voids) {

            // The LayoutAnimator runnable is posted to the main thread before doInBackground
            // returns. It is therefore queued ahead of onPostExecute and sees isVerticalMode
            // before the flip.
            runOnUiThread(new LayoutAnimator(this));


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            // Example: on the vertical pager at page 2, the toggle stores currentPage 2, switches
            // to horizontal, sets selectedFilterId "1", and moves the horizontal pager and its bar
            // to page 2.
            if (AppConfig.isVerticalMode) {
                AppConfig.currentPage = verticalPager.getCurrentItem();
                AppConfig.isVerticalMode = false;
                AppConfig.selectedFilterId = "1";
                horizontalPager.setCurrentItem(AppConfig.currentPage);
                bottomNavHorizontal.setCurrentActiveItem(AppConfig.currentPage);

            } else {
                AppConfig.currentPage = horizontalPager.getCurrentItem();
                AppConfig.isVerticalMode = true;
                AppConfig.selectedFilterId = "0";
                verticalPager.setCurrentItem(AppConfig.currentPage);
                bottomNavVertical.setCurrentActiveItem(AppConfig.currentPage);
            }
            spinKit.setVisibility(View.GONE);


        }

    }

    /**
     * Rebuilds AppConfig.checkedLanguageIds from the stored selection of the current mode before the
     * dialog shows.
     */
    public void showLanguageDialog() {

        AppConfig.checkedLanguageIds.clear();
        // selectedFilterId "1" is the value ToggleOrientationTask stores for horizontal mode.
        // Horizontal therefore reads "languageId", and any other value reads "languageIdVertical".
        // Reading preferences here picks up selections saved since onCreate.
        if (AppConfig.selectedFilterId.equals("1")) {
            AppConfig.horizontalLanguageIds = preferences.getString("languageId", "");
            // The isEmpty guard matters because "".split(",") yields one empty string. Example: a
            // stored "2,5,7" adds "2", "5" and "7", while an empty value leaves the checked list
            // empty.
            if (!AppConfig.horizontalLanguageIds.isEmpty()) {
                String ids[] = AppConfig.horizontalLanguageIds.split(",");
                Collections.addAll(AppConfig.checkedLanguageIds, ids);
            } else {
                AppConfig.checkedLanguageIds.clear();
            }
        } else {
            AppConfig.verticalLanguageIds = preferences.getString("languageIdVertical", "");
            if (!AppConfig.verticalLanguageIds.isEmpty()) {
                String ids[] = AppConfig.verticalLanguageIds.split(",");
                Collections.addAll(AppConfig.checkedLanguageIds, ids);
            } else {
                AppConfig.checkedLanguageIds.clear();
            }
        }
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_language);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final TextView txtDone = dialog.findViewById(R.id.txtDone);
        txtDone.setTypeface(Typeface.createFromAsset(getAssets(), "home.ttf"));
        RecyclerView recyclerView = dialog.findViewById(R.id.rviewLanguage);

        // A two-column grid with 30 px split between the columns gives 15 px on each inner side
        // and nothing at the outer edges. Each row after the first gets 30 px above it.
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 30, false));
        recyclerView.setAdapter(new LanguageAdapter(languageList));

        // Done starts a new LanguageApplyTask and dismisses the dialog right away. The task's
        // spinner shows on the main screen behind it.
        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LanguageApplyTask().execute();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Follows the same pattern as ToggleOrientationTask. The spinner shows first, a
     * LanguageListUpdater built with this task is posted to the main thread, and the spinner is
     * hidden when the task finishes.
     */
    public class LanguageApplyTask extends AsyncTask<Void, Void, Void> {
        public String selection = "";
        public final MainActivity mainActivity = MainActivity.this;

        @Override
        public void onPreExecute() {
            spinKit.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Posting from doInBackground queues the updater on the main thread ahead of
            // onPostExecute, so it runs while the spinner is still visible.
            runOnUiThread(new LanguageListUpdater(this));


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            spinKit.setVisibility(View.GONE);

        }
    }
}
