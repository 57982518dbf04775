package sdk.AppContext.core.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.network.base.client.HttpManager;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

/**
 * A client on the app's HTTP cache: a response is kept maxAgeMillis, and a cached one up to
 * maxStaleMillis past that is still served.
 */
public class CacheClient {

    public static OkHttpClient create(Context context, final long maxStaleMillis, final long maxAgeMillis) {
        final CacheControl stale = new CacheControl.Builder()
                .maxStale((int) (maxStaleMillis / 1000), TimeUnit.SECONDS)
                .build();
        return HttpManager.getInstance().getClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().cacheControl(stale).build()))
                .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAgeMillis / 1000)
                        .build())
                .build();
    }
}
