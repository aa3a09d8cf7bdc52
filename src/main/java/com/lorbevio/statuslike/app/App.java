/*
 * Application subclass that, in the app's main process, starts the Audience Network ad SDK and
 * registers the high-importance notification channel "channel1" that the messaging service posts
 * to.
 */
package com.lorbevio.statuslike.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The ad SDK can run in its own process, and all of this setup is skipped there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        AudienceNetworkAds.initialize(this);
        AdSettings.setIntegrationErrorMode(
                AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id given to builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "channel1",
                    "Channel 1", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("This is Channel 1");
            NotificationManager manager = getSystemService(
                    NotificationManager.class);
            manager.createNotificationChannel(channel);

        }


    }
}
