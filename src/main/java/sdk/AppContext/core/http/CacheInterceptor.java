/*
 * OkHttp interceptor that chooses a cache policy for each request from its String tag. A request
 * whose tag ApiClient reports as disabled is forced to the cache, and so is any request while the
 * network is unavailable. Otherwise, a request with no Cache-control header gets "public,
 * max-age=0". ApiClient must be initialised before the first request, because isDisabled reads its
 * preferences.
 */
package sdk.AppContext.core.http;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import java.io.IOException;

import app.core.net.util.NetworkUtils;

public class CacheInterceptor implements Interceptor {

    public final Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // A null or non-String tag becomes "", which is then looked up as the key "status_".
        String tag = request.tag() instanceof String ? (String) request.tag() : "";
        if (sdk.AppContext.core.http.ApiClient.getInstance().isDisabled(tag)) {
            // FORCE_CACHE makes OkHttp answer only from its cache, and it returns a 504 response
            // when nothing is cached.
            request = request
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            //网络不可用
            request = request
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();

        } else if (request.header("Cache-control") == null) {
            //接口没有设置cache-control的,自己加上
            request = request
                    .newBuilder()
                    .header("Cache-control", "public, max-age=0")
                    .build();
        }

        // Continues the chain with the request, rewritten or unchanged.
        return chain.proceed(request);
    }
}
