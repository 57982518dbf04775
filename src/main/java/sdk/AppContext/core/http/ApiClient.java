package sdk.AppContext.core.http;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.Random;

import app.network.base.client.HttpManager;
import app.tv.live.settings.SettingsManager;
import app.tv.core.report.AdTracker;
import com.app.live.utils.StringUtils;

import static sdk.AppContext.core.http.ApiEndpoint.*;

public class ApiClient {

    /**
     * Set by init; holds the per-tag domains, the "status_" + tag flags and the recorded config
     * path.
     */
    public SharedPreferences prefs;
    public Context context;
    /**
     * Eagerly created shared instance; clearStreamCache goes through it rather than through this.
     */
    public static ApiClient INSTANCE = new ApiClient();
    /**
     * Stays null unless initWithRewriter ran; when set, resolveUrl passes configured network URLs
     * through hashUrl.
     */
    public CacheManager urlRewriter = null;


    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * The device ID is appended raw, with no separator or encoding, so the resolved URL must
     * already end where the ID belongs.
     */
    public Request getCheckLoginStatus(String deviceID) {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_CHECK_LOGIN_STATUS);
        url = url + deviceID;
        return builder.url(url).tag(API_CHECK_LOGIN_STATUS.getTag()).get().build();
    }
    /**
     * Gives the same URL that getCheckLoginStatus requests, as a plain string.
     */
    public String getCheckLoginStatusUrl(String deviceID) {
        String url = resolveUrl(API_CHECK_LOGIN_STATUS);
        url = url + deviceID;
        return url;
    }

    /**
     * Joins the types with commas into the types query parameter, or uses "pop" when called with
     * no arguments; for example getAds("a", "b") gives ?types=a,b.
     */
    public Request getAds(String... types) {
        String typeString = "pop";
        int length = types.length;
        if (length != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(types[i]);
                // Adds a comma between items only, never after the last one.
                if (i < length - 1) {
                    sb.append(",");
                }
            }
            typeString = sb.toString();
        }
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_ADS);
        return builder.url(url + "?types=" + typeString).tag(API_ADS.getTag()).get().build();
    }

    public Request getIpInfo() {
        return new Request.Builder().url(getIpInfoUrl()).tag(
                OLD_API_IPINFO.getTag()).get().build();
    }

    public String getIpInfoUrl() {
        return resolveUrl(OLD_API_IPINFO);
    }

    /**
     * 初始化apiClient
     */
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE);
        // The empty default makes a first run count as a changed config path.
        String lastConfigPath = prefs.getString("api_config_path", "");
        String configPath = getConfigPath();
        // When the config path differs from the stored one, all stored domains and status flags
        // are cleared, so values saved under another path are not reused.
        if (!configPath.equals(lastConfigPath)) {
            // apply updates the in-memory map at once, so this clear takes effect before the new
            // path is written on the next line and does not wipe it.
            prefs.edit().clear().apply();
            prefs.edit().putString("api_config_path", configPath).apply();
        }

        // Drops the cached "stream" entry on every init.
        clearStreamCache();
    }

    public void initWithRewriter(Context context) {
        init(context);
        // Created after init, so resolveUrl calls made before this line are not rewritten.
        urlRewriter = new CacheManager(context);
    }

    public Request getLogout() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_LOGOUT);
        return builder.url(url).tag(API_LOGOUT.getTag()).get().build();
    }

    public Request getUserInfo() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_GET_USERINFO);
        return builder.url(url).tag(API_GET_USERINFO.getTag()).get().build();
    }

    public Request getCodes(String codes) {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_Document);
        url = url + "?codes=" + codes;
        return builder.url(url).tag(API_Document.getTag()).get().build();
    }

    public Request getOffline() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_OFFLINE);
        return builder.url(url).tag(API_OFFLINE.getTag()).get().build();
    }

    public Request getProduct() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_PRODUCT);
        return builder.url(url).tag(API_PRODUCT.getTag()).get().build();
    }

    public Request getStartCn() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_STARTCN);
        return builder.url(url).tag(API_STARTCN.getTag()).get().build();
    }

    //status_ + tag 的值为 0 时表示该接口被禁用
    public boolean isDisabled(String tag) {
        // A missing key reads as 1, so an endpoint with no stored status counts as enabled; prefs
        // must be set by init first.
        return prefs.getInt("status_" + tag, 1) == 0;
    }

    public String getUpgradePlayerUrl() {
        return resolveUrl(API_UPGEADE_PLAYER);
    }

    public Request getTryWatch() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_TRYWATCH);
        return builder.url(url).tag(API_TRYWATCH.getTag()).get().build();
    }

    public Request getUpgrade() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_UPGEADE);
        return builder.url(url).tag(API_UPGEADE.getTag()).get().build();
    }

    public String getWebsocketUrl() {
        // A non-blank "ws_api" setting always overrides the endpoint lookup.
        String url = SettingsManager.getInstance().getString("ws_api", "");
        if (!StringUtils.isBlank(url)) {
            return url;
        }
        Random random = new Random();
        // nextInt(3) yields only 0, 1 or 2, so each call picks one of the three websocket
        // endpoints and the default branch is never reached.
        int index = random.nextInt(3);
        switch (index) {
            case 0:
                url = resolveUrl(API_WEBSOCKET);
                break;
            case 1:
                url = resolveUrl(API_WEBSOCKET_1);
                break;
            case 2:
                url = resolveUrl(API_WEBSOCKET_2);
                break;
            default:
                url = resolveUrl(API_WEBSOCKET);
                break;
        }
        return url;
    }

    public Request getPpage() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_PPAGE);
        return builder.url(url).tag(API_PPAGE.getTag()).get().build();
    }

    public Request getQrIp() {
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_QRIP);
        return builder.url(url).tag(API_QRIP.getTag()).get().build();
    }

    public Request report(RequestBody adReport) {
        // Posts the body to the report URL, tagged so that CacheInterceptor can check whether that
        // endpoint is disabled.
        return new Request.Builder().url(getReportUrl()).tag(API_Report.getTag()).post(adReport).build();
    }

    public String getReportUrl() {
        return resolveUrl(API_Report);
    }

    //根据配置来 决定拼接服务器还是apiConfig
    public final String resolveUrl(ApiEndpoint endpoint) {
        if (endpoint == null) {
            return "";
        }
        boolean hasCache = isCacheable(endpoint);//是否使用config配置
        String defaultUrl = endpoint.getDefaultURL();//服务端的默认的地址
        if (prefs == null) { //prefs 在 init() 中初始化
            return defaultUrl;
        }
        String url;
        // isCacheable always returns true, so the default-URL branch below is not reached.
        if (hasCache) {//用config里的domain + path
            url = prefs.getString(endpoint.getTag(), endpoint.getDomain()) + endpoint.getPath();
        } else {//用api默认的服务地址
            url = defaultUrl;
        }
        if (URLUtil.isNetworkUrl(url) || url.startsWith("ws://")) {
            if (urlRewriter != null && hasCache) {
                return urlRewriter.hashUrl(url);
            }
            return url;
        }

        return defaultUrl;
    }

    public Request getWxPay(String pCode, String source, String pos) {
        // Records the source with AdTracker before building the request.
        AdTracker.getInstance().setPosition(source);
        // Values are formatted in without URL encoding, and a null argument appears as the text
        // "null".
        String generalUrl = String.format("?pCode=%s&source=%s&pos=%s", pCode, source, pos);
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_WXPAY);
        return builder.url(url + generalUrl).tag(API_WXPAY.getTag()).get().build();
    }

    /**
     * The pay QR order of a product (genCode), as a call on the app's client.
     */
    public Call getQrCodeCall(String pCode, String source, String pos) {
        // Returns an unexecuted Call; the caller must execute or enqueue it.
        return HttpManager.getInstance().getClient().newCall(getWxPay(pCode, source, pos));
    }

    public Request getWechatPay(String pcode, String source, String pos) {
        AdTracker.getInstance().setPosition(source);
        // A null or empty code becomes "", so the query shows pCode= rather than pCode=null;
        // source and pos are left as given.
        pcode = TextUtils.isEmpty(pcode) ? "" : pcode;
        final String generalUrl = String.format("?pCode=%s&source=%s&pos=%s", pcode, source, pos);
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_WECHAT_PAY_URL);
        return builder.url(url + generalUrl)
                .tag(API_WECHAT_PAY_URL.getTag())
                .get()
                .build();
    }

    public Request getWxQrCode(String ticket, String pCode, String source, String pos) {
        AdTracker.getInstance().setPosition(source);
        pCode = TextUtils.isEmpty(pCode) ? "" : pCode;
        // The ticket goes first, ahead of the same three values used by the other pay requests.
        String generalUrl = String.format("?ticket=%s&pCode=%s&source=%s&pos=%s", ticket, pCode, source, pos);
        Request.Builder builder = new Request.Builder();
        String url = resolveUrl(API_GET_WX_QRCODE);
        return builder.url(url + generalUrl).tag(API_GET_WX_QRCODE.getTag()).get().build();
    }

    public void clearCacheKey(String cacheKey) {
        // Before init, and for an empty key, this does nothing.
        if (prefs == null) {
            return;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        prefs.edit().remove(cacheKey).apply();
    }

    public final void clearStreamCache() {
        //删除缓存的 stream 地址
        getInstance().clearCacheKey("stream");

    }

    public final boolean isCacheable(ApiEndpoint endpoint) {
        // Ignores its argument and always returns true.
        return true;
    }

    public final String getConfigPath() {
        // Compared in init against the stored path to decide whether to clear the preferences.
        return "/api/v24/apiConfig";
    }

}
