/*
 * Builds request headers that describe the app, device and user, and performs plain GET requests
 * over HttpURLConnection. buildHeaders gathers values from settings, device and session helpers
 * and then lets the plugin manager replace the map; buildUpgradeHeaders adds the WebSocket upgrade
 * fields on top of it. A request goes through openConnection, which checks the URL and sets the
 * method, timeouts and headers, and then through readResponse, which rejects any non-200 status,
 * unwraps gzip and collects the body through readStream. fetchText wraps that path and turns every
 * failure into an empty string.
 */
package com.app.live.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import app.core.common.device.DeviceIdManager;
import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import tv.common.base.codec.TextEncoder;

public class HttpUtils {

    public static String urlEncode(String s) {
        // Empty or null input gives the literal text "null", so the header is still sent with a
        // value.
        if (TextUtils.isEmpty(s)) {
            return "null";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "null";
        }
    }

    /** buildHeaders —— 构建通用请求头（User-Agent / platform / areaCode 等） */
    public static Map<String, String> buildHeaders(Context ctx) {
        Map<String, String> headers = new HashMap<String, String>();
        // All puts share one try, so a throw from any helper stops the rest: headers added before
        // it are kept and later ones are missing.
        try {
            headers.put("User-Agent", "Kkl/Client1.2");
            headers.put("generation", ctx.getPackageName());
            headers.put("appVerCode", AppConfig.getAppCode() + "");
            headers.put("VsName", AppConfig.getAppVersion() + "");
            headers.put("platform", "android");
            headers.put("areaCode", urlEncode(SettingsManager.getInstance().getProvincesCode()));
            headers.put("AId", urlEncode(DeviceInfo.getAndroidId(ctx) + ""));
            headers.put("ethMac", urlEncode(DeviceInfo.getMacAddress(ctx) + ""));
            headers.put("Mac", urlEncode(DeviceInfo.getMacAddress(ctx) + ""));
            headers.put("DVersion", urlEncode(Build.VERSION.SDK_INT + ""));
            headers.put("DBrand", urlEncode(Build.BRAND));
            headers.put("DModel", urlEncode(Build.MODEL));
            headers.put("appid", urlEncode(AppConfig.getAppId() + ""));
            String uuid;
            // When the plugin reports a nonzero state, the uuid is made on each call from a random
            // UUID plus the current time, not from the stored device id, so it changes with every
            // request.
            if (PluginManager.getIsXDeviceState() != 0) {
                String time = UUID.randomUUID().toString();
                String hello = time + "-" + System.currentTimeMillis();
                String new_hello = TextEncoder.encode(hello);
                // The first 4 encoded characters, a fixed piece, the same 4 characters, a second
                // fixed piece and the first 8 characters make 32 characters; an encoded value
                // shorter than 8 throws here and ends header building.
                uuid = new_hello.substring(0, 4) + "Y3JhY2s=" + new_hello.substring(0, 4) + "dHZsaXZl" + new_hello.substring(0, 8);
                // Every '=', including the one inside the first fixed piece, becomes '9'.
                uuid = uuid.replaceAll("=", "9");
                headers.put("uuid", urlEncode(uuid));
            } else {
                headers.put("uuid", urlEncode(DeviceIdManager.getInstance(ctx).getUuid()));
            }
            headers.put("marketChannelName", HttpUtils.urlEncode(ChannelSettings.getMarketChannel()));
            headers.put("wcn", HttpUtils.urlEncode(ChannelSettings.defaultChannel));
            headers.put("DvId", HttpUtils.urlEncode(DeviceIdManager.getInstance(ctx).getHdDevice(ctx)));
            headers.put("language", HttpUtils.urlEncode(ctx.getResources().getConfiguration().locale.toString()));
            headers.put("userid", UserSession.getInstance().getUserId());
            headers.put("vip", UserSession.getInstance().isMember()+"");
            headers.put("authorization", UserSession.getInstance().getAuthorization());
            headers.put("badDevice", DeviceInfo.isOldAndroid() + "");
            headers.put("sessionId", AdTracker.currentSessionId());
        } catch (Throwable e) {
        }

        // 交给插件，有需要的话需要增加请求头
        try {
            // A non-empty map from the plugin replaces the whole map, so the headers built above
            // survive only if the plugin carries them over; a null or empty result keeps the
            // original.
            Map<String, String> newHeaders = PluginManager.interceptorHeader(headers);
            if (newHeaders != null && !newHeaders.isEmpty()) {
                headers = newHeaders;
            }
        } catch (Throwable e) {
        }

        return headers;
    }

    /** buildUpgradeHeaders —— 构建 WebSocket 升级请求头 */
    public static Map<String, String> buildUpgradeHeaders(Context ctx) {
        Map<String, String> headers = buildHeaders(ctx);
        // Writes into whatever map buildHeaders returned, including a map supplied by the plugin.
        headers.put("Connection", "Upgrade");
        headers.put("Upgrade", "websocket");
        return headers;
    }

    /** readResponse —— 读取 HttpURLConnection 响应体（支持 gzip 解压） */
    public static byte[] readResponse(HttpURLConnection connection) throws IOException {
        InputStream stream = null;
        try {
            int statusCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, becomes an
            // IOException.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Read connection failed: " + statusCode);
            }

            String encoding = connection.getHeaderField("Content-Encoding");
            // The check ignores case, so "GZIP" also matches.
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                stream = new GZIPInputStream(connection.getInputStream());
            } else {
                stream = connection.getInputStream();
            }

            return readStream(stream);
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // even when the status check throws; readStream may already have closed the stream,
            // and a second close is swallowed.
            closeQuietly(stream);
            connection.disconnect();
        }
    }

    /** readStream —— 读取输入流到字节数组 */
    public static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int length;
        // Reads in 8 KiB chunks, and the whole body ends up in memory.
        byte[] buffer = new byte[8 * 1024];
        while ((length = input.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        byte[] data = outputStream.toByteArray();
        closeQuietly(outputStream);
        // Closes the stream the caller passed in, so it cannot be reused afterwards.
        closeQuietly(input);
        return data;
    }

    /** requestBytes —— 发起 GET 请求并返回响应体，skipProxy 为 true 时不走代理 */
    public static byte[] requestBytes(String url, Map<String, String> headers, boolean skipProxy) throws IOException {
        HttpURLConnection connection = openConnection(url, headers, skipProxy);
        return readResponse(connection);
    }

    /** fetchText —— GET 请求获取文本内容，失败时返回空字符串 */
    public static String fetchText(String url) {
        // Any failure, including a bad URL, a timeout or a non-200 status, ends in "".
        try {
            HttpURLConnection connection = HttpUtils.openConnection(url, null, false);
            byte[] data = readResponse(connection);
            // Decodes with the platform default charset, which is UTF-8 on Android.
            return new String(data);
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    /** closeQuietly —— 关闭资源，忽略异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /** openConnection —— 创建 GET 连接并设置超时和请求头 */
    public static HttpURLConnection openConnection(String url, Map<String, String> headers, boolean skipProxy) throws IOException {
        // Only http and https URLs pass; any other URL fails before a connection is opened.
        if (!URLUtil.isNetworkUrl(url)) {
            throw new IOException("Create connection failed: url is invalid");
        }

        HttpURLConnection connection;
        if (skipProxy) {
            // Proxy.NO_PROXY bypasses the system proxy settings.
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection();
        }
        connection.setRequestMethod("GET");
        // Allows 2 s to connect and 4 s per read; redirects are followed, though HttpURLConnection
        // does not follow a redirect that switches between http and https.
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(4000);
        connection.setInstanceFollowRedirects(true);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends rather than replaces, so a key already set on the
                // connection would be sent twice.
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }
}
