/*
 * Holds the app's shared state as public static fields that any screen may read or overwrite, plus
 * small helpers for view counts, saved user details, toasts and file URIs. Fields come in named
 * families such as popularPage, popularSeed, popularFirstPageSize and popularHasMore, and nothing
 * in this class ties a family together, so code that changes one field must update its partners
 * itself. The file-name fields are joined to baseUrl at call time, as sendViewCount does, while
 * the report, register, profile, follow and config URLs are fixed at class load from host().
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model.VideoItem;

import app.network.ApiClient;
import app.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class AppConfig {

    /**
     * Every flag here but isAutoPlay starts false, the default for a static boolean.
     */
    public static boolean isSearching;
    public static boolean isPolling;
    public static boolean isVerticalMode;
    public static boolean isDownloading;
    public static boolean openedFromNotification;
    public static boolean horizontalHomeHasMore;
    public static boolean isRefreshing;
    public static boolean verticalPopularHasMore;
    public static boolean verticalHomeHasMore;
    public static boolean playerHasMore;
    public static boolean showRedirectPrompt;
    public static boolean popularHasMore;
    public static boolean redirectHasLaterButton;
    public static boolean statusListHasMore;
    public static boolean searchHasMore;
    public static boolean isAutoPlay = true;

    /**
     * Counters with no initializer start at 0 just like those given 0 explicitly; columnCount, at
     * 8, is the one int with another start value.
     */
    public static int verticalHomeFirstPageSize;
    public static int searchPage;
    public static int horizontalHomeFirstPageSize;
    public static int horizontalHomePage;
    public static int statusListPage;
    public static int horizontalHomeSeed;
    public static int currentPage = 0;
    public static int popularFirstPageSize;
    public static int popularPage;
    public static int verticalPopularSeed;
    public static int verticalHomePage;
    public static int searchFirstPageSize;
    public static int popularSeed;
    public static int verticalPopularPage;
    public static int offset = 0;
    public static int columnCount = 8;
    public static int statusListFirstPageSize;
    public static int verticalHomeSeed;
    public static int playerFirstPageSize;
    public static int playerSeed;
    public static int playerPage;
    public static int reloadFlag = 0;
    public static int verticalPopularFirstPageSize;
    public static int playingPosition = 0;

    public static String firebaseToken = "";
    public static String horizontalLanguageIds = "";
    public static String verticalLanguageIds = "";
    /**
     * The filter id starts as "1", while the two language lists and the banner title start empty.
     */
    public static String selectedFilterId = "1";
    /**
     * Unlike firebaseToken, playerListFile, the three redirect strings and deviceId have no
     * initializer and stay null until something assigns them.
     */
    public static String playerListFile;
    public static String redirectUrl;
    public static String redirectTitle;
    public static String redirectMessage;
    public static String deviceId;
    public static String downloadFolder = "Status Like";
    public static String bannerTitle = "";

    /**
     * The three lists are created once and shared by every reader; ArrayList has no locking, so
     * use from more than one thread needs outside synchronization.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static ArrayList<String> mediaFileNames = new ArrayList<>();
    public static ArrayList<String> checkedLanguageIds = new ArrayList<>();

    /**
     * Must be assigned before any baseUrl-plus-file URL is built: string concatenation turns a
     * null into the text null, so an unset baseUrl yields nullViewCount.php in sendViewCount.
     */
    public static String baseUrl = null;
    /**
     * These six URLs and configUrl are built once during class initialization, so the
     * statuslike.host property must be set before AppConfig is first touched; a later change to
     * the property does not alter them.
     */
    public static String videoReportUrl = host("https://www.video-api.example") + "/full_status/api_video_report.php";
    public static String uploadReportUrl = host("https://www.video-api.example") + "/full_status/api_upload_report.php";
    public static String blockUserReportUrl = host("https://www.video-api.example") + "/full_status/api_upload_block_user_report.php";
    public static String registerUrl = host("https://www.video-api.example") + "/full_status/api_user_register.php";
    public static String profileUpdateUrl = host("https://www.video-api.example") + "/full_status/api_user_profile_update.php";
    public static String followUnfollowUrl = host("https://www.video-api.example") + "/full_status/api_user_follow_unfollow.php";
    /**
     * The file names carry no leading slash and are appended to baseUrl as they are, so baseUrl
     * itself must end with the path separator for the join to form a valid path.
     */
    public static String bannerListFile = "AppBannerList.php";
    public static String appVideoListFile = "AppVideoList.php";
    public static String userProfileVideosFile = "UserProfileVideoList.php";
    public static String otherUserProfileVideosFile = "OtherUserProfileVideoList.php";
    public static String userFollowersFile = "UserFollowersList.php";
    public static String userFollowingFile = "UserFollowingList.php";
    public static String categoryListFile = "CategoryList.php";
    public static String categorySpinnerFile = "CategoryListSpinner.php";
    public static String languageListFile = "LanguageList.php";
    public static String languageSpinnerFile = "LanguageListSpinner.php";
    public static String popularListFile = "AppPopularList.php";
    public static String uploadVideoFile = "uservideo_upload_api.php";
    public static String categoryVideoFile = "GetCategoryVideo.php";
    public static String trendingVideoFile = "AppTrendingVideo.php";
    public static String userProfileDataFile = "UserProfileData.php";
    public static String otherUserProfileDataFile = "OtherUserProfileData.php";
    public static String viewCountFile = "ViewCount.php";
    public static String searchListFile = "AppSearchList.php";
    public static String bannerFile = "Banner.php";

    public static String configUrl = host("https://www.video-api.example") + "/full_status/Url.php";

    /**
     * The host part of the fixed URLs: the system property statuslike.host when it is set (a run
     * pointing the app at another server), else the given default.
     */
    public static String host(String defaultHost) {
        return System.getProperty("statuslike.host", defaultHost);
    }

    /**
     * Fires a view-count report and returns at once with no result or error for the caller; the
     * body is a JSON object such as {"device_id":"d1","video_id":"42"}, posted to baseUrl plus
     * viewCountFile.
     */
    public static void sendViewCount(Context context, String videoId) {
        try {
            JSONObject json = new JSONObject();
            // org.json's put removes the key when the value is null, so while deviceId is unset
            // the body carries only video_id.
            json.put("device_id", deviceId);
            json.put("video_id", videoId);
            ApiClient network = new ApiClient(context);
            network.sendRequest(baseUrl + viewCountFile, json.toString(), new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, "ViewCount");
                }
                @Override
                public void onError() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the three values under username, useremail and userprofile in the private user_pref
     * file; apply updates the in-memory copy at once and saves to disk in the background, so
     * readers in this process see them right away.
     */
    public static void saveUserPrefs(Context context, String name, String email, String profile) {
        SharedPreferences pref = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", name);
        editor.putString("useremail", email);
        editor.putString("userprofile", profile);
        editor.apply();
    }

    /**
     * Toast.makeText needs a thread with a Looper, so this belongs on the main thread; a plain
     * worker thread makes it throw.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A content URI for a local file that another app may read once the intent grants it, through
     * the manifest's FileProvider (authority: package name + ".fileprovider").
     */
    public static Uri contentUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is set up to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
