package app.main.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.core.base.helper.ApkInstaller;

/**
 * An upgrade package is fetched from a server on this machine; only one whose MD5 matches the
 * offered one is kept and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    private static final byte[] APK = "not really an apk, but bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String url;
    private final Application app = RuntimeEnvironment.getApplication();
    private String finished;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String download(String md5) {
        String path = ApkDownloader.getApkPath(app, "2.0");
        ApkDownloader.download(url, md5, path, new DownloadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void start() {
            }

            @Override
            public void onFinish(String p) {
                finished = p;
                ApkInstaller.installApk(app, p);
            }
        });
        return path;
    }

    @Test
    public void aPackageWithTheWrongMd5IsDeletedAndNotInstalled() {
        String path = download("0123456789abcdef0123456789abcdef");

        assertEquals(path, finished);
        assertFalse(new File(path).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPackageWithTheOfferedMd5GoesToTheInstaller() {
        String md5 = String.format("%032X", new java.math.BigInteger(1, md5Of(APK)));

        String path = download(md5);

        assertTrue(new File(path).isFile());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    private static byte[] md5Of(byte[] bytes) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
