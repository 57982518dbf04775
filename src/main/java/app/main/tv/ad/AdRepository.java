/*
 * Holds the advertisement sections fetched from the ad API and hands them to the player screens.
 * fetchAds clears the requested sections, enqueues one request, fills those sections from the
 * parsed reply and reports success or failure to the listener. The getters then expose the filled
 * lists, which RightAdManager filters for the right-side slot. A product ad or screen ad can be
 * parked as pending, and consumePendingAdUrl later turns it into a code or URL once, preferring
 * the product ad. Screen ad showing state lives in ScreenAdManager, set by loadAdInto and
 * setPendingScreenAd and taken back by pollScreenAd.
 */
package app.main.tv.ad;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.text.TextUtils;
import android.view.ViewGroup;

import api.live.Advertisement;
import api.live.Advertisement.Ad;
import api.live.Advertisement.AdList;
import api.live.Advertisement.Ads;
import api.live.Advertisement.RightAd;
import api.live.Advertisement.ScreenAd;
import api.live.Channel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.AppContext;
import app.common.base.PriceFormatter.PlayerListener;
import app.main.tv.Response.ArrayHelper;

public class AdRepository {

    public static AdRepository instance;

    public AdRepository() {
        ads = new ArrayList<>();
        screenAds = new ArrayList<>();
        rightAds = new ArrayList<>();
    }

    /**
     * Creates the shared instance on first call; the outer null check skips the lock once the
     * instance exists.
     */
    public static AdRepository getInstance() {
        if (instance == null) {
            synchronized (AdRepository.class) {
                if (instance == null) {
                    instance = new AdRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Start-section ad list; null until a fetch asking for "start" succeeds, and set back to null
     * as soon as such a fetch begins.
     */
    public AdList adList = null;
    public List<Ad> ads;
    public List<ScreenAd> screenAds;
    public List<RightAd> rightAds;    // 右侧广告

    public List<Ad> getAds() {
        return ads;
    }

    /**
     * Returns the QR product code only for ads whose jump type is TypeProduct, or "-" when that
     * code is missing or empty, and "" for null or any other ad; consumePendingAdUrl relies on "-"
     * being non-empty so that a product ad wins over a pending screen ad.
     */
    public String getProductCode(Ad ad) {
        if (ad == null) {
            return "";
        }
        if (ad.getJump() != null && ad.getJump().getType() != null
                && ad.getJump().getType() == Advertisement.JumpType.TypeProduct) {
            String pcode = ad.getQr() != null ? ad.getQr().getPcode() : null;
            if (TextUtils.isEmpty(pcode)) {
                pcode = "-";
            }
            return pcode;
        }
        return "";
    }

    /**
     * Same pattern for screen ads: only a jump of type 3 yields its URL, or "-" when that URL is
     * empty; any other ad, and null, yields "".
     */
    public String getScreenAdUrl(ScreenAd ad) {
        if (ad == null) {
            return "";
        }
        if (ad.getJump() != null && ad.getJump().getType() == 3) {
            String pcode = ad.getJump().getUrl();
            if (TextUtils.isEmpty(pcode)) {
                pcode = "-";
            }
            return pcode;
        }
        return "";
    }

    public List<RightAd> getRightAds() {
        return rightAds;
    }

    public List<ScreenAd> getScreenAds() {
        return screenAds;
    }

    /**
     * The args are matched against the keywords start, pop, screen and right to pick the sections
     * to refresh, and are also passed unchanged to build the request. Chosen sections are emptied
     * before the request is sent, so readers see them empty or null until the reply arrives; with
     * none of the four keywords nothing is cleared or filled.
     */
    public void fetchAds(PlayerListener listener, String... args) {
        boolean start = ArrayHelper.contains("start", args);
        boolean pop = ArrayHelper.contains("pop", args);
        boolean screen = ArrayHelper.contains("screen", args);
        boolean right = ArrayHelper.contains("right", args);
        if (start) {
            adList = null;
        }
        if (pop) {
            ads.clear();
        }
        if (screen) {
            screenAds.clear();
        }
        if (right) {
            rightAds.clear();
        }
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getAds(args), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onAdsFetched(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A parse error or a missing section ends the parse, and sections after the
                    // failing one are not filled. The listener then receives false.
                    Ads ads = AppContext.parse(Ads.class, response.body().bytes());
                    if (start) {
                        adList = ads.getStart();
                    }
                    if (pop) {
                        // The callback's local ads shadows the list field, so the field is reached
                        // through AdRepository.this.
                        AdRepository.this.ads.addAll(ads.getPop().getListList());
                    }
                    if (screen) {
                        AdRepository.this.screenAds.addAll(ads.getScreen().getListList());
                    }
                    if (right) {
                        AdRepository.this.rightAds.addAll(ads.getRight().getListList());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onAdsFetched(false);
                    }
                    return;
                }
                // Reached only after every requested section was added, so true means all of them
                // were refreshed.
                if (listener != null) {
                    listener.onAdsFetched(true);
                }
            }
        });
    }

    public Ad pendingAd = null;        // 待展示的产品广告
    public ScreenAd pendingScreenAd = null;// 待展示的屏幕广告

    public void setPendingAd(Ad ad) {
        pendingAd = ad;
    }

    /**
     * Records the first fetched screen ad as the one showing, or none when there is none; nothing is
     * drawn, and the container and channel are not read.
     */
    public void loadAdInto(ViewGroup container, Channel.PinDao channel) {
        ScreenAdManager.getInstance().setScreenAd(!screenAds.isEmpty(), screenAds.isEmpty() ? null : screenAds.get(0));
    }

    /**
     * Takes the screen ad recorded as showing, so it is acted on once; null when none is.
     */
    public ScreenAd pollScreenAd() {
        ScreenAdManager manager = ScreenAdManager.getInstance();
        ScreenAd ad = manager.showing ? manager.screenAd : null;
        manager.setScreenAd(false, null);
        return ad;
    }

    /**
     * Parks the ad for consumePendingAdUrl and passes false as the first argument to
     * ScreenAdManager, so pollScreenAd, which returns an ad only while manager.showing is true,
     * does not hand this ad back.
     */
    public void setPendingScreenAd(ScreenAd ad) {
        pendingScreenAd = ad;
        ScreenAdManager.getInstance().setScreenAd(false, ad);
    }

    /**
     * Example: a pending product ad with no QR code gives "-" and leaves any pending screen ad for
     * a later call, while a pending non-product ad gives "" and the screen ad's URL is used
     * instead. Each pending ad read here is cleared; with neither pending the result is null.
     */
    public String consumePendingAdUrl() {
        String adUrl = null;
        if (pendingAd != null) {
            adUrl = getProductCode(pendingAd);
            pendingAd = null;
        }
        if (TextUtils.isEmpty(adUrl) && pendingScreenAd != null) {
            adUrl = getScreenAdUrl(pendingScreenAd);
            pendingScreenAd = null;
        }
        return adUrl;
    }
}
