/*
 * OkHttp interceptor that lets PluginManager.interceptorUrl substitute the request's URL before
 * the request continues down the chain.
 */
package sdk.AppContext.core.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.quatetec.tvsdk.plugin.PluginManager;

public class FilterInterceptor implements Interceptor {
    public final String tag = "FilterIntercepter";

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();
            if (request.url() != null) {
                String interceptedUrl = PluginManager.interceptorUrl(request.url().toString());
                // A null or empty result keeps the original URL; a non-empty one must be a valid
                // absolute HTTP or HTTPS URL, because HttpUrl.get throws otherwise.
                if (!TextUtils.isEmpty(interceptedUrl)) {
                    request = request.newBuilder().url(HttpUrl.get(interceptedUrl)).build();
                }
            }
            return chain.proceed(request);
        } catch (Throwable e) {
            return null;
        }
    }

}
