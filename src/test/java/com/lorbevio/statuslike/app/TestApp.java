package com.lorbevio.statuslike.app;

import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.Map;

/**
 * The app as Robolectric runs it (it picks Test + the manifest's application class). Robolectric
 * does not start the manifest's content providers; this starts Firebase's as the OS would, before
 * App.onCreate, and gives the device the ANDROID_ID that every device has and Robolectric lacks.
 * FileProvider keeps its roots for the whole JVM, while each test's app has storage dirs of its
 * own: they are forgotten here, as a new process would.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".firebaseinitprovider";
        new FirebaseInitProvider().attachInfo(this, info);
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
