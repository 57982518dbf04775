/*
 * Runs a blocking GET for a URL after rewriting it through UrlHasher and returns the raw response
 * body bytes, or null on any failure.
 */
package sdk.AppContext.core.http;

import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import app.common.base.ContextHolder;
import app.network.base.client.HttpManager;

public class CacheFetcher {

    public static byte[] fetch(String url, long maxStaleMillis, long maxAgeMillis, String type) {

        if (!TextUtils.isEmpty(url)) {
            byte[] body = null;
            // The rewritten URL, not the caller's original, is the one requested.
            url = UrlHasher.getInstance().rewriteUrl(url);
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.get();

                Request request = builder.build();

                Response response = null;

                // A caching client is used only when both durations are positive
                if (maxStaleMillis > 0 && maxAgeMillis > 0) {
                    // A new caching client is created on every call with these limits; otherwise
                    // the shared HttpManager instance executes the request.
                    response = CacheClient.create(ContextHolder.appContext, maxStaleMillis, maxAgeMillis).newCall(request).execute();
                } else {
                    response = HttpManager.getInstance().execute(request);
                }

                // A failure here or earlier leaves body null.
                body = response.body().bytes();
            }catch (Exception e){

            }

            return body;
        }

        // A null or empty url returns null without any network call.
        return null;
    }
}
