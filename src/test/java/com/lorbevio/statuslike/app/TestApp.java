package com.lorbevio.statuslike.app;

import android.content.pm.ProviderInfo;
import android.provider.Settings;

import com.google.firebase.provider.FirebaseInitProvider;

/**
 * The app as Robolectric runs it (it picks Test + the manifest's application class). Robolectric
 * does not start the manifest's content providers; this starts Firebase's as the OS would, before
 * App.onCreate, and gives the device the ANDROID_ID that every device has and Robolectric lacks.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".firebaseinitprovider";
        new FirebaseInitProvider().attachInfo(this, info);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
