/*
 * Checks that AppConfig.sendViewCount reaches the server: it points AppConfig at the shared test
 * server, sets a device id, records the server's view count for video "9", sends one view and
 * waits until that count is exactly one higher.
 */
package app.config;

import static org.junit.Assert.assertTrue;

import com.lorbevio.statuslike.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void sendViewCountMakesTheServerCountTheView() {
        ApiServer server = TestServer.SERVER;
        AppConfig.baseUrl = TestServer.baseUrl();
        AppConfig.deviceId = "device-1";
        int before = server.views("9");
        AppConfig.sendViewCount(RuntimeEnvironment.getApplication(), "9");
        assertTrue(TestServer.waitFor(() -> server.views("9") == before + 1));
    }
}
