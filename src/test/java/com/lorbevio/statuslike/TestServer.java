package com.lorbevio.statuslike;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.config.AppConfig;
import app.model.VideoItem;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

/**
 * One API stand-in per test run; the app's fixed URLs point at it through statuslike.host.
 */
public final class TestServer {
    public static final ApiServer SERVER = ApiServer.start(0);

    static {
        System.setProperty("statuslike.host", SERVER.url());
    }

    public static String baseUrl() {
        return SERVER.url() + "/full_status/";
    }

    /** Runs the main looper until the condition holds (answers arrive there), for 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (SERVER) {
                if (condition.getAsBoolean()) {
                    return true;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Flips every network the connectivity manager lists to CONNECTED or DISCONNECTED. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Signs in through the Google and Firebase stand-ins, with name and email saved in "user_pref" as the app does. */
    public static void signIn(String googleId, String name, String email) {
        AppConfig.saveUserPrefs(RuntimeEnvironment.getApplication(), name, email, null);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(GoogleSignIn.getSignedInAccountFromIntent(
                new Intent().putExtra(GoogleSignIn.EXTRA_ID, googleId).putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                        .putExtra(GoogleSignIn.EXTRA_NAME, name)).getResult().getIdToken(), null));
    }

    /** Page 1 of AppVideoList.php as a list host's adapter hands it over (ad slot at AD_INDEX). */
    public static ArrayList<VideoItem> videoListPage() throws IOException {
        try (InputStream in = new URL(baseUrl() + AppConfig.appVideoListFile).openStream()) {
            return new Gson().fromJson(JsonParser.parseString(new String(in.readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject().get("status_video_list"),
                    new TypeToken<ArrayList<VideoItem>>() {
                    }.getType());
        }
    }
}
