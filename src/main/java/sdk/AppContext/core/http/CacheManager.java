/*
 * Holds a context and a PreferenceStore built from it, and exposes UrlHasher's URL rewriting as an
 * instance method.
 */
package sdk.AppContext.core.http;

import android.content.Context;

import com.app.live.utils.PreferenceStore;

public class CacheManager {
    public Context context = null;
    public PreferenceStore store = null;
    public CacheManager(Context context){
        this.context = context;
        this.store = new PreferenceStore(context);
    }

    public String hashUrl(String url){
        return UrlHasher.getInstance().rewriteUrl(url);
    }

}
