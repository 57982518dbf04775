/*
 * Shows a right-side advertisement image and, depending on the ad's type, a QR code beneath it.
 * showAd tracks and records the ad, loads its image, then sends type 3 to a pay QR, type 4 to a
 * login QR and type 5 to an H5 QR, while type 1 hides the QR area. Pay and login QRs are requested
 * through QrCodeLoader or UserSession with a callback from createQrCallback. The H5 QR is fetched
 * directly over HTTP, with a different request depending on login state. Failures, expiry and
 * timeouts all end in showTip, which swaps the QR for an error layer with an icon and message on
 * the main thread.
 */
package com.qy.kktv.miaokan.ui.widget;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;

import com.norrovex.base.user.entity.H5UrlInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.main.tv.ad.RightAdManager;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.ApiClient;
import app.core.common.qrcode.QrCodeLoader;
import app.tv.base.user.poll.QrCallback;
import app.tv.base.user.UserSession;
import com.app.live.utils.AdTracker;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.QrImageUtils;

public class KeyRightView extends FrameLayout {
    public ImageView keyRightImage;
    public View qrBackground;
    public ImageView qrImage;
    public View qrErrorLayer;
    public ImageView qrTipImage;
    public TextView qrTipText;
    /**
     * Set by showAd only for ad types that show a QR; onLoginResult reads it so the success tip
     * appears only for type 4.
     */
    public Advertisement.RightAd rightAd;

    public KeyRightView(@NonNull Context context) {
        this(context, null);
    }

    public KeyRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates view_keyright into this view and scales it before looking up the children, so every
     * view field stays null until this runs; each constructor path reaches it exactly once.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_keyright, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        keyRightImage = findViewById(R.id.keyright_img);
        qrBackground = findViewById(R.id.keyright_qrbg);
        qrImage = findViewById(R.id.keyright_qr);
        qrErrorLayer = findViewById(R.id.keyright_qrerror);
        qrTipText = findViewById(R.id.keyright_qrtiptv);
        qrTipImage = findViewById(R.id.keyright_qrtipiv);
    }

    /**
     * Builds the callback shared by the pay and login QRs; image is the view to draw into and
     * scaleHeight the scaled edge of the QR bitmap.
     */
    public final QrCallback createQrCallback(final ImageView image, final int scaleHeight) {
        return new QrCallback() {
            @Override
            public void onQrReady(QrCodeDataEntity entity) {
                // A QR is drawn only when the entity, its data, its URL and the target image are
                // all present; anything else goes to onFailure, which resets the loader and shows
                // the failure tip.
                if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl()) && image != null) {
                    QrImageUtils.setQrImageDefault(image,entity.getData().getUrl(), scaleHeight, 0);
                    // Hiding the error layer is posted to the main thread so it runs there
                    // whichever thread delivered the callback.
                    TaskRunner.getInstance().postOnMainThread(() -> getQrErrorLayer(KeyRightView.this).setVisibility(GONE));
                } else {
                    onFailure();
                }
            }

            @Override
            public void onLoginResult(boolean loginOrBuy) {
                // type 4 is the login QR code
                if (KeyRightView.this.rightAd != null && KeyRightView.this.rightAd.getAdtype() != null && KeyRightView.this.rightAd.getAdtype().getType() == 4) {
                    // Other ad types ignore login results, and nothing is shown when rightAd is
                    // null.
                    showTip(R.drawable.ic_qr_suc, "登录成功");
                }
            }

            @Override
            public void onComplete() {
                // Marks the QR as expired without resetting the shared loader, unlike the two
                // error paths below.
                showTip(R.drawable.ic_qr_error, "二维码已失效");
            }

            @Override
            public void onError(int errorCode) {
                // Both error paths reset the shared QrCodeLoader before showing their tip.
                QrCodeLoader.getInstance().reset();
                showTip(R.drawable.ic_qr_error, "二维码加载失败");
            }

            @Override
            public void onFailure() {
                QrCodeLoader.getInstance().reset();
                showTip(R.drawable.ic_qr_error, "获取二维码失败");
            }
        };
    }

    public final void showPayQr(String pcode) {
        // An empty pcode has no pay QR to request, so it falls back to the login QR.
        if (TextUtils.isEmpty(pcode)) {
            showLoginQr();
            return;
        }
        // The QR edge is the design height 300 after ScaleSizeUtil scaling, the same value the
        // login and H5 paths use.
        int scaleHeight = ScaleSizeUtil.getInstance().scaleHeight(300);
        QrCodeLoader.getInstance().requestQrCode(pcode, createQrCallback(qrImage, scaleHeight), "rightAd", "rightad_pay");
    }

    public final void showLoginQr() {
        int scaleHeight = ScaleSizeUtil.getInstance().scaleHeight(300);
        UserSession.getInstance().requestQrCode(createQrCallback(qrImage, scaleHeight), "", "rightAd", "rightad_login");
    }
    /**
     * Shows the timeout tip; showH5Qr schedules it with replaceDelayed after drawing a QR, and
     * exceptions from showTip are swallowed here.
     */
    public final Runnable qrTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                showTip(R.drawable.ic_qr_error, "二维码超时");
            }catch (Exception e){

            }
        }
    };
    /**
     * Logged-in users get getWechatPay, whose body is parsed as H5UrlInfo; otherwise the stored
     * ticket goes to getWxQrCode, parsed as QrCodeDataEntity with an expiry. Both paths draw on
     * the main thread and fall back to the failure tip.
     */
    public final void showH5Qr(String pcode) {
        final int scaleHeight = ScaleSizeUtil.getInstance().scaleHeight(300);
        final AtomicBoolean loaded = new AtomicBoolean(false);
        if (UserSession.getInstance().isLoggedIn()) {
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getWechatPay(pcode, "rightAd", "rightad_h5"), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String str = null;
                    try {
                        // Any read error leaves str null, which handleResult then treats as a
                        // failure.
                        str = response.body().string();
                    } catch (Exception ignore) {
                    }
                    handleResult(str);
                }

                public void handleResult(String str) {
                    TaskRunner.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If parsing yields null the dereference throws and the catch
                                // falls through to the failure tip below; an empty URL reaches the
                                // same tip.
                                H5UrlInfo bean = JsonUtils.parseObject(str, H5UrlInfo.class);
                                String url = bean.getData().getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    loaded.set(true);
                                    QrImageUtils.setQrImageDefault(getQrImage(KeyRightView.this),url, scaleHeight, 0);
                                    getQrErrorLayer(KeyRightView.this).setVisibility(GONE);
                                    // The logged-in path uses a fixed 180000 delay, whereas the
                                    // logged-out path uses the server's expire value.
                                    TaskRunner.getInstance().replaceDelayed(getQrTimeoutTask(KeyRightView.this),180000);
                                    return;
                                }
                            } catch (Exception ignore) {
                            }
                            showTip(R.drawable.ic_qr_error, "获取二维码失败");
                        }
                    });
                }
            });
        } else {
            // loadTicket's value, with an empty default, is sent as the token for the QR request.
            String token = UserSession.getInstance().loadTicket("");
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getWxQrCode(token, pcode, "rightAd", "rightad_h5"), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postShowQr(null, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String url = null;
                    long expire = 0;
                    try {
                        String json = response.body().string();
                        QrCodeDataEntity entity = JsonUtils.parseObject(json, QrCodeDataEntity.class);
                        if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl())) {
                            url = entity.getData().getUrl();
                            // The server's expire is multiplied by 1000 for the delay, e.g. 120
                            // becomes 120000; it stays 0 when the entity or URL is missing.
                            expire = entity.getData().getExpire() * 1000L;
                        }
                    } catch (Exception ignore) {
                    }
                    // Called on every outcome, with null and 0 on failure, so showQr makes the
                    // decision on the main thread.
                    postShowQr(url, expire);
                }

                public void postShowQr(final String url, final long expire) {
                    TaskRunner.getInstance().postOnMainThread(() -> showQr(url, expire));
                }

                private void showQr(String url, long expire) {
                    try {
                        if (TextUtils.isEmpty(url)) {
                            showTip(R.drawable.ic_qr_error, "获取二维码失败");
                            return;
                        }
                        loaded.set(true);
                        QrImageUtils.setQrImageDefault(getQrImage(KeyRightView.this),url, scaleHeight, 0);
                        getQrErrorLayer(KeyRightView.this).setVisibility(GONE);
                        // Schedules the timeout tip after expire.
                        TaskRunner.getInstance().replaceDelayed(getQrTimeoutTask(KeyRightView.this), expire);
                    } catch (Exception e) {
                        showTip(R.drawable.ic_qr_error, "获取二维码失败");
                    }
                }
            });
        }
    }

    public void showAd(final Advertisement.RightAd rightAd) {
        // Null ads, or ads without a type, are ignored with no tracking at all.
        if (rightAd != null && rightAd.getAdtype() != null) {
            // Tracking and recording happen for every typed ad, including type 1, which shows no
            // QR.
            AdTracker.getInstance().triggerAd(rightAd.getCode(), "rightad");
            RightAdManager.getInstance().recordAdShown(rightAd);
            Advertisement.RightAdType rightAdType = rightAd.getAdtype();
            com.IxsaRo.core.DateUtils.ImageLoader.loadNoListener(getContext(), rightAdType.getUrl(), keyRightImage, null);
            int type = rightAdType.getType();
            // type 1 shows no QR code
            if (type == 1) {
                // INVISIBLE rather than GONE keeps the QR area's space in the layout; rightAd is
                // not updated here, so it keeps any earlier QR ad.
                qrBackground.setVisibility(View.INVISIBLE);
                return;
            }
            this.rightAd = rightAd;
            qrBackground.setVisibility(View.VISIBLE);
            // Types other than 1, 3, 4 and 5 show the QR background but request no QR.
            if (type == 3) {
                showPayQr(rightAdType.getPcode());
            } else if (type == 4) {
                showLoginQr();
            } else if (type == 5) {
                showH5Qr(rightAdType.getPcode());
            }
        }
    }

    public final void showTip(final int resid, final String tip) {
        // Skipped while this view is not VISIBLE; the check runs on the calling thread, and only
        // the UI changes are posted to the main thread.
        if (getVisibility() != VISIBLE) {
            return;
        }
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is cleared first so a stale QR does not remain under the error layer.
                getQrImage(KeyRightView.this).setImageBitmap(null);
                getQrErrorLayer(KeyRightView.this).setVisibility(VISIBLE);
                ImageLoader.load(getQrErrorLayer(KeyRightView.this).getContext(), resid, getQrTipImage(KeyRightView.this), null);
                getQrTipText(KeyRightView.this).setText(tip);
            }
        });
    }

    /**
     * Static accessors through which the anonymous callbacks reach this view's fields; postTip
     * likewise forwards to showTip.
     */
    public static ImageView getQrTipImage(KeyRightView view) {
        return view.qrTipImage;
    }

    public static TextView getQrTipText(KeyRightView view) {
        return view.qrTipText;
    }

    public static Advertisement.RightAd getRightAd(KeyRightView view) {
        return view.rightAd;
    }

    public static View getQrErrorLayer(KeyRightView view) {
        return view.qrErrorLayer;
    }

    public static void postTip(KeyRightView view, int resid, String tip) {
        view.showTip(resid, tip);
    }

    public static ImageView getQrImage(KeyRightView view) {
        return view.qrImage;
    }

    public static Runnable getQrTimeoutTask(KeyRightView view) {
        return view.qrTimeoutTask;
    }
}
