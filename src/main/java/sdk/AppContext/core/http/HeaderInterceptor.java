/*
 * OkHttp interceptor that sets headers from HttpUtils on every request and strips the Vary header
 * from each response. The useUpgrade flag, fixed at construction, chooses buildUpgradeHeaders over
 * buildHeaders.
 */
package sdk.AppContext.core.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import com.app.live.utils.HttpUtils;

public class HeaderInterceptor implements Interceptor {
    public Context context = null;
    /**
     * Stays false with the one-argument constructor, so that form uses the standard header set.
     */
    public boolean useUpgrade = false;

    public HeaderInterceptor(Context context) {
        super();
        this.context = context;
    }

    public HeaderInterceptor(Context context,boolean useUpgrade){
        super();
        this.context = context;
        this.useUpgrade = useUpgrade;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> headers = null;
        try {
            if(this.useUpgrade){
                headers = HttpUtils.buildUpgradeHeaders(this.context);
            }else {
                headers = HttpUtils.buildHeaders(this.context);
            }
        }catch (Exception e){

        }
        // If header building throws or returns an empty or null map, the request goes out
        // unchanged.
        if (headers != null && headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (String key : headers.keySet()) {
                // header() replaces any existing value for the key, and the concatenation turns a
                // null value into the text "null".
                builder.header(key, "" + headers.get(key));
            }
            request = builder.build();
        }

        Response response = chain.proceed(request);

        // Vary is dropped before the response returns, so callers above this interceptor never see
        // it.
        return response.newBuilder().removeHeader("Vary").build();
    }

}
