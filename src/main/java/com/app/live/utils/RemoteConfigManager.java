/*
 * Fetches remote configuration documents and turns the splash one into the login, membership and
 * background settings held on a process-wide singleton. fetchConfig requests the joined keys on a
 * background task and falls back to the last cached body in SettingsManager when the response is
 * not 200 or is empty. It then unwraps the data string of the outer DocumentData into the
 * requested class. loadSplashConfig applies channel-specific choices to that result, persisting
 * each value it received and reloading the cached one when none arrived. Callbacks run from the
 * background task, with null when a step fails.
 */
package com.app.live.utils;

import android.text.TextUtils;

import com.norrovex.base.entity.DocumentData;

import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AppContext.core.http.ApiClient;
import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import app.network.base.client.HttpManager;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程配置管理器
 * 负责从服务器获取开机屏幕配置
 */
public class RemoteConfigManager {

    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a partly built object.
     */
    public static volatile RemoteConfigManager instance;

    public boolean openLogin = false;    //是否展示登录弹窗
    public boolean openVip = false;      //是否展示会员入口
    public String vipRightsText = "";     //会员权益文本
    public String vipBackground = ""; //会员入口背景图片
    public String loginBackground = "";  //登录弹窗背景图片
    public String productImgFocus = "";   //商品图片（焦点）
    public String productImgDefault = "";  //商品图片（默认）

    /**
     * Set only from a received app section and never persisted, so it stays true until a load
     * supplies a value.
     */
    public boolean openChannelList = true;

    public boolean productJump = false;  //开屏广告跳转到商品

    /**
     * Seeds both flags from the values cached by the last load so they are usable before any
     * fetch; the vip flag is read only when login is on, and any exception leaves the defaults of
     * false.
     */
    public RemoteConfigManager() {
        try {
            openLogin = SettingsManager.getInstance().getBoolean("DKey_openLogin", false);
        } catch (Exception ignored) {
        }
        try {
            if (openLogin)
                openVip = SettingsManager.getInstance().getBoolean("DKey_openVip", false);
        } catch (Exception ignored) {
        }
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public void loadSplashConfig(ConfigCallback callback) {
        fetchConfig(DocumentData.SplashSwitchData.class, new ConfigCallback() {
            @Override
            public <T> void onResult(T result) {
                // These act as three-state values: null means the server gave no value and the
                // cached one is reused below, while a set value is applied and persisted.
                AtomicBoolean openLogin = null;
                AtomicBoolean openVip = null;
                String vipRights = null;
                String vipBackground = null;
                String loginBackground = "";
                // KK counts as an LX channel, and the MK test takes precedence in the member
                // fields. For example a KK build that is not MK reads lxLogin, lxMember, the LX
                // equity text, the LX vip background and the KK login background.
                boolean isKk = ChannelUtils.isKkChannel();
                boolean isLx = ChannelUtils.isLxChannel() || isKk;
                boolean isMk = ChannelUtils.isMkChannel() || ChannelUtils.isMkBox()
                        || ChannelUtils.isMkTv() || ChannelUtils.isMkOem();

                if (result instanceof DocumentData.SplashSwitchData) {
                    DocumentData.SplashSwitchData splashConfig = (DocumentData.SplashSwitchData) result;
                    DocumentData.UserSwitchData app = splashConfig.getApp();
                    if (app != null) {
                        openLogin = new AtomicBoolean(isLx ? app.lxLogin() : app.isLogin());
                        if (openLogin.get()) {
                            // The vip flag is taken only when login is enabled; otherwise it stays
                            // null and is forced to false further down.
                            openVip = new AtomicBoolean(isLx ? app.lxMember() : app.isMember());
                        } else {
                            openVip = null;
                        }
                        openChannelList = app.openChannelList();
                    } else {
                        openLogin = null;
                        openVip = null;
                    }
                    DocumentData.VipRights vipRightConfig = splashConfig.getMember();
                    if (vipRightConfig != null) {
                        vipRights = isMk ? vipRightConfig.getTv_mkequity() : isLx ? vipRightConfig.getTv_lxequity() : vipRightConfig.getTv_equity();
                        vipBackground = isMk ? vipRightConfig.getTv_vipBackground() : !isLx ? vipRightConfig.getTv_vipBackground() : vipRightConfig.getTv_lxVipBackground();
                        loginBackground = isMk ? vipRightConfig.getTv_mkloginBackground() : isKk ? vipRightConfig.getTv_kkloginBackground() : isLx ? vipRightConfig.getTv_lxloginBackground() : vipRightConfig.getTv_loginBackground();
                        // The product images go straight to the fields without caching, and keep
                        // their previous values when the member section is missing.
                        productImgFocus = vipRightConfig.getProduct_img_focus();
                        productImgDefault = vipRightConfig.getProduct_img_default();
                    }
                } else {
                    openLogin = null;
                    openVip = null;
                    vipRights = null;
                    vipBackground = null;
                }
                if (openLogin == null) {
                    RemoteConfigManager.this.openLogin = SettingsManager.getInstance().getBoolean("DKey_openLogin", false);
                } else {
                    RemoteConfigManager.this.openLogin = openLogin.get();
                    SettingsManager.getInstance().putBoolean("DKey_openLogin", RemoteConfigManager.this.openLogin);
                }
                if (RemoteConfigManager.this.openLogin) {
                    if (openVip == null) {
                        RemoteConfigManager.this.openVip = SettingsManager.getInstance().getBoolean("DKey_openVip", false);
                    } else {
                        RemoteConfigManager.this.openVip = openVip.get();
                        SettingsManager.getInstance().putBoolean("DKey_openVip", RemoteConfigManager.this.openVip);
                    }
                } else {
                    RemoteConfigManager.this.openVip = false;
                }

                // Backgrounds fall back to the cache on an empty string, but the rights text falls
                // back only on null, so an empty rights text from the server replaces the cached
                // one.
                if (TextUtils.isEmpty(vipBackground)) {
                    RemoteConfigManager.this.vipBackground = SettingsManager.getInstance().getString("DKey_vipBg", "");
                } else {
                    RemoteConfigManager.this.vipBackground = vipBackground;
                    SettingsManager.getInstance().putString("DKey_vipBg", RemoteConfigManager.this.vipBackground);
                }
                // loginBackground starts as an empty string, so when no splash data arrives it is
                // always reloaded from the cache.
                if (TextUtils.isEmpty(loginBackground)) {
                    RemoteConfigManager.this.loginBackground = SettingsManager.getInstance().getString("DKey_loginBg", "");
                } else {
                    RemoteConfigManager.this.loginBackground = loginBackground;
                    SettingsManager.getInstance().putString("DKey_loginBg", RemoteConfigManager.this.loginBackground);
                }
                if (vipRights == null) {
                    RemoteConfigManager.this.vipRightsText = SettingsManager.getInstance().getString("DKey_vipRights", "");
                } else {
                    RemoteConfigManager.this.vipRightsText = vipRights;
                    SettingsManager.getInstance().putString("DKey_vipRights", RemoteConfigManager.this.vipRightsText);
                }
                // Runs after all fields are set and before the user info check and the report
                // flush. It gets the raw result, which may be null.
                if (callback != null) {
                    callback.onResult(result);
                }
                // The login check runs only when the final vip flag is on, while the report flush
                // runs on every load.
                if (RemoteConfigManager.this.openVip)
                    UserSession.getInstance().checkLogin(null);
                EventReporter.getInstance().flush();
            }
        }, "app", "member", "device_decode_config");
    }

    public <T> void fetchConfig(Class<T> tClass, ConfigCallback callback, String... keys) {
        // The cache key is DKey_ plus the comma-joined keys; for the splash load that is
        // DKey_app,member,device_decode_config.
        String key = join(keys);
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = ApiClient.getInstance().getCodes(key);
                    Response response = HttpManager.getInstance().execute(request);
                    String result = "";
                    if (response.code() == 200) {
                        result = response.body().string();
                    } else {
                        // Only the non-200 response is closed here; on 200, reading the body with
                        // string() consumes and closes it.
                        response.close();
                    }
                    if (TextUtils.isEmpty(result)) {
                        result = SettingsManager.getInstance().getString("DKey_" + key, "");
                    }
                    if (TextUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }
                    // The body is cached before parsing, so a body that later fails to parse still
                    // replaces the previous cache, and a body read from the cache is written back
                    // unchanged.
                    SettingsManager.getInstance().putString("DKey_" + key, result);

                    DocumentData documentData = JsonUtils.parseObject(result, DocumentData.class);
                    // The response is an envelope whose data field holds the JSON of the requested
                    // type, so parsing happens twice.
                    if (documentData == null || TextUtils.isEmpty(documentData.getData())) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }

                    T object = JsonUtils.parseObject(documentData.getData(), tClass);
                    callback.onResult(object);
                } catch (Exception ignored) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    /**
     * Returns an empty string for null or no keys; one key comes back as is, and more are
     * comma-separated, so app and member give app,member.
     */
    public static String join(String... keys) {
        if (keys == null || keys.length <= 0) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0, len = keys.length; i < len; i++) {
            builder.append(keys[i]);
            if (i != len - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * The result type is chosen at each call and not checked, so receivers test it with
     * instanceof, as loadSplashConfig does.
     */
    public interface ConfigCallback {
        <T> void onResult(T result);
    }

}
