package sdk.AppContext.core.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.network.base.client.HttpManager;
import app.tv.live.settings.SettingsManager;
import backend.BackendServer;
import backend.BackendSettings;

/** UrlHasher's failover: only a third failed check fetches the backup host, which then replaces the host of URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the rule alone, without the app's start-up
public class UrlHasherTest {
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer(new File("src/test/resources/backend-data"), 0);
        backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thirdFailedCheckSwitchesToTheBackupHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsManager.instance = new SettingsManager(); // a new process: no failures counted yet
        SettingsManager.getInstance().initStores(context);
        ApiClient.getInstance().init(context);
        BackendSettings.pointAt(context, backend.baseUrl());
        // the check request goes to a port that nothing listens on
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE).edit()
                .putString(ApiEndpoint.OLD_API_IPINFO.getTag(), "http://127.0.0.1:" + closedPort).commit();
        HttpClient.init(context);

        UrlHasher hasher = new UrlHasher();
        String url = "http://localhost:" + closedPort + "/api/live/v1/pindaos";
        hasher.recordFailure(false);
        hasher.recordFailure(false);
        waitForCalls();
        assertEquals("two failures keep the host", url, hasher.rewriteUrl(url));

        hasher.recordFailure(false);
        waitForCalls();
        waitForCalls();
        assertEquals("http://127.0.0.1:" + closedPort + "/api/live/v1/pindaos", hasher.rewriteUrl(url));
    }

    private static void waitForCalls() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Thread.sleep(50);
        while (HttpManager.getInstance().getClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
