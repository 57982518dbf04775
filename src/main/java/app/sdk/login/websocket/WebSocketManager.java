/*
 * Keeps one shared OkHttp WebSocket to a login endpoint and turns its text messages into session
 * actions: a ticket login, a login refresh after a scan, or a logout when the pushed auth matches
 * the current session. init must run first, because it builds the client and the request that
 * connect uses. The manager and the listener it creates share the current socket and the connected
 * flag, and the listener updates both on open, failure and close. After a failure that is not HTTP
 * 400, it posts a reconnect after a random delay, and a network change can start the same path.
 */
package app.sdk.login.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AppContext.core.http.ForwardInterceptor;
import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.HeaderInterceptor;
import sdk.AppContext.core.http.FilterInterceptor;
import app.tv.base.user.UserSession;
import app.core.common.qrcode.QrCodeListener;
import app.core.common.qrcode.QrCodeLoader;
import app.core.net.util.NetworkUtils;
import com.app.live.utils.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    public static WebSocketManager instance;
    public WebSocket webSocket;
    /**
     * Stays null until setConnected first runs. isConnected treats null as not connected, and
     * onConnectivityChanged uses null to skip reconnecting before any attempt has reported a
     * state.
     */
    public AtomicBoolean connected = null;
    public QrCodeListener callback;
    public Context context;
    public OkHttpClient httpClient;
    public Request request;
    /**
     * Used only to drop pending callbacks. Reconnects are posted on TaskRunner's main handler
     * instead, so clearing this handler does not cancel them.
     */
    public Handler handler = new Handler();

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * The field and flag are cleared before the socket is cancelled. That way, when a failure
     * callback arrives for this socket, it no longer matches the current socket and returns
     * without scheduling a reconnect.
     */
    public void disconnect() {
        if (isConnected()) {
            WebSocket socket = webSocket;
            webSocket = null;
            setConnected(false);
            socket.cancel();
            socket.close(1001, "客户端主动关闭连接");
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void connect() {
        if (isConnected()) {
            log("WebSocket 已经连接！");
            return;
        }
        log("connect");
        // The old socket is cancelled before it is replaced. Once the new socket is assigned,
        // callbacks from the old one fail the current-socket check in onFailure.
        if (webSocket != null) {
            webSocket.cancel();
        }
        webSocket = httpClient.newWebSocket(request , createListener());
    }

    public void onConnectivityChanged() {
        log("ConnectivityManager.CONNECTIVITY_ACTION");
        // A reconnect is scheduled only when the network is up, a socket object exists, a state
        // has been recorded, and that state is not connected, as after a failure left the flag
        // false.
        if (NetworkUtils.isNetworkAvailable(context) && webSocket != null && connected != null && !isConnected()) {
            log("connectFromReConnect continue");
            setConnected(false);
            scheduleReconnect();
        } else {
            log("connectFromReConnect return");
        }
    }

    public final WebSocketListener createListener() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                log("WebSocket onMessage:" + bytes.toString());
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                log("WebSocket 打开:" + response.toString());
                // 101 (Switching Protocols) is the status of a successful WebSocket upgrade; any
                // other code leaves the flag false.
                boolean isSuccess = (response.code() == 101);
                setConnected(isSuccess);
                WebSocketManager.this.webSocket = webSocket;
                log("WebSocket 连接成功: " + isSuccess);
                if (isSuccess && callback != null) {
                    callback.onTimeout();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                log("WebSocket onMessage:" + text);
                handleMessage(text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                log("WebSocket 连接失败：" + Log.getStackTraceString(t));
                // Ignores failures from sockets that are no longer current, such as one replaced
                // by connect or cleared by disconnect.
                if (webSocket != WebSocketManager.this.webSocket) {
                    return;
                }
                setConnected(false);
                // A 400 response ends retrying; every other failure notifies the callback and
                // schedules a reconnect.
                if (isBadRequest(response)) {
                    log("WebSocket code = 400, 取消长连接");
                } else {
                    if(handler!=null) handler.removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.onError();
                    }
                    scheduleReconnect();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                resetState();
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                resetState();
            }

            // onClosing and onClosed both call this, so a single close can clear the state and
            // call onClose twice.
            public final void resetState() {
                WebSocketManager.this.webSocket = null;
                setConnected(false);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (callback != null) {
                    callback.onClose();
                }
            }
        };
    }


    /**
     * The HTTP client is built once and reused by later init calls, but the request is rebuilt each
     * time from the current websocket URL.
     */
    public void init(Context context, QrCodeListener callback) {
        this.context = context;
        log("init");
        // The client is built once. Its interceptors run in the order they are added.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ForwardInterceptor())
                    .addInterceptor(new HeaderInterceptor(context , true))
                    .addInterceptor(new FilterInterceptor())
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .pingInterval(15, TimeUnit.SECONDS)
                    .pingInterval(30 * 1000 , TimeUnit.MILLISECONDS)
                    .build();
        }
        request = new Request.Builder().url(ApiClient.getInstance().getWebsocketUrl()).build();
        this.callback = callback;
        connect();
    }

    public boolean isConnected() {
        return webSocket != null && connected != null && connected.get();
    }

    /**
     * onFailure can pass a null response when no HTTP reply arrived. The catch turns that into
     * false, so network errors take the reconnect path.
     */
    public final boolean isBadRequest(Response response) {
        try {
            return response.code() == 400;
        } catch (Throwable t) {
            return false;
        }
    }

    public void scheduleReconnect() {
        if (NetworkUtils.isNetworkAvailable(context)){
            // connect checks isConnected again when the posted task runs, so a reconnect that
            // fires after a successful open does nothing.
            if (!isConnected()) {
                // 生成随机时间（单位：毫秒）
                int delay = new Random().nextInt(14000) + 1000; // 生成 1000 到 14999 之间的随机数
                log("WebSocket 重试时间：" + delay);
                TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            connect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, delay);
            }
        }
    }

    public final void handleMessage(String message) {
        // These codes must match the data_type values the server sends; any other value is
        // ignored.
        int DATA_TYPE_LOGIN_CODE = 1;
        int DATA_TYPE_AFTER_SCAN = 2;
        int DATA_TYPE_LOGOUT_FROM_PC = 3;
        try {
            // Malformed JSON or a missing data_type is logged and ignored, as are unknown types.
            JSONObject jsonObject = new JSONObject(message);
            int type  = jsonObject.getInt("data_type");
            if (type == DATA_TYPE_LOGIN_CODE) { // 使用 ticket 登录
                // value holds a JSON string that is parsed a second time. For example,
                // {"data_type":1,"value":"{\"ticket\":\"abc\"}"} logs in with ticket abc, and a
                // missing ticket passes an empty string.
                String ticket= new JSONObject(jsonObject.getString("value")).optString("ticket", "");
                UserSession.getInstance().loginWithTicket(ticket);
            } else if (type == DATA_TYPE_AFTER_SCAN) { // 延迟 100 毫秒后刷新登录
                // The refresh and the success broadcast run on the main thread 100 ms later, not
                // inside the socket callback.
                TaskRunner.getInstance().postOnMainThreadDelayed(() -> onLoginSuccess(), 100);
            } else if (type == DATA_TYPE_LOGOUT_FROM_PC) { // auth 与当前会话一致时退出登录
                try {
                    // A missing auth yields an empty string, which leads to a logout only if the
                    // session's authorization is also empty. Any exception in this branch is
                    // dropped without logging, unlike the outer JSONException handler.
                    String auth = new JSONObject(jsonObject.getString("value")).optString("auth", "");
                    if (auth.equals(UserSession.getInstance().getAuthorization())) {
                        clearSession();
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        } catch (JSONException e) {
            log(Log.getStackTraceString(e));
        }
    }

    private void onLoginSuccess() {
        UserSession.getInstance().refreshLogin();
        notifySuccess();
    }

    /**
     * The AtomicBoolean is created on first use, so the first call also moves connected from null
     * to a real state.
     */
    public final void setConnected(boolean connected) {
        if (this.connected == null) {
            this.connected = new AtomicBoolean(connected);
        } else {
            this.connected.set(connected);
        }
    }

    public final void clearSession() {
        UserSession.getInstance().clearUserState();
        UserSession.getInstance().logout();
    }

    public final void notifySuccess() {
        QrCodeLoader.getInstance().sendSuccessBroadcast();
    }

    /**
     * Every log call in the class produces no output, though the message strings passed in are
     * still built.
     */
    public final void log(String msg) {
        // 日志输出已关闭
    }
}
