package app.network.base.client;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the app's one OkHttpClient (set by sdk.AppContext.core.http.HttpClient.init) and runs
 * requests on it. Before init a plain client is used.
 */
public class HttpManager {

    public static final HttpManager INSTANCE = new HttpManager();
    public OkHttpClient client;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setClient(OkHttpClient client) {
        this.client = client;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void enqueue(Request request, Callback callback) {
        getClient().newCall(request).enqueue(callback);
    }

    public Response execute(Request request) throws IOException {
        return getClient().newCall(request).execute();
    }
}
