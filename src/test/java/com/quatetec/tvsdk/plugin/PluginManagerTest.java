package com.quatetec.tvsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import api.Common;
import api.live.Channel;
import com.google.protobuf.Any;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.tv.core.plugin.PluginUpdater;

/** The playback plugin: loaded from its file through the invoker, it brings the backend's channels. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private final MockWebServer backend = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        Channel.PGroup.Builder group = Channel.PGroup.newBuilder().setGId("g1").setGName("央视").setTp(Channel.PgType.PgTypeCctv);
        for (int i = 1; i <= 3; i++) {
            group.addPs(Channel.PinDao.newBuilder().setPid("cctv" + i).setPName("CCTV-" + i).setPNumber(i)
                    .addStreams(Channel.Stream.newBuilder().setUrl("http://127.0.0.1/live/" + i)));
        }
        Channel.Plist plist = Channel.Plist.newBuilder().addList(group).build();
        byte[] answer = Common.Respone.newBuilder().setData(Any.pack(plist)).build().toByteArray();
        backend.enqueue(new MockResponse().setBody(new Buffer().write(answer)));
        backend.start(InetAddress.getByName("127.0.0.1"), 0);
        context = RuntimeEnvironment.getApplication();
        // The app's setting that points the "channels" endpoint at this machine.
        context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE).edit()
                .putString("channels", "http://127.0.0.1:" + backend.getPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        PluginManager.invoker = null;
        backend.shutdown();
    }

    @Test
    public void pluginLoadsFromItsFileAndBringsTheBackendsChannels() throws Exception {
        CountDownLatch loaded = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger(-2);
        PluginManager.init(context, false, false, "com.norrovex.base.player.LiveHost", (c, msg) -> {
            code.set(c);
            loaded.countDown();
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(0, code.get());
        assertTrue("the built-in plugin file is installed",
                PluginUpdater.getInstance().getPluginFile(context, "vaci_plugin").exists());

        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<byte[]> bytes = new AtomicReference<>();
        PluginManager.loadAllChannels(new ChannelDataLoadCallback() {
            @Override public void onSuccess(byte[] b) { bytes.set(b); answered.countDown(); }
            @Override public void onFailure(Throwable th) { answered.countDown(); }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertNotNull("the channel list arrived", bytes.get());
        Channel.Plist plist = Common.Respone.parseFrom(bytes.get()).getData().unpack(Channel.Plist.class);
        List<String> names = new ArrayList<>();
        for (Channel.PinDao p : plist.getList(0).getPsList()) {
            names.add(p.getPName());
        }
        assertEquals(List.of("CCTV-1", "CCTV-2", "CCTV-3"), names);
        assertEquals("/api/live/v1/pindaos", backend.takeRequest().getPath());
    }
}
