// Part of the backend replacement (see BackendServer): points the app at it on this machine by
// writing the per-tag domains that sdk.AppContext.core.http.ApiClient reads from "api.prefs", and
// the address UrlHasher fetches a backup host from ("url_rp"). Call it after ApiClient.init, which
// clears "api.prefs" when its config path changes.
package backend;

import android.content.Context;
import android.content.SharedPreferences;

import app.tv.live.settings.SettingsManager;
import sdk.AppContext.core.http.ApiEndpoint;

public class BackendSettings {

    public static void pointAt(Context context, String baseUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE).edit();
        for (ApiEndpoint endpoint : ApiEndpoint.values()) {
            String base = endpoint.getDomain().startsWith("ws://") ? baseUrl.replaceFirst("^http", "ws") : baseUrl;
            editor.putString(endpoint.getTag(), base);
        }
        editor.commit();
        SettingsManager.getInstance().getLiveConfig(context).putString("url_rp", baseUrl + "/rp");
    }

    /** As above, and the app's push socket (the "ws_api" setting WebSocketManager connects to) at the server's. */
    public static void pointAt(Context context, BackendServer backend) {
        pointAt(context, backend.baseUrl());
        SettingsManager.getInstance().getLiveConfig(context).putString("ws_api", backend.wsUrl());
    }
}
