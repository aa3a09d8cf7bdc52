package com.lorbevio.statuslike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
}
