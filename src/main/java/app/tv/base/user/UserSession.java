/*
 * Keeps the app's login session in one shared instance: user id, authorization, QR ticket and the
 * raw user-info JSON live in fields and are mirrored into a preference store that init must
 * create, since every write skips the store while it is null. A QR login runs from requestQrCode,
 * which fetches a code, to pollQrLogin, which polls a status URL until an answer carries login
 * data; saveLoginInfo then writes that data to the fields, the store and the plugin params.
 * loginWithTicket reaches the same state with one request. After either login, scheduleLoginCheck
 * fetches the user info again and onLoginChanged reloads ads, channels, try-watch state and
 * registered players. logout clears the store and fields, calls the logout endpoint and empties
 * the plugin params.
 */
package app.tv.base.user;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrovex.base.user.entity.LoginInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.base.user.entity.UserInfo;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.common.base.ContextHolder;
import app.AppContext.module.popup.PopupAdManager;
import app.core.live.channel.ChannelListCache;
import app.tv.live.settings.SettingsManager;
import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import app.tv.base.player.PlayerListener;
import tv.live.app.trywatch.TryWatchManager;
import app.core.user.qrlogin.polling.PollListener;
import app.core.user.qrlogin.polling.PollerManager;
import app.tv.base.user.poll.QrCallback;
import com.app.live.utils.AdTracker;
import com.app.live.utils.ChannelCache;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.StringUtils;
import app.tv.core.report.PlaybackState;

public class UserSession {


    /**
     * Delegates to the nested holder, whose static INSTANCE is built when the JVM first
     * initializes that class, so the single session is created lazily without explicit locking.
     */
    public static UserSession getInstance() {
        return UserSession.ImageLoader.getInstance();
    }

    public static final class ImageLoader {

        public static final UserSession INSTANCE = new UserSession();

        public static UserSession getInstance() {
            return INSTANCE;
        }

    }


    /**
     * Set by init; the popup ad manager, channel cache and poller all receive it later, so it must
     * be set before any login change.
     */
    public Context context;
    /**
     * Empty until init loads it from the store or a login saves it.
     */
    public String authorization = "";
    /**
     * Store named "user_info"; null until init, and each setter checks it, so writes made before
     * init change only the in-memory field.
     */
    public PreferenceStore dateGrid;
    /**
     * User id; isLoggedIn treats a blank value as logged out.
     */
    public String context2 = "";
    /**
     * Current QR ticket, mirrored under the store key "ticket" by saveTicket but not by
     * pollQrLogin.
     */
    public String okCount = "";
    /**
     * Players keyed by id; pauseAllPlayers walks this map on every login change.
     */
    public Map<String, PlayerListener> okTime = new HashMap<>();




    /**
     * Parsed user info from the last user-info answer or the "uIf" cache; isMember and
     * getLoginType read it.
     */
    public UserInfo userInfo;

    public String getAuthorization() {
        return authorization;
    }

    /**
     * Ignores empty ids and null listeners; registering an id again replaces the earlier listener.
     */
    public void registerPlayer(String urlId, PlayerListener listener){
        if (!TextUtils.isEmpty(urlId) && listener != null) {
            this.okTime.put(urlId, listener);
        }
    }

    public void clearTicket() {
        this.okCount = "";
        if (dateGrid != null) {
            dateGrid.putString("ticket", "");
        }
    }

    /**
     * When the store exists the field is refreshed from it, so after init this returns the
     * persisted ticket, or "" if none was saved.
     */
    public String loadTicket(String url) {
        if (dateGrid != null) {
            this.okCount = dateGrid.getString("ticket", "");
        }
        return this.okCount;
    }


    /**
     * Id and authorization go through their setters, so the store is cleared too; userInfo is
     * dropped only in memory, and the "uIf" cache is left to the caller.
     */
    public void clearUserState() {
        saveUserId("");
        saveAuthorization("");
        userInfo = null;
    }



    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The profile of the logged-in user (name, head image, membership end) as the cached user-info
     * answer holds it; null while logged out or before that answer came.
     */
    public QrCodeDataEntity getQrEntity() {
        if (!isLoggedIn() || dateGrid == null) {
            return null;
        }
        String localData = dateGrid.getString("uIf", "");
        if (TextUtils.isEmpty(localData)) {
            return null;
        }
        // A malformed cached string yields null rather than an exception.
        try {
            return JsonUtils.parseObject(localData, QrCodeDataEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getLoginStatusText() {
        if (isLoggedIn()) {
            // Picks one of three fixed labels: logged-in member, logged-in non-member, or logged
            // out at 130.
            return isMember() ? "\u5df2\u767b\u5f55\u4f1a\u5458" : "\u5df2\u767b\u5f55\u975e\u4f1a\u5458";
        }
        return "\u672a\u767b\u5f55";
    }


    /**
     * Codes: 0 when logged out or without user data, 1 when the equity time is exactly 0, 2 for a
     * member, 3 otherwise; an equity time of 0 returns 1 before isMember is consulted.
     */
    public int getLoginType() {
        if (isLoggedIn()) {
            if (userInfo != null && userInfo.getData() != null) {
                if(userInfo.getData().getEquityTime()==0L){
                    return 1;
                }
                if (isMember()) {
                    return 2; // member
                }
                return 3; // logged in, not a member
            }
        }
        return 0; // not logged in
    }


    public String getUserId() {
        return context2;
    }

    /**
     * Loading happens only on the first call; later calls just replace the context and keep the
     * loaded fields.
     */
    public void init(Context context) {
        this.context = context;
        if (dateGrid == null) {
            dateGrid = new PreferenceStore(context, "user_info");
            context2 = dateGrid.getStringOrEmpty("userId");// user id
            authorization = dateGrid.getStringOrEmpty("authorization");

            // parse the cached user info
            String localData = dateGrid.getString("uIf", "");
            // A cache that fails to parse leaves userInfo null, the same as having no cache.
            try {
                if (!TextUtils.isEmpty(localData)) {
                    userInfo = JsonUtils.parseObject(localData, UserInfo.class);
                }
            } catch (Exception e) {
            }
        }


    }


    /**
     * Handles the login result (internal call)
     */
    public synchronized boolean handleLoginResponse(byte[] data, QrCallback listener) {
        try {
            // Bytes are decoded with the platform default charset. A parseable answer without data
            // returns false without telling the listener; only a thrown error reports onError(-1).
            LoginInfo response = JsonUtils.parseObject(new String(data), LoginInfo.class);
            if (response != null && response.getData() != null) {
                saveLoginInfo(response);
                if (listener != null) listener.onLoginResult(true);
                return true;
            }
            return false;
        } catch (Throwable t) {
            if (listener != null) listener.onError(-1);
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the login state
     */
    public boolean isLoggedIn() {
        // Login state rests on the user id alone; authorization and userInfo are not checked.
        return !StringUtils.isBlank(context2);
    }

    public boolean isMember() {
        if (isLoggedIn() && userInfo != null && userInfo.getData() != null) {

            // The equity time is multiplied by 1000 before the comparison; e.g. 1,700,000,000
            // becomes 1,700,000,000,000 and counts as member when it is at or after the settings
            // value.
            long EquityTime = userInfo.getData().getEquityTime()*1000L;
            return EquityTime >= SettingsManager.getInstance().getTimeFormatValue();
        }
        return false;
    }

    /**
     * Fired once an asynchronous check has finished, whatever its outcome.
     */
    public interface Done {
        void onDone();
    }

    /**
     * Runs asynchronously; Done is called on the HTTP callback thread after the answer, or the
     * failure, has been handled.
     */
    public void scheduleLoginCheck(int delay, final Done done) {

        HttpManager.getInstance().enqueue(ApiClient.getInstance().getUserInfo(), new Callback() {
            @Override

            public void onResponse(Call call, Response response) {
                String jsonResult = null;
                // A failed body read leaves the JSON null, which is handled like a network
                // failure.
                try { jsonResult = response.body().string(); }
                catch (Exception e) {}
                handleUserResult(jsonResult);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handleUserResult(null);
            }

            // Any answer that parses replaces userInfo and the "uIf" cache, even one with an error
            // code; code 8 forces logout and a logout broadcast, and Done runs in every case,
            // afterwards.
            public final void handleUserResult(String jsonResult) {
                int code = 0;
                try {
                    UserInfo userInfo = JsonUtils.parseObject(jsonResult, UserInfo.class);
                    if (userInfo != null) {
                        saveUserInfo(userInfo, jsonResult);
                        code = userInfo.getCode();
                    }
                } catch (Exception e) {
                }
                if (code == 8) {
                    logout();
                    broadcastLogout();
                }
                if (done != null) done.onDone();
            }
        });
    }

    /**
     * Keeps the server's raw JSON, so init and getQrEntity parse back exactly what the server
     * sent.
     */
    public void saveUserInfo(UserInfo info, String rawJson) {
        userInfo = info;
        if (dateGrid != null) {
            dateGrid.putString("uIf", rawJson);
        }
    }

    /**
     * Logout logic
     */
    public void logout() {
        // 1. clear the locally stored user info, including uIf
        if (dateGrid != null) {
            // The store keys are blanked here, then clearUserState blanks the fields, before the
            // server is even contacted.
            dateGrid.putString("userId", "");
            dateGrid.putString("authorization", "");
            dateGrid.putString("uIf", "");
        }
        clearUserState();

        // 2. call the logout endpoint
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getLogout(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    response.body().string();
                } catch (Exception e) {
                }
                // result is ignored
                onLoginChanged();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // result is ignored
                onLoginChanged();
            }
        });

        // 3. clear the TVSDK params
        addPluginParams("","");
    }

    /**
     * When logged out, Done is called at once on the caller's thread and no request is made.
     */
    public void checkLogin(final Done done) {
        if (TextUtils.isEmpty(context2)) {
            if (done != null) done.onDone();
            return;
        }
        scheduleLoginCheck(0, done);
    }

    /**
     * Extra work when the login state changes (e.g. clearing the channel cache)
     */
    public void onLoginChanged() {
        // The ad, channel, plugin, tracker and try-watch state is reset before the channel list is
        // reloaded.
        PopupAdManager.getInstance(context).requestDialogData(); // refresh ad data

        ChannelListCache.getInstance().clear();
        PluginManager.clearPlayData();
        AdTracker.getInstance().reset();
        TryWatchManager.getInstance().resetState();
        TryWatchManager.getInstance().loadSupportFlag();
        TryWatchManager.getInstance().loadTryWatchConfig();

        // Players are paused first; the replay broadcast goes out only once the new list has
        // loaded and favorites are restored.
        pauseAllPlayers();
        ChannelCache.getInstance(context).loadChannels(plist -> {
            // A false load result ends here, with no favorites restore and no replay broadcast.
            if (!ChannelListCache.getInstance().loadPlist(plist)) {
                return;
            }
            FavoriteManager.getInstance().restoreFavorites();
            Context ctx = ContextHolder.appContext;
            if (ctx != null) {
                Intent intent = new Intent("ACTION_TriggerRePlay");
                ctx.sendBroadcast(intent);
            }
        });
    }

    /**
     * The callback is kept in playbackSource so ticket logins can report to it too, and any
     * running poll is stopped before a new code is requested.
     */
    public void requestQrCode(final QrCallback callback, String qrCodeFrom, String qrCodeType, String urlId) {
        playbackSource = callback;
        // The ticket sent is empty when qrCodeFrom is not blank; otherwise the stored ticket is
        // sent.
        final String ticket = !StringUtils.isBlank(qrCodeFrom) ? "" : loadTicket(qrCodeFrom);
        stopPolling();
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getWxQrCode(ticket, qrCodeFrom, qrCodeType, urlId), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response == null || response.body() == null) {
                         if (callback != null) callback.onFailure();
                        return;
                    }
                    String json = response.body().string();
                    QrCodeDataEntity qrCodeDataEntity = JsonUtils.parseObject(json, QrCodeDataEntity.class);
                    if (callback != null) {
                        // A valid answer needs data with a non-empty URL. Then the callback gets
                        // the code, polling starts, and for a blank qrCodeFrom with urlId
                        // "login_login" the new ticket is persisted; with a null callback none of
                        // this happens.
                        if (qrCodeDataEntity != null && qrCodeDataEntity.getData() != null && !TextUtils.isEmpty(qrCodeDataEntity.getData().getUrl())) {
                            callback.onQrReady(qrCodeDataEntity);
                            UserSession.getInstance().pollQrLogin(qrCodeDataEntity, ticket, callback);
                            if (StringUtils.isBlank(qrCodeFrom) && "login_login".equals(urlId)) {
                                saveTicket(qrCodeDataEntity.getData().getTicket(), qrCodeFrom, qrCodeDataEntity.getData().getExpire());
                            }
                        } else {
                            callback.onFailure();
                        }
                    }
                } catch (Exception e) {
                     if (callback != null) callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                 if (callback != null) callback.onFailure();
            }
        });
    }

    /**
     * Empty ids are ignored, and an unknown id leaves the map unchanged.
     */
    public void unregisterPlayer(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        if(this.okTime.containsKey(uniqueId)) {
            this.okTime.remove(uniqueId);
        }
    }

    /**
     * Last QR callback registered; loginWithTicket reports its result here.
     */
    public QrCallback playbackSource;

    /**
     * Static accessors like this one are what the anonymous callbacks below call on
     * UserSession.this.
     */
    public static String getTicket(UserSession info) {
        return info.okCount;
    }

    /**
     * Updates both the field and the "ticket" key; loadTicket reads the key back.
     */
    public void saveTicket(String ticket, String rawTicket, int expire) {
        this.okCount = ticket;
        if (dateGrid != null) {
            dateGrid.putString("ticket", ticket);
        }
    }

    /**
     * Keeps the ticket of a login QR that is shown without polling: its scan comes back over the
     * WebSocket (WebSocketManager, ticket login). A callback, if given, hears that login.
     */
    public void setQrEntity(QrCodeDataEntity entity, String key, QrCallback callback) {
        // A ticket is saved only when the entity carries a non-empty one, and a null callback
        // keeps the earlier callback in place.
        if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getTicket())) {
            saveTicket(entity.getData().getTicket(), key, entity.getData().getExpire());
        }
        if (callback != null) {
            playbackSource = callback;
        }
    }

    public static void notifyLoginSuccess(UserSession info) {
        info.broadcastLoginSuccess();
    }


    public static void applyLogin(UserSession info, LoginInfo caller) {
        info.saveLoginInfo(caller);
    }

    public static QrCallback getPollListener(UserSession info) {
        return info.playbackSource;
    }




    /**
     * Field first, then the store when it exists.
     */
    public void saveUserId(String userId) {
        context2 = userId;
        if (dateGrid != null) {
            dateGrid.putString("userId", userId);
        }
    }

    public void saveAuthorization(String authorization) {
        this.authorization = authorization;
        if (dateGrid != null) {
            dateGrid.putString("authorization", authorization);
        }
    }


    /**
     * Skipped silently when no app context is set; the same holds for the login broadcast below.
     */
    public void broadcastLogout() {
        Context ctx = ContextHolder.appContext;
        if (ctx != null) {
            Intent intent = new Intent("ACTION_logout_Success");
            ctx.sendBroadcast(intent);
        }
    }

    public final void broadcastLoginSuccess() {
        Context ctx = ContextHolder.appContext;
        if (ctx != null) {
            Intent intent = new Intent("ACTION_login_Success");
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * The ticket is held only in memory here, not in the store.
     */
    public void pollQrLogin(final QrCodeDataEntity qrCodeDataEntity, String id, final QrCallback callback) {
        // ticket returned by the QR code endpoint
        this.okCount = qrCodeDataEntity.getData().getTicket();

        // Builds the query from the trimmed ticket; e.g. " ab12 " becomes "?ticket=ab12".
        String position = String.format("?ticket=%s", this.okCount.trim());
        String ret = ApiClient.getInstance().getCheckLoginStatusUrl(position);

        PollerManager.getInstance().start(context, ret, qrCodeDataEntity.getData(), new PollListener() {

            @Override
            public boolean onResponse(byte[] data) {

                // Once logged in, later poll answers return true without being processed again, so
                // a login is saved only once.
                if (isLoggedIn()) {
                    return true;
                }

                boolean ret = handleLoginResponse(data, callback);

                if (ret) {
                    // After a saved login: refresh the user info and then reload through
                    // onLoginChanged, record the ticket in pendingKeys, and broadcast success; the
                    // broadcast can go out before the user info arrives.
                    scheduleLoginCheck(100, new Done() {
                        @Override
                        public void onDone() {
                            onLoginChanged();
                        }
                    });
                    PlaybackState.pendingKeys.add(getTicket(UserSession.this));

                    notifyLoginSuccess(UserSession.this);

                }
                return ret;
            }

            @Override
            public void onExpire() {
                // Expiry and error also record the ticket in pendingKeys before telling the
                // callback.
                PlaybackState.pendingKeys.add(getTicket(UserSession.this));
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onError() {
                PlaybackState.pendingKeys.add(getTicket(UserSession.this));
                if (callback != null) callback.onError(-1);
            }
        });
    }


    /**
     * Does nothing when already logged in; the ticket must not be null, since trim is called on
     * it.
     */
    public void loginWithTicket(String ticket) {
        if (isLoggedIn()) {
            return;
        }
        final String replacementQueue = String.format("?ticket=%s", ticket.trim());
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getCheckLoginStatus(replacementQueue), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // Any exception, including from a missing body, reports onError(-1) to the
                    // stored callback; an answer without data ends silently.
                    LoginInfo loginInfo = JsonUtils.parseObject(response.body().string(), LoginInfo.class);
                    if (loginInfo != null && loginInfo.getData() != null) {
                        applyLogin(UserSession.this, loginInfo);
                        if (getPollListener(UserSession.this) != null) {
                            getPollListener(UserSession.this).onLoginResult(true);
                        }
                        scheduleLoginCheck(100, new Done() {
                            @Override
                            public void onDone() {
                                onLoginChanged();
                            }
                        });
                        notifyLoginSuccess(UserSession.this);
                    }
                } catch (Exception e) {
                    QrCallback cb = getPollListener(UserSession.this);
                    if (cb != null) cb.onError(-1);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                QrCallback cb = getPollListener(UserSession.this);
                if (cb != null) cb.onError(-1);
            }
        });
    }

    /**
     * Asks the server for the user's info again (membership may have changed), then reloads what
     * depends on the login. Nothing is asked while logged out.
     */
    public void refreshLogin() {
        checkLogin(new Done() {
            @Override
            public void onDone() {
                onLoginChanged();
            }
        });
    }

    public void stopPolling() {
        // stop QR polling
        PollerManager.getInstance().stopPolling("");
    }





    /**
     * Any exception is swallowed, so one failing listener ends the loop and the players after it
     * stay unpaused.
     */
    public void pauseAllPlayers() {
        try {
            if (!this.okTime.isEmpty()) {
                for (String uniqueId : this.okTime.keySet()) {
                    PlayerListener listener = this.okTime.get(uniqueId);
                    if (listener != null) {
                        listener.setPaused(true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    public final void addPluginParams(String userId, String authorization) {  // Uses PluginManager directly
        // Both params are written even when empty, which is how logout clears them.
        PluginManager.addParams("userid", userId);
        PluginManager.addParams("authorization", authorization);
    }

    public final void saveLoginInfo(LoginInfo loginInfo) {
        // Needs loginInfo and its data to be non-null, which every caller checks first; the plugin
        // params are set before the id and token are stored.
        addPluginParams(loginInfo.getData().getUserId(), loginInfo.getData().getAuthorization());
        saveUserId(loginInfo.getData().getUserId());
        saveAuthorization(loginInfo.getData().getAuthorization());
    }
}
