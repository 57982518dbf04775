package sdk.AppContext.core.http;

public enum ApiEndpoint {
    API_CHANNEL("http://203.0.113.10", "channels", "/api/live/v1/pindaos", "GET",""),
    API_Report("http://203.0.113.11", "report", "/events", "GET",""),
    API_STARTCN("http://203.0.113.10", "startCn", "/api/app/v1/startad", "GET",""),
    API_PRODUCT("http://203.0.113.10", "product", "/api/market/v1/members/products", "GET",""),
    API_PPAGE("http://203.0.113.10", "ppage", "/api/market/v1/members/page", "GET",""),
    API_Document("http://203.0.113.10", "document", "/api/app/v1/config", "GET",""),
    API_WEBSOCKET("ws://203.0.113.12:80","ws", "/api/lc/v1/ws", "GET",""),
    API_WEBSOCKET_1("ws://203.0.113.13:80","ws", "/api/lc/v1/ws", "GET",""),
    API_WEBSOCKET_2("ws://203.0.113.14:80","ws", "/api/lc/v1/ws", "GET",""),
    API_UPGEADE("http://203.0.113.10", "upgrade", "/api/app/v1/app_upgrade", "GET",""),
    API_UPGEADE_PLAYER("http://203.0.113.10", "upgradePlayer", "/api/app/v1/player_upgrade", "GET",""),
    API_OFFLINE("http://203.0.113.10", "offline", "/api/live/v1/xiaxian", "GET",""),
    API_ADS("http://203.0.113.10", "ads", "/api/market/v1/ads", "GET",""),
    API_TRYWATCH("http://203.0.113.10", "trywatch", "/api/market/v1/trywatch", "GET",""),

    API_GET_USERINFO("http://203.0.113.10", "info", "/api/user/v1/info", "GET",""),
    API_CHECK_LOGIN_STATUS("http://203.0.113.10", "login", "/api/wechat/v1/login", "GET",""),
    API_LOGOUT("http://203.0.113.10", "logout", "/api/user/v1/logout", "GET",""),
    API_GET_WX_QRCODE("http://203.0.113.10", "loginUrl", "/api/wechat/v1/loginUrl", "GET",""),
    API_WECHAT_PAY_URL("http://203.0.113.10", "payUrl", "/api/wechat/v1/payUrl", "GET",""),
    API_WXPAY("http://203.0.113.10", "wxpay", "/api/order/v1/genCode", "GET",""),
    OLD_API_IPINFO("http://203.0.113.10", "ipInfo", "/api/app/v1/utils/geo", "GET",""),
    API_QRIP("http://203.0.113.10", "qrIp", "/api/m/ip", "GET","");


    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private String mDomain;
    private String mTag;
    private String mPath;
    private String mMethod;
    private String mVersion;


    ApiEndpoint(String domain, String tag, String path,
                String method, String version) {
        mDomain = domain;
        mTag = tag;
        mPath = path;
        mMethod = method;
        mVersion = version;
    }

    public String getPath() {
        return mPath;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getTag() {
        return mTag;
    }

    public String getVersion() {
        return mVersion;
    }


    public String getDefaultURL() {
        return this.getDomain() + this.mPath;
    }
}
