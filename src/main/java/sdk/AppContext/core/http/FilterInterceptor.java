package sdk.AppContext.core.http;

import O0OOou168O0OOoua9au168.Oo00ou180Oo00ouab0u180;
import O0OOou168O0OOoua9au168.Oo0OOu182Oo0OOub90u182;
import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;

import android.text.TextUtils;

import com.quatetec.tvsdk.plugin.PluginManager;

public class FilterInterceptor implements Oo0OOu182Oo0OOub90u182 {
    public final String tag = "FilterIntercepter";

    /**
     * Any Throwable, including failures from later interceptors, makes this return null instead of
     * a response.
     */
    @Override
    public OoOou192OoOou924u192 intercept(Oo0OOu182Oo0OOub90u182.oOooOu119oOooOu1051u119_2 chain) {
        try {
            OoO0Ou18cOoO0Ou48fu18c request = chain.oOoOŞoOoO๓Ş();
            if (request.O0o00ŬO0o00̹Ŭ() != null) {
                String _url = PluginManager.interceptorUrl(request.O0o00ŬO0o00̹Ŭ().toString());
                // The url is replaced only when interceptorUrl gives a non-empty string.
                if (!TextUtils.isEmpty(_url)) {
                    request = request.O0Oo0ũO0Oo0ಒũ().O0oO0űO0oO0ƙű(Oo00ou180Oo00ouab0u180.O0oooŷO0oooـŷ(_url)).oOoooĚoOoooюĚ();
                }
            }
            return chain.oOOooşoOOooವş(request);
        } catch (Throwable e) {
            return null;
        }
    }

}
