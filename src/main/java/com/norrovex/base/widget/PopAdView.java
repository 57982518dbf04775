/*
 * Shows one popup ad over its parent and plays it as an image, a video, or an image with a QR code
 * overlay, placed by the ad's position type and sized through the scaling helper. showAd stores
 * the ad and hands off to startAdPlayback. That method reports the ad and, for every type but
 * video, arms an auto-hide by posting the view itself as a delayed Runnable. Video ads arm the
 * timer once the player is prepared. QR overlays come from asynchronous requests whose callbacks
 * return to the main thread, and the H5 code reschedules itself through qrRefresher. Hiding goes
 * through the hider when one is set, otherwise through clearAd, and hideAd cancels the timers,
 * playback and polling.
 */
package com.norrovex.base.widget;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;

import com.norrovex.base.R;
import com.norrovex.base.user.entity.H5UrlInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.app.live.utils.AdTracker;
import core.common.lib.util.AudioPlayer;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.AdJumpHandler;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.VideoPlayerManager;
import app.tv.base.user.UserSession;
import app.core.user.qrlogin.polling.PollerManager;
import app.tv.base.user.poll.QrCallback;
import app.core.common.qrcode.QrCodeLoader;
import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.AppContext.module.popup.PopupAdManager;
import app.main.tv.ad.AdRepository;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The view is its own auto-hide task: posting this to the main handler ends the ad, and
 * removeCallbacks(this) cancels that pending hide.
 */
public class PopAdView extends FrameLayout implements Runnable {

    /**
     * Holds the last size passed to loadQrCode so that qrRefresher can request a code of the same
     * size.
     */
    public int qrImageSize = 0;
    public final FrameLayout qrContainer;
    public final ImageView imgView;
    public final FrameLayout videoContainer;
    public final View focusView;
    /**
     * The ad now shown; it stays set after hideAd and is only nulled by clearAd.
     */
    public Advertisement.Ad ad;
    /**
     * Called in place of clearAd when the ad ends, letting the owner take over the hiding.
     */
    public Hideable hider;
    public ImageView qrImageView;

    /**
     * Placement tag sent with tracking and QR requests as a prefix of the source, such as
     * resident_ad_login; resolvePlacement also compares it against resident_ad.
     */
    public String pos = "resident_ad";

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * Lets the owner of the view decide how an ended ad is removed.
     */
    public interface Hideable {
        void hide();
    }

    public PopAdView(@NonNull Context context) {
        this(context, null);
    }

    public PopAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and scales it before looking up the child views, so all
     * four final fields are set before any other method can run.
     */
    public PopAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_popad, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        qrContainer = findViewById(R.id.fragment_channelpopad_qrcontainer);
        imgView = findViewById(R.id.fragment_channelpopad_img);
        videoContainer = findViewById(R.id.fragment_channelpopad_videocontainer);
        focusView = findViewById(R.id.popad_focus);
    }

    /**
     * Sizes imgView from the ad's width and height and loads the ad url into it. UpRight gives
     * top-right, Center gives centre, and every other position falls to bottom-right. It returns
     * early without a position, leaving the previous layout params as they were.
     */
    private void layoutAd() {
        if (ad == null || ad.getPos() == null || ad.getPos().getPos() == null) {
            return;
        }
        Advertisement.PosType posType = ad.getPos().getPos();
        LayoutParams lp = (LayoutParams) imgView.getLayoutParams();
        lp.width = ScaleSizeUtil.getInstance().scaleWidth(ad.getWide());
        lp.height = ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh());
        if (posType == Advertisement.PosType.Center) {
            lp.gravity = Gravity.CENTER;
        } else if (posType == Advertisement.PosType.UpRight) {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        imgView.setLayoutParams(lp);
        com.IxsaRo.core.DateUtils.ImageLoader.loadNoListener(getContext(), ad.getUrl(), imgView, null);
    }

    /**
     * Exceptions from the owner's hide are swallowed, so a failing hider does not crash the
     * main-thread post that called it.
     */
    private void hideNow() {
        try {
            if (hider != null) {
                hider.hide();
            } else {
                clearAd();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the hide to the main thread, so it can be called from OkHttp and QR callbacks, which
     * may run on background threads.
     */
    public final void postHide() {
        TaskRunner.getInstance().postOnMainThread(this::hideNow);
    }

    /**
     * Does nothing unless the view is visible, so a second call does not stop playback twice or
     * reschedule the ad again.
     */
    public void hideAd() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Clears the QR views and image before hiding, so a later showAd does not briefly show the
        // old overlay.
        resetOverlay();
        setVisibility(View.GONE);
        // Cancels both the pending auto-hide and the H5 QR refresh; without this, a later run
        // could hide a newly shown ad or reload a stale code.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().removeFromMainThread(qrRefresher);
        AudioPlayer.getInstance().stop();
        VideoPlayerManager.getInstance().release();
        if (ad != null) {
            // Hands the ad back to the manager with false so it can be shown again later; this
            // happens on every hide, whatever caused it.
            PopupAdManager.getInstance(getContext()).scheduleRedisplay(ad, false);
        }
        if (ad != null && ad.getType() != null && ad.getType() == Advertisement.AdType.Charge) {
            QrCodeLoader.getInstance().reset();
        }
        PollerManager.getInstance().stopPolling("广告位关闭");
    }

    /**
     * Returns true only when a visible ad has a jump type other than TypeNoJump, so the caller
     * knows the click was consumed. The ad is stored as pending before the jump runs.
     */
    public boolean handleAdClick() {
        if (ad != null && getVisibility() == View.VISIBLE) {
            Advertisement.JumpType jumpType = ad.getJump().getType();
            if (getVisibility() == View.VISIBLE && jumpType != Advertisement.JumpType.TypeNoJump) {
                AdRepository.getInstance().setPendingAd(ad);
                AdJumpHandler.getInstance().handleAdJump(ad, "弹窗广告");
                return true;
            }
        }
        return false;
    }

    /**
     * hideAd runs first while ad is still set, because it needs the ad to schedule the redisplay
     * and to check for a Charge type.
     */
    public void clearAd() {
        hideAd();
        ad = null;
    }

    public final void clearQrContainer() {
        qrContainer.removeAllViews();
    }

    /**
     * A null ad is ignored and leaves any current ad on screen. Each call replaces the ad and the
     * hider, and also clears any previous video views.
     */
    public void showAd(Advertisement.Ad ad, @Nullable View.OnKeyListener keyListener, Hideable hider) {
        if (ad == null) {
            return;
        }
        resetOverlay();
        setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();
        this.ad = ad;
        this.hider = hider;
        // The focus view takes key events only when a listener is supplied; with none it is made
        // unfocusable and loses focus, so keys reach other views.
        focusView.setFocusable(keyListener != null);
        focusView.setFocusableInTouchMode(keyListener != null);
        focusView.setClickable(keyListener != null);
        if (keyListener != null) {
            focusView.requestFocus();
            focusView.setOnKeyListener(keyListener);
        } else {
            focusView.clearFocus();
        }
        startAdPlayback();
    }

    /**
     * Invalid ads are hidden at once, while an ad with no type returns without being shown,
     * tracked or timed.
     */
    public void startAdPlayback() {
        if (PopupAdManager.isInvalidAd(ad)) {
            postHide();
            return;
        }
        Advertisement.AdType type = ad.getType();
        if (type == null) {
            return;
        }
        AdTracker.getInstance().triggerAd(ad.getCode(), pos);
        PopupAdManager.reportAdEvent(true, ad);
        // Cancels any earlier auto-hide before arming a new one, so replaying an ad restarts its
        // full duration.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        // Img ads lay out the image right away; showOverlay returns early for Img, so no QR is
        // added.
        if (type == Advertisement.AdType.Img) {
            postLayoutAd();
            showOverlay(type);
            playAdAudio();
            // The duration is in seconds and is multiplied as a long, so large values cannot
            // overflow int. For example, 15 becomes a 15000 ms auto-hide.
            TaskRunner.getInstance().getMainHandler().postDelayed(this, ad.getDuration() * 1000L);
        } else if (type == Advertisement.AdType.Public || type == Advertisement.AdType.Charge || type == Advertisement.AdType.H5Url) {
            // For QR types the image is laid out only later, from the QR callbacks through
            // postLayoutAd, so the ad picture appears together with its code.
            showOverlay(type);
            playAdAudio();
            TaskRunner.getInstance().getMainHandler().postDelayed(this, ad.getDuration() * 1000L);
        } else if (type == Advertisement.AdType.Video) {
            playVideoAd();
        }
    }

    /**
     * Loads resource id 0 into imgView in place of the ad url and removes all QR views.
     */
    public final void resetOverlay() {
        clearQrContainer();
        ImageLoader.load(getContext(), 0, imgView, null);
    }

    /**
     * Builds the QR overlay only for non-image ads placed at Center or DownRight; UpRight and
     * unpositioned ads get none. A Charge ad also needs a non-empty pcode.
     */
    public final void showOverlay(Advertisement.AdType type) {
        if (type == Advertisement.AdType.Img || ad == null || ad.getPos() == null || ad.getPos().getPos() == null) {
            return;
        }
        Advertisement.PosType posType = ad.getPos().getPos();
        if (posType != Advertisement.PosType.Center && posType != Advertisement.PosType.DownRight) {
            return;
        }
        if (type == Advertisement.AdType.Charge) {
            Advertisement.Qr qr = ad.getQr();
            if (qr == null || TextUtils.isEmpty(qr.getPcode())) {
                return;
            }
        }
        // Center uses a scaled 310 square with right and bottom margins of 470 and 385, and
        // DownRight uses 240 with 90 and 90. All values are scaled by height so the square stays
        // square.
        int qrSize = ScaleSizeUtil.getInstance().scaleHeight(posType == Advertisement.PosType.Center ? 310 : 240);
        int rightMargin = ScaleSizeUtil.getInstance().scaleHeight(posType == Advertisement.PosType.Center ? 470 : 90);
        int bottomMargin = ScaleSizeUtil.getInstance().scaleHeight(posType == Advertisement.PosType.Center ? 385 : 90);
        String pcode = ad.getQr().getPcode();
        // Posting to qrContainer defers adding views until the container has been attached and
        // laid out, and any exception inside drops the overlay quietly.
        qrContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getContext();
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The code image and the hint container get identical params, so they sit at
                    // the same spot and a hint can cover the code.
                    qrContainer.addView(imageView, buildQrParamsFor(qrSize, bottomMargin, rightMargin));
                    LinearLayout container = new LinearLayout(context);
                    container.setGravity(Gravity.CENTER);
                    container.setOrientation(LinearLayout.VERTICAL);
                    qrContainer.addView(container, buildQrParamsFor(qrSize, bottomMargin, rightMargin));
                    if (type == Advertisement.AdType.Charge) {
                        QrCodeLoader.getInstance().requestQrCode(pcode, createQrCallback(imageView, container, qrSize), resolvePlacement(ad != null ? ad.getCode() : ""), pos + "_pay");
                    } else if (type == Advertisement.AdType.Public) {
                        UserSession.getInstance().requestQrCode(createQrCallback(imageView, container, qrSize), "", resolvePlacement(ad == null ? "" : ad.getCode()), pos + "_login");
                    } else if (type == Advertisement.AdType.H5Url) {
                        loadQrCode(imageView, qrSize);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Each call returns a new params object, because one LayoutParams instance is not shared
     * between two views.
     */
    public final FrameLayout.LayoutParams buildQrParamsFor(int size, int bottomMargin, int rightMargin) {
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        return params;
    }

    public final void playAdAudio() {
        if (ad != null && !TextUtils.isEmpty(ad.getAudio())) {
            AudioPlayer.getInstance().play(ad.getAudio());
        }
    }

    public final void postLayoutAd() {
        TaskRunner.getInstance().postOnMainThread(this::layoutAd);
    }

    /**
     * Positions videoContainer with the same gravity rules as layoutAd and starts playback of the
     * ad url inside it. The player is shared, so its listeners are reset on each call.
     */
    public final void playVideoAd() {
        if (ad == null || ad.getPos() == null || ad.getPos().getPos() == null) {
            return;
        }
        Advertisement.PosType posType = ad.getPos().getPos();
        FrameLayout.LayoutParams layoutParams = (LayoutParams) videoContainer.getLayoutParams();
        if (posType == Advertisement.PosType.Center) {
            layoutParams.gravity = Gravity.CENTER;
        } else if (posType == Advertisement.PosType.UpRight) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        layoutParams.width = ScaleSizeUtil.getInstance().scaleWidth(ad.getWide());
        layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh());
        videoContainer.setLayoutParams(layoutParams);
        // The display time runs from the moment the video is ready, not from the call, so loading
        // time does not shorten the ad.
        VideoPlayerManager.getInstance().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                TaskRunner.getInstance().getMainHandler().postDelayed(PopAdView.this, ad.getDuration() * 1000L);
            }
        });
        // When the video ends, the pending duration timer is dropped and the hide is posted at
        // once, so the ad ends at whichever comes first.
        VideoPlayerManager.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                TaskRunner.getInstance().getMainHandler().removeCallbacks(PopAdView.this);
                TaskRunner.getInstance().getMainHandler().post(PopAdView.this);
            }
        });
        VideoPlayerManager.getInstance().startPlayback(videoContainer, ad.getUrl());
    }

    /**
     * Brings back or removes the QR overlay on a visible ad. Passing true for an Img ad has no
     * effect, because showOverlay skips that type.
     */
    public void setOverlayShown(boolean shown) {
        if (getVisibility() != View.VISIBLE || ad == null) {
            return;
        }
        Advertisement.AdType type = ad.getType();
        if (type == null) {
            return;
        }
        if (shown) {
            if (type == Advertisement.AdType.Img || type == Advertisement.AdType.Public || type == Advertisement.AdType.Charge || type == Advertisement.AdType.H5Url) {
                showOverlay(type);
            }
        } else {
            clearQrContainer();
        }
    }

    /**
     * Requests an H5 QR code in one of two ways: logged-in users get a payment url, and guests get
     * a code tied to their ticket. Each path draws the code, lays out the ad and schedules
     * qrRefresher; if no url comes back, the ad is hidden.
     */
    public final void loadQrCode(ImageView imageView, int size) {
        qrImageView = imageView;
        qrImageSize = size;
        AtomicBoolean handled = new AtomicBoolean(false);
        String dtCode = ad == null ? "" : ad.getQr().getPcode();
        // Both callbacks end on the main thread; an empty body, a parse failure or an exception
        // leads to postHide.
        if (UserSession.getInstance().isLoggedIn()) {
            Callback cb = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body = null;
                    if (response != null && response.body() != null) {
                        try {
                            body = response.body().string();
                        } catch (Exception ignored) {
                        }
                    }
                    handleResult(body);
                }

                public void handleResult(String body) {
                    TaskRunner.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                H5UrlInfo info = JsonUtils.parseObject(body, H5UrlInfo.class);
                                String url = info.getData().getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    postLayoutAd();
                                    handled.set(true);
                                    QrImageUtils.setQrImageDefault(imageView, url, size, 0);
                                    // Logged-in codes are refreshed on a fixed 180000 ms, that is
                                    // every 3 minutes, replacing any refresh already queued.
                                    TaskRunner.getInstance().replaceDelayed(qrRefresher, 180000L);
                                    return;
                                }
                            } catch (Exception ignored) {
                            }
                            postHide();
                        }
                    });
                }
            };
            String placement = resolvePlacement(dtCode);
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getWechatPay(dtCode, placement, pos + "_h5"), cb);
        } else {
            // Guest requests carry the stored ticket, loaded with an empty default.
            String token = UserSession.getInstance().loadTicket("");
            Callback cb = new Callback() {
                public void onQrUrl(String qr, long expiresIn) {
                    TaskRunner.getInstance().postOnMainThread(() -> showQrImage(qr, expiresIn));
                }

                private void showQrImage(String qr, long expiresIn) {
                    if (TextUtils.isEmpty(qr)) {
                        postHide();
                        return;
                    }
                    handled.set(true);
                    QrImageUtils.setQrImageDefault(imageView, qr, size, 0);
                    TaskRunner.getInstance().replaceDelayed(qrRefresher, expiresIn);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    onQrUrl(null, 0L);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String qr = null;
                    long expiresIn = 0L;
                    if (response != null && response.body() != null) {
                        try {
                            QrCodeDataEntity entity = JsonUtils.parseObject(response.body().string(), QrCodeDataEntity.class);
                            if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl())) {
                                postLayoutAd();
                                qr = entity.getData().getUrl();
                                // The expiry arrives in seconds; for example, an expire of 300
                                // schedules the refresh 300000 ms later. On failure qr stays null,
                                // so showQrImage hides the ad instead of scheduling a refresh of
                                // 0.
                                expiresIn = entity.getData().getExpire() * 1000L;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    onQrUrl(qr, expiresIn);
                }
            };
            String placement = resolvePlacement(dtCode);
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getWxQrCode(token, dtCode, placement, pos + "_h5"), cb);
        }
    }

    /**
     * Ignores its argument and returns resident when pos is resident_ad, and dialog in every other
     * case.
     */
    public final String resolvePlacement(String dtCode) {
        return TextUtils.equals(pos, "resident_ad") ? "resident" : "dialog";
    }

    /**
     * Adapts the Charge and Public QR flows to this view. A ready code is drawn and the ad laid
     * out, and completion rebuilds the overlay with a new code. A login hides the ad after one
     * second, and errors show a hint in the container.
     */
    public final QrCallback createQrCallback(ImageView imageView, LinearLayout container, int size) {
        return new QrCallback() {
            @Override
            public void onQrReady(QrCodeDataEntity entity) {
                if (entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl()) || imageView == null) {
                    onFailure();
                    return;
                }
                QrImageUtils.setQrImageDefault(imageView, entity.getData().getUrl(), size, 0);
                postLayoutAd();
            }

            @Override
            public void onComplete() {
                // Once the code cycle ends, a closed or missing ad shows an expired hint, and any
                // other ad starts a fresh overlay.
                if (ad == null || ad.getClose() || ad.getType() == null) {
                    showHint(R.drawable.ic_qr_error, "二维码已失效");
                    return;
                }
                PopupAdManager.logPop("循环刷新二维码");
                showOverlay(ad.getType());
            }

            @Override
            public void onLoginResult(boolean renewed) {
                if (ad == null || ad.getType() == null || ad.getType() != Advertisement.AdType.Public) {
                    return;
                }
                showHint(R.drawable.ic_qr_suc, "登录成功");
                // The one-second delay leaves the success hint on screen before the ad is hidden.
                TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            postHide();
                        } catch (Exception ignored) {
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onError(int scenario) {
                QrCodeLoader.getInstance().reset();
                showHint(R.drawable.ic_qr_error, "二维码加载失败");
            }

            // A failed fetch resets the loader, shows the hint and also hides the ad.
            @Override
            public void onFailure() {
                QrCodeLoader.getInstance().reset();
                showHint(R.drawable.ic_qr_error, "获取二维码失败");
                postHide();
            }

            // Does nothing once the view is hidden; otherwise it hides the code image and adds a
            // scaled 85 icon with a label below it, 20 units down. Each call appends views, so
            // repeated hints stack until clearQrContainer runs.
            public final void showHint(int iconRes, String text) {
                if (container == null || getVisibility() != View.VISIBLE) {
                    return;
                }
                TaskRunner.getInstance().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(View.GONE);
                        Context context = container.getContext();
                        ImageView icon = new ImageView(context);
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        int iconSize = ScaleSizeUtil.getInstance().scaleHeight(85);
                        container.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                        ImageLoader.load(context, iconRes, icon, null);
                        TextView label = new TextView(context);
                        // The already scaled size is applied as raw pixels.
                        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(30.0F));
                        label.setTextColor(context.getResources().getColor(R.color.black));
                        label.setText(text);
                        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelParams.topMargin = ScaleSizeUtil.getInstance().scaleHeight(20);
                        container.addView(label, labelParams);
                    }
                });
            }
        };
    }

    // Reloads the H5 QR code into the last used image view once it expires.
    public final Runnable qrRefresher = new Runnable() {
        @Override
        public void run() {
            try {
                if (qrImageView != null) {
                    loadQrCode(qrImageView, qrImageSize);
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Runs when the auto-hide timer fires or video playback ends, and routes through postHide so
     * the owner's hider is honoured.
     */
    @Override
    public void run() {
        postHide();
    }
}
