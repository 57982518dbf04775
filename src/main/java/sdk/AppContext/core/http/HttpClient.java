package sdk.AppContext.core.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.core.common.settings.NetworkSettings;
import app.network.base.client.HttpManager;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    public static Callback defaultCallback ;

    public abstract static class ResponseCallback implements Callback {


        /**
         * Passes the response to {@link #handleResponse}, swallows its exceptions
         * and closes the response body afterwards.
         */
        @Override
        public void onResponse(Call call, Response response) {
            try {
                handleResponse(call, response);
            } catch (Exception ignored) {

            } finally {
                if (response.body() != null)
                    response.body().close();
            }
        }

        public abstract void handleResponse(Call call, Response response);
    }


    public static void init(Context context) {
        HttpManager.getInstance().setClient(buildClient(context, 3000L, 5000L));
    }


    public static OkHttpClient buildClient(Context context, long connectTimeout, long readTimeout) {

        Cache cache = new Cache(new File(cacheDir(context)), 15 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new ForwardInterceptor());

        builder.addInterceptor(new HeaderInterceptor(context));

        builder.addInterceptor(new FilterInterceptor());

        if (!NetworkSettings.isProxyAllowed(false)) {
            builder.proxy(Proxy.NO_PROXY);
        }

        if (context != null) {
            builder.addInterceptor(new CacheInterceptor(context));
            builder.addNetworkInterceptor(new CacheInterceptor(context));
        }

        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);

        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);

        builder.cache(cache);

        return builder.build();
    }

    public static String cacheDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "httpcache";
    }


    /**
     * Async request by default callback
     */
    public static void enqueue(final Request request) {
        if (defaultCallback == null) {
            defaultCallback = new ResponseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void handleResponse(Call call, Response response) {
                }
            };
        }
        HttpManager.getInstance().enqueue(request, defaultCallback);
    }

    /**
     * Async request with callback
     */
    public static void enqueue(final Request request, final ResponseCallback callback) {
        if (request == null) {
            return;
        }
        if (callback == null) {
            enqueue(request);
        } else {
            HttpManager.getInstance().enqueue(request, callback);
        }
    }

}
