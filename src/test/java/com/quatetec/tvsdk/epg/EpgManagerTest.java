package com.quatetec.tvsdk.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.protobuf.Any;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.Common;
import api.live.ProgramOuterClass;

/** The guide of a channel's day, fetched from the live domain the app's settings name (here 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class EpgManagerTest {

    @Test
    public void loadsTheDayOfAChannelFromTheLiveDomain() throws Exception {
        ProgramOuterClass.Programs day = ProgramOuterClass.Programs.newBuilder()
                .addPrograms(ProgramOuterClass.Program.newBuilder().setName("News").setStart(100).setEnd(200)).build();
        byte[] body = Common.Respone.newBuilder().setData(Any.pack(day)).build().toByteArray();
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/live/v1/epg", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("api.prefs", Context.MODE_PRIVATE).edit()
                    .putString("channels", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<String> result = new AtomicReference<>();
            EpgManager.getInstance().getEpg("cctv1", "20261216", new EpgLoaderCallback() {
                @Override public void onSuccess(String s) { result.set(s); done.countDown(); }
                @Override public void onFail(Throwable throwable) { done.countDown(); }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("pid=cctv1&date=20261216", query.get());
            assertEquals(day, ProgramOuterClass.Programs.parseFrom(Base64.decode(result.get(), Base64.DEFAULT)));
        } finally {
            server.stop(0);
        }
    }
}
