/*
 * Checks under Robolectric that creating the application alone, with no activity launched,
 * registers notification channel "channel1" with IMPORTANCE_HIGH.
 */
package com.lorbevio.statuslike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startCreatesTheNotificationChannel() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel1"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("channel1").getImportance());
    }
}
