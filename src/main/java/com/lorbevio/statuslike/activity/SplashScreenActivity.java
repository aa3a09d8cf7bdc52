/*
 * Runs the app's start screen. It makes the window full screen, stores the Firebase token and the
 * device id in the static AppConfig, and checks for a network connection. When online and storage
 * access is held or settled, startDelayedSplash waits two seconds, then calls retryConnection.
 * retryConnection calls fetchAppConfig while online and otherwise shows a non-cancelable offline
 * dialog with a Refresh button. The config response fills AppConfig, then either shows a redirect
 * prompt or opens IntroActivity or PlayStatusActivity and finishes. The activity fields and the
 * static AppConfig fields carry state between these callbacks.
 */
package com.lorbevio.statuslike.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.DialogUtils;
import app.dialog.alert.DialogAction;
import app.dialog.alert.PromptDialog;
import app.callback.SplashImmersiveListener;
import app.callback.SplashRetryClickListener;
import app.config.AppConfig;
import app.network.ApiClient;

import com.lorbevio.statuslike.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.github.ybq.android.spinkit.style.Wave;

import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Used as the log tag for the config response.
     */
    public String className = SplashScreenActivity.class.getSimpleName();
    /**
     * Holds Build.VERSION.SDK_INT, set in onCreate before the immersive check.
     */
    public int sdkVersion;

    /**
     * Holds the most recently shown offline dialog. fetchAppConfig cancels it after navigating
     * when there is no redirect prompt. It stays null if the device was online throughout.
     */
    public AlertDialog noInternetDialog;

    /**
     * Kept as a field so the runnable can post itself again on the handler.
     */
    public Runnable pollRunnable;
    /**
     * Shared retry step, reached after the splash delay, after an unsuccessful config response and
     * after onError. Online, it requests the config again at once. Offline, it builds a fresh
     * dialog.
     */
    public static void retryConnection(final SplashScreenActivity activity) {
        if (activity.isNetworkConnected()) {
            activity.fetchAppConfig();
        } else {
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.no_internet_dialog, viewGroup, false);
            Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);

            // The Wave spinner starts hidden and only the Refresh button shows.
            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setView(dialogView);

            // Each offline pass replaces the stored reference, so later cancellation reaches only
            // the newest dialog.
            activity.noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, activity.noInternetDialog.getWindow());
            activity.noInternetDialog.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimation;
            // Back and outside touches cannot dismiss it, so leaving the screen goes through
            // Refresh and a successful config.
            activity.noInternetDialog.setCancelable(false);
            activity.noInternetDialog.show();

            // The listener gets the progress bar and button so it can toggle them for this dialog.
            btnRefresh.setOnClickListener(new SplashRetryClickListener(activity,progressBar,btnRefresh));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.sdkVersion = Build.VERSION.SDK_INT;
        // KITKAT (API 19) is where SYSTEM_UI_FLAG_IMMERSIVE_STICKY was added.
        if (this.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // The decor view's system UI flags are set before the listener is attached.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decor = getWindow().getDecorView();
            // The listener receives this activity and the same decor view whose visibility changes
            // it is registered on.
            decor.setOnSystemUiVisibilityChangeListener(new SplashImmersiveListener(this,decor));
        }
        setContentView(R.layout.activity_splash_screen);
        // The token arrives asynchronously and may still be unset when fetchAppConfig runs. On
        // failure AppConfig.firebaseToken keeps its previous value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                AppConfig.firebaseToken = task.getResult().getToken();
            }
        });
        // The "android_id" secure setting is read synchronously and kept in static AppConfig.
        AppConfig.deviceId = Settings.Secure.getString(getContentResolver(), "android_id");

        if (isNetworkConnected()) {
            // Both storage permissions are checked here; the splash starts only when both are
            // granted.
            boolean isStorageWritePermitted = (PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            boolean isStorageReadPermitted = (PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));

            // The non-short-circuit & works on two already computed booleans, so it gives the same
            // result as &&.
            if (isStorageWritePermitted & isStorageReadPermitted) {
                startDelayedSplash();
            } else
                requestStoragePermissions();
        } else {
            // This offline path builds the same dialog as retryConnection but with an inline
            // listener. Going online through Refresh calls fetchAppConfig without any storage
            // permission check.
            ViewGroup viewGroup = findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);

            final Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressBar = dialogView.findViewById(R.id.progressRefresh);

            progressBar.setIndeterminateDrawable(new Wave());
            progressBar.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            //Now we need an AlertDialog.Builder object
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            //Pass the inflated view that we have created above
            builder.setView(dialogView);

            //Finally show the created dialog to user
            noInternetDialog = builder.create();
            DialogUtils.setWindowBackground(Color.TRANSPARENT, noInternetDialog.getWindow());
            noInternetDialog.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimation;
            noInternetDialog.setCancelable(false);
            noInternetDialog.show();

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pressing Refresh while still offline only restores the button. Once online,
                    // the spinner replaces the button and the config request starts. The dialog
                    // stays open until navigation cancels it.
                    if (!isNetworkConnected()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        fetchAppConfig();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            // The request code matches the 1 passed to requestPermissions in
            // requestStoragePermissions.
            case 1:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE because
                // requestStoragePermissions lists it first. Any denial asks again, so the splash
                // waits for both, unless the denial is for good (below).
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)

                {
                    startDelayedSplash();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    requestStoragePermissions();
                } else {
                    // Denied for good ("don't ask again", or the platform never grants it): asking
                    // again would be refused at once, so the splash goes on without storage.
                    startDelayedSplash();
                }
            // Case 1 has no break and falls into this return, which ends the method either way.
            default:
                return;
        }
    }

    public void requestStoragePermissions() {
        // Below Android M, runtime requests do not exist, so nothing is asked and no result
        // callback arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The request goes out only while at least one of the two permissions is missing. The
        // permissions array lists READ first, which the result handler relies on.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED

                ||

                ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)

            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    public void fetchAppConfig() {
        try {
            // sendRequest reports through the listener: onResponse with the body, or onError.
            ApiClient client = new ApiClient(this);
            client.sendRequest(AppConfig.configUrl, null, new ApiClient.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    DialogUtils.log("response: ", response, className);
                    boolean isSuccess = false;
                    try {
                        // An error response skips parsing; isSuccess stays false, so the retry
                        // below runs.
                        if (!ApiClient.isErrorResponse(SplashScreenActivity.this, response, false)) {
                            JSONObject configObject = ApiClient.parseResponse(response);
                            // "main_url" is read before the success check. A missing key throws,
                            // the catch below logs it, and isSuccess stays false, which leads to a
                            // retry.
                            String mainUrl = configObject.getString("main_url");
                            Log.e(className, "main_url  :  " + mainUrl);
                            isSuccess = ApiClient.isSuccess(response);
                            if (isSuccess) {
                                // The remaining keys are read only on success and stored in
                                // AppConfig for the rest of the app.
                                AppConfig.baseUrl = configObject.getString("main_url");
                                AppConfig.showRedirectPrompt = configObject.getBoolean("redirect");
                                AppConfig.redirectUrl = configObject.getString("redirect_url");
                                AppConfig.redirectTitle = configObject.getString("title");
                                AppConfig.redirectMessage = configObject.getString("msg");
                                AppConfig.redirectHasLaterButton = configObject.getBoolean("cancel_btn");

                                // With "redirect" true, a prompt replaces normal navigation. Every
                                // button action ends in finish().
                                if (AppConfig.showRedirectPrompt) {
                                    PromptDialog.DialogBuilder dialogBuilder =
                                            new PromptDialog.DialogBuilder(SplashScreenActivity.this);

                                    // "cancel_btn" decides whether a Later button exists. Without
                                    // it, the only exit from the non-cancelable prompt opens the
                                    // redirect URL.
                                    if (AppConfig.redirectHasLaterButton) {
                                        dialogBuilder.title = AppConfig.redirectTitle;
                                        dialogBuilder.message = AppConfig.redirectMessage;
                                        dialogBuilder.positiveText = "Google Play";
                                        dialogBuilder.positiveColor = "#FF6633";
                                        dialogBuilder.negativeText = "Later";
                                        dialogBuilder.negativeColor = "#FFA9A7A8";
                                        dialogBuilder.iconRes = R.drawable.google;
                                        dialogBuilder.cancelable = false;

                                        dialogBuilder.positiveAction = new DialogAction() {
                                            @Override
                                            public void onAction() {
                                                // AppConfig.redirectUrl holds the "redirect_url" value,
                                                // so this opens that URL in whatever app handles
                                                // VIEW for it.
                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.redirectUrl));
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                        // Later follows the same routing as the no-redirect
                                        // branch, including clearing the notification flag.
                                        dialogBuilder.negativeAction = new DialogAction() {
                                            @Override
                                            public void onAction() {
                                                Intent intent;
                                                // When openedFromNotification is set, the app starts at
                                                // PlayStatusActivity at position 0 instead of
                                                // IntroActivity, once: the flag is cleared here.
                                                if (AppConfig.openedFromNotification) {
                                                    AppConfig.openedFromNotification = false;
                                                    intent = new Intent(SplashScreenActivity.this, PlayStatusActivity.class);
                                                    intent.putExtra("position", 0);
                                                } else
                                                    intent = new Intent(SplashScreenActivity.this, IntroActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                    } else {
                                        dialogBuilder.title = AppConfig.redirectTitle;
                                        dialogBuilder.message = AppConfig.redirectMessage;
                                        dialogBuilder.positiveText = "Google Play";
                                        dialogBuilder.positiveColor = "#FF6633";
                                        dialogBuilder.iconRes = R.drawable.google;
                                        dialogBuilder.cancelable = false;

                                        dialogBuilder.positiveAction = new DialogAction() {
                                            @Override
                                            public void onAction() {
                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.redirectUrl));
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                    }
                                    dialogBuilder.show();
                                } else {
                                    // Routing without a redirect: PlayStatusActivity at position 0
                                    // when opened from a notification, clearing that flag,
                                    // otherwise IntroActivity.
                                    Intent intent = null;
                                    if (AppConfig.openedFromNotification) {
                                        AppConfig.openedFromNotification = false;
                                        intent = new Intent(SplashScreenActivity.this, PlayStatusActivity.class);
                                        intent.putExtra("position", 0);
                                        startActivity(intent);
                                    } else {
                                        intent = new Intent(SplashScreenActivity.this, IntroActivity.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                    // Cancelling after finish() closes the offline dialog if
                                    // Refresh led here.
                                    if (noInternetDialog != null)
                                        noInternetDialog.cancel();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null response, or any result without success, goes back through
                    // retryConnection. For example, a response failing ApiClient.isSuccess
                    // re-requests the config immediately while online.
                    if (response == null ||!isSuccess) {
                        retryConnection(SplashScreenActivity.this);
                    }
                }

                @Override
                public void onError() {
                    // Tried again after the splash's own delay; offline, retryConnection shows the
                    // dialog with its Refresh button.
                    new Handler().postDelayed(() -> {
                        if (!isFinishing()) {
                            retryConnection(SplashScreenActivity.this);
                        }
                    }, 2000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager is
     * null, the array is null, or no entry is connected.
     */
    public boolean isNetworkConnected() {
        NetworkInfo[] networkInfo;
        Context context = getBaseContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null && (networkInfo = connectivityManager.getAllNetworkInfo()) != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void startDelayedSplash() {
        // The two-second wait runs on a background thread so the main thread stays free while the
        // splash shows.
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                // An exception, such as an interrupt during sleep, ends the thread silently and
                // retryConnection is never called.
                try {
                    sleep(2000);
                    // The offline dialog needs the main thread's looper.
                    runOnUiThread(() -> retryConnection(SplashScreenActivity.this));
                } catch (Exception e) {
                }
            }
        };
        splashThread.start();

        // The handler is bound to the calling thread's looper; both callers here, onCreate and
        // onRequestPermissionsResult, run on the main thread.
        final Handler handler = new Handler();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // The next run is posted before the flags are set, so the five-minute cycle
                // repeats for as long as the handler's looper runs. Each call of
                // startDelayedSplash starts another such cycle.
                handler.postDelayed(pollRunnable,1000*60*5); //5 minutes

                Log.e("Running","running");
                // Both flags are set to true on every run and never cleared in this class.
                AppConfig.isPolling = true;
                AppConfig.isSearching = true;
                }
        };
        // The first run happens synchronously, so the flags are set immediately and the first
        // repost lands five minutes from now.
        pollRunnable.run();

    }
}
