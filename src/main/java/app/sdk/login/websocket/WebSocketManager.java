package app.sdk.login.websocket;

import O0OOou168O0OOoua9au168.Oo0oOu186Oo0oOu842u186;
import O0OOou168O0OOoua9au168.OoO0Ou18cOoO0Ou48fu18c;
import O0OOou168O0OOoua9au168.OoOou192OoOou924u192;
import O0OOou168O0OOoua9au168.Ooo0Ou197Ooo0Oua98u197;
import O0OOou168O0OOoua9au168.Ooo0ou198Ooo0oue11u198;

import O0Oo0u169O0Oo0uc92u169.O00oou165O00oou4c2u165_2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AppContext.core.http.ForwardInterceptor;
import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.HeaderInterceptor;
import app.sdk.login.network.ResponseInterceptor;
import app.sdk.login.session.SessionManager;
import app.sdk.login.util.NetworkUtil;
import com.app.live.utils.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {
    public static WebSocketManager instance;
    public Ooo0Ou197Ooo0Oua98u197 webSocket;
    /**
     * Stays null until the first setConnected call, so a null value means no connect attempt has
     * reported back yet.
     */
    public AtomicBoolean connected = null;
    public SocketCallback callback;
    public Context context;
    public Oo0oOu186Oo0oOu842u186 executor;
    public OoO0Ou18cOoO0Ou48fu18c client;
    public Handler handler = new Handler();

    /**
     * Lazily creates the single instance; the second null check under the class lock stops two
     * threads from each building one.
     */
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
     * Clears the handler and sets it to null, so later handler cleanups in the listener are
     * skipped.
     */
    public void disconnect() {
        if (isConnected()) {
            webSocket.cancel();
            webSocket.oOOooşoOOooವş(1001, "客户端主动关闭连接");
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
        executor.Oo0o0ƄOo0o0కƄ(client , createListener());
    }

    public void onConnectivityChanged() {
        log("ConnectivityManager.CONNECTIVITY_ACTION");
        // Reconnects only if a socket object is held and at least one attempt has set the flag,
        // but the link is not marked up.
        if (NetworkUtil.isNetworkAvailable(context) && webSocket != null && connected != null && !isConnected()) {
            log("connectFromReConnect continue");
            setConnected(false);
            scheduleReconnect();
        } else {
            log("connectFromReConnect return");
        }
    }

    public final Ooo0ou198Ooo0oue11u198 createListener() {
        return new Ooo0ou198Ooo0oue11u198() {
            @Override
            public void O000oŠO000o͗Š(Ooo0Ou197Ooo0Oua98u197 webSocket, O00oou165O00oou4c2u165_2 bytes) {
                super.O000oŠO000o͗Š(webSocket, bytes);
                log("WebSocket onMessage:" + bytes.toString());
            }

            @Override
            public void O00ooťO00ooӂť(Ooo0Ou197Ooo0Oua98u197 webSocket, OoOou192OoOou924u192 response) {
                super.O00ooťO00ooӂť(webSocket, response);
                log("WebSocket 打开:" + response.toString());
                // Only a 101 status counts as a successful open; the socket reference is stored
                // either way.
                boolean isSuccess = (response.O00ooťO00ooӂť() == 101);
                setConnected(isSuccess);
                WebSocketManager.this.webSocket = webSocket;
                log("WebSocket 连接成功: " + isSuccess);
                if (isSuccess && callback != null) {
                    callback.onTimeout();
                }
            }

            @Override
            public void oOOooşoOOooವş(Ooo0Ou197Ooo0Oua98u197 webSocket, String text) {
                super.oOOooşoOOooವş(webSocket, text);
                log("WebSocket onMessage:" + text);
                handleMessage(text);
            }

            @Override
            public void oOoOŞoOoO๓Ş(Ooo0Ou197Ooo0Oua98u197 webSocket, Throwable t, OoOou192OoOou924u192 response) {
                super.oOoOŞoOoO๓Ş(webSocket, t, response);
                log("WebSocket 连接失败：" + Log.getStackTraceString(t));
                setConnected(false);
                // A 400 response ends reconnecting; every other failure notifies the callback and
                // schedules another attempt.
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
            public void oOooOęoOooOၑę(Ooo0Ou197Ooo0Oua98u197 webSocket, int code, String reason) {
                super.oOooOęoOooOၑę(webSocket, code, reason);
                resetState();
            }

            @Override
            public void oOoooĚoOoooюĚ(Ooo0Ou197Ooo0Oua98u197 webSocket, int code, String reason) {
                super.oOoooĚoOoooюĚ(webSocket, code, reason);
                resetState();
            }

            // Shared by both close callbacks, so either one leaves the socket null and the flag
            // false before onClose runs.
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
     * The executor is built once and reused by later init calls, but the client is rebuilt each
     * time from the current websocket URL.
     */
    public void init(Context context, SocketCallback callback) {
        this.context = context;
        log("init");
        if (executor == null) {
            executor = new Oo0oOu186Oo0oOu842u186.oOooou11aoOooou44eu11a_2()
                    .oOooOęoOooOၑę(new ForwardInterceptor())
                    .oOooOęoOooOၑę(new HeaderInterceptor(context , true))
                    .oOooOęoOooOၑę(new ResponseInterceptor())
                    .O0oo0ŴO0oo0ဉŴ(60, TimeUnit.SECONDS)
                    .O0oO0űO0oO0ƙű(60, TimeUnit.SECONDS)
                    .O000oŠO000o͗Š(60, TimeUnit.SECONDS)
                    .O0OooūO0Oooېū(15, TimeUnit.SECONDS)
                    .O0OooūO0Oooېū(30 * 1000 , TimeUnit.MILLISECONDS)
                    .oOoOŞoOoO๓Ş();
        }
        client = new OoO0Ou18cOoO0Ou48fu18c.oOooOu119oOooOu1051u119_2().O0o0oůO0o0oͻů(ApiClient.getInstance().getWebsocketUrl()).oOoooĚoOoooюĚ();
        // The callback is stored before connect() so the new listener reports to it.
        this.callback = callback;
        connect();
    }

    public boolean isConnected() {
        return webSocket != null && connected != null && connected.get();
    }

    /**
     * Any exception, such as a null response on failure, counts as not 400, so the caller
     * reconnects.
     */
    public final boolean isBadRequest(OoOou192OoOou924u192 response) {
        try {
            return response.O00ooťO00ooӂť() == 400;
        } catch (Throwable t) {
            return false;
        }
    }

    public void scheduleReconnect() {
        if (NetworkUtil.isNetworkAvailable(context)){
            if (!isConnected()) {
                // 生成随机时间（单位：毫秒）
                int delay = new Random().nextInt(14000) + 1000; // 生成 1000 到 14999 之间的随机数
                log("WebSocket 重试时间：" + delay);
                // Posted on the TaskRunner main handler, not on this.handler, so
                // removeCallbacksAndMessages on this.handler does not cancel it.
                TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // connect() checks isConnected() again, so an earlier retry that
                            // already succeeded makes this one a no-op.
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
        int DATA_TYPE_LOGIN_CODE = 1;
        int DATA_TYPE_AFTER_SCAN = 2;
        int DATA_TYPE_LOGOUT_FROM_PC = 3;
        try {
            // Malformed JSON or a missing data_type becomes a RuntimeException thrown out of the
            // message callback; unknown types are ignored.
            JSONObject jsonObject = new JSONObject(message);
            int type  = jsonObject.getInt("data_type");
            if (type == DATA_TYPE_LOGIN_CODE) { // 使用 ticket 登录
                // The value field holds a nested JSON string; a missing ticket is passed on as an
                // empty string.
                String ticket= new JSONObject(jsonObject.getString("value")).optString("ticket", "");
                SessionManager.getInstance().loginWithTicket(ticket);
            } else if (type == DATA_TYPE_AFTER_SCAN) { // 延迟 100 毫秒后刷新登录
                SessionManager.getInstance().runAfter(100 , () -> onLoginSuccess());
            } else if (type == DATA_TYPE_LOGOUT_FROM_PC) { // auth 与当前会话一致时退出登录
                try {
                    String auth = new JSONObject(jsonObject.getString("value")).optString("auth", "");
                    // A missing auth becomes an empty string, and parse errors in this branch are
                    // swallowed, leaving the session as it is.
                    if (auth.equals(SessionManager.getInstance().getAuth())) {
                        clearSession();
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void onLoginSuccess() {
        SessionManager.getInstance().refreshLogin();
        notifySuccess();
    }

    /**
     * Creates the AtomicBoolean on first use and reuses it afterwards.
     */
    public final void setConnected(boolean connected) {
        if (this.connected == null) {
            this.connected = new AtomicBoolean(connected);
        } else {
            this.connected.set(connected);
        }
    }

    public final void clearSession() {
        SessionManager.getInstance().clearLogin();
        SessionManager.getInstance().logout();
    }

    public final void notifySuccess() {
        QrCodeLoader.getInstance().sendSuccessBroadcast();
    }

    public final void log(String msg) {
        // 日志输出已关闭
    }
}
