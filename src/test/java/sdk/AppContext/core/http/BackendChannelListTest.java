package sdk.AppContext.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.live.Channel;
import backend.BackendServer;
import backend.BackendSettings;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** The app's own client fetches the channel list from the backend replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public class BackendChannelListTest {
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
    public void channelListComesThroughApiClientAndHttpClient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendSettings.pointAt(context, backend.baseUrl());

        ApiEndpoint channels = ApiEndpoint.API_CHANNEL;
        String url = ApiClient.getInstance().resolveUrl(channels);
        assertEquals(backend.baseUrl() + channels.getPath(), url);

        AtomicReference<Channel.Plist> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.enqueue(new Request.Builder().url(url).tag(channels.getTag()).get().build(),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void handleResponse(Call call, Response response) {
                        try {
                            result.set(AppContext.parse(Channel.Plist.class, response.body().bytes()));
                        } catch (IOException ignored) {
                        } finally {
                            done.countDown();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        Channel.Plist plist = result.get();
        assertNotNull(plist);
        assertEquals(2, plist.getListCount());
        assertEquals("CCTV-1 综合", plist.getList(0).getPs(0).getPName());
        assertEquals("ws1", plist.getList(1).getPs(0).getPid());
    }
}
