package sdk.AppContext.core.http;

import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;

import android.text.TextUtils;

import app.common.base.ContextHolder;
import sdk.network.core.client.HttpClient;

public class CacheFetcher {

    /**
     * Returns the response body bytes, or null when url is null or empty or when any Exception is
     * thrown while building, sending or reading.
     */
    public static byte[] fetch(String url, long maxStaleMillis, long maxAgeMillis, String type) {

        if (!TextUtils.isEmpty(url)) {
            byte[] rnt = null;
            // The request goes to the hashed form of url, not to url itself.
            url = UrlHasher.getInstance().hash(url);
            try {
                OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2 builder = new OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2();
                builder.O0o0oůO0o0oͻů(url);
                builder.oOOooşoOOooವş();

                OoO0Ou18cOoO0Ou48fu18c request = builder.oOoooĚoOoooюĚ();

                OoOou192OoOou924u192 response = null;

                // A caching client is used only when both durations are positive
                if (maxStaleMillis > 0 && maxAgeMillis > 0) {
                    response = CacheClient.create(ContextHolder.appContext, maxStaleMillis, maxAgeMillis).oOooOęoOooOၑę(request).O00ooťO00ooӂť();
                } else {
                    response = HttpClient.getInstance().newCall(request);
                }

                // A failure here or earlier leaves rnt null.
                rnt = response.oOoOŞoOoO๓Ş().bytes();
            }catch (Exception e){

            }

            return rnt;
        }

        return null;
    }
}
