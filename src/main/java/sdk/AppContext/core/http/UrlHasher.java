package sdk.AppContext.core.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import app.tv.live.settings.SettingsManager;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UrlHasher {
    private static final String FALLBACK_VALUE = "aHR0cDovL3hpbmdrb25nLXByb2Qub3NzLWNuLWJlaWppbmcuYWxpeXVuY3MuY29tL2tzZGZsMmlqMG1zZGZuc2prbmpod2Vpb3Bqb3BrZ2Rzam5xMS9za2RzZnNmc2RsZmt3ZQ==";
    public static UrlHasher instance;

    public String host = "";
    public int failCount = 0;

    public UrlHasher() {
        init();
    }

    public static UrlHasher getInstance() {
        if (instance == null) {
            synchronized (UrlHasher.class) {
                if (instance == null) {
                    instance = new UrlHasher();
                }
            }
        }
        return instance;
    }

    public final String getRemoteUrl() {
        String url = SettingsManager.getInstance()
                .getStringOrEmpty("url_rp");
        if (TextUtils.isEmpty(url)) {
            url = new String(Base64.decode(FALLBACK_VALUE.getBytes(), Base64.DEFAULT));
        }
        return url;
    }

    public final void init() {
        host = SettingsManager.getInstance()
                .getStringOrEmpty("host_rp");
        failCount = SettingsManager.getInstance()
                .getInt("fail_rp");
    }

    /**
     * Counts failed requests; after a failed check request once the count has reached three,
     * the count is reset and the host is fetched again from the remote address.
     */
    public void recordFailure(boolean success) {
        if (success) {
            SettingsManager.getInstance()
                    .putInt("fail_rp", 0);
            return;
        }
        failCount++;
        SettingsManager.getInstance()
                .putInt("fail_rp", failCount);
        HttpClient.enqueue(ApiClient.getInstance().getIpInfo(), new HttpClient.ResponseCallback() {
            @Override
            public void handleResponse(Call call, Response response) {
                SettingsManager.getInstance()
                        .putInt("fail_rp", 0);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (getFailCount(UrlHasher.this) < 3)
                    return;
                SettingsManager.getInstance()
                        .putInt("fail_rp", 0);
                downloadHost(UrlHasher.this, getRemoteUrl(UrlHasher.this));
            }
        });
    }


    /**
     * Replaces the host of the given URL with the stored host, if one is set.
     */
    public String rewriteUrl(String url) {
        if (TextUtils.isEmpty(host))
            return url;

        try {
            Uri uri = Uri.parse(url);
            url = url.replace(uri.getHost(), host);
            return url;
        } catch (Exception e) {
            return url;
        }
    }

    public final void downloadHost(String url) {
        if (url == null)
            return;
        HttpClient.enqueue(
                new Request.Builder().url(url)
                        .get()
                        .build(),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void handleResponse(Call call, Response response) {
                        try {
                            int code = response.code();
                            String body = response.body().string();
                            if (code == 200) {
                                body = trimBody(body);
                                setHostValue(UrlHasher.this, body);
                                SettingsManager.getInstance()
                                        .putString("host_rp", body);
                            }
                        } catch (Exception e) {
                        }
                    }

                    public final String trimBody(String body) {
                        if (TextUtils.isEmpty(body))
                            return body;
                        return body.trim().replaceAll("\n", "");
                    }
                }
        );
    }

    public static int getFailCount(final UrlHasher hasher) {
        return hasher.failCount;
    }

    public static void downloadHost(final UrlHasher hasher, final String url) {
        hasher.downloadHost(url);
    }

    public static String setHostValue(final UrlHasher hasher, final String value) {
        hasher.host = value;
        return value;
    }

    public static String getRemoteUrl(final UrlHasher hasher) {
        return hasher.getRemoteUrl();
    }
}
