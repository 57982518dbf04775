package splayer.core.service.http;

import android.content.Context;

import com.app.live.utils.Md5Util;
import com.app.live.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import splayer.core.service.SdkConfig;

/**
 * The streaming service's HTTP calls: control requests to the local service, the player library's
 * upgrade download and its reports.
 */
public class HttpHelper {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs the url and returns the body text; an HTTP error status throws.
     */
    public static String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().string();
        }
    }

    /**
     * The query parameters of a url (the part after '?', or all of it when there is none),
     * decoded; null for an empty one.
     */
    public static Map<String, String> getParams(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /**
     * Saves the body of url to dest, unpacking it when gzip is set; false when it fails.
     */
    public static boolean downloadFile(String url, boolean gzip, File dest) {
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            InputStream in = response.body().byteStream();
            if (gzip) {
                in = new GZIPInputStream(in);
            }
            try (InputStream source = in; OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = source.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }

    public static String fileMd5(File file) {
        return Md5Util.fileMd5(file);
    }

    /**
     * The version of the player library built into the app.
     */
    public static long getBuiltinVersion(Context context) {
        return SdkConfig.DEFAULT_VERSION_CODE;
    }

    /**
     * Lowercase hex MD5 of the bytes.
     */
    public static String sign(byte[] bytes) {
        try {
            return StringUtils.toHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * POSTs the JSON body to url; failures are only logged.
     */
    public static void post(String url, String body) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(body == null ? "" : body, MediaType.get("application/json")))
                .build();
        try (Response response = client.newCall(request).execute()) {
            LogWriter.write("[HttpHelper.post] " + url + " " + response.code());
        } catch (Exception e) {
            LogWriter.write("[HttpHelper.post] " + url + " failed: " + e);
        }
    }
}
