/*
 * A FrameLayout that covers playback with a VIP prompt: a remotely configured background image, a
 * gradient title naming the channel, and a QR code fetched over HTTP. loadBackground stores the
 * channel and shift time, draws the background and title, clears the QR area and reports a show
 * event. scheduleRefresh then posts the view itself, as a Runnable, on the main handler. run picks
 * an endpoint by login state. The OkHttp callbacks parse the reply off the main thread and post it
 * back through the static forwarders to showQrCode or showH5QrCode, which draw either the code or
 * the error view.
 */
package com.qy.kktv.miaokan.ui.widget;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.user.entity.H5UrlInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.IxsaRo.core.DateUtils.LoadOptions;
import com.IxsaRo.core.DateUtils.ImageLoader;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.ApiClient;
import app.tv.base.user.UserSession;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.GradientUtils;
import com.app.live.utils.AdTracker;
import app.common.base.ContextHolder;

public class VipBackgroundView extends FrameLayout implements Runnable {

    /**
     * Only setChannelInfo writes this, and it skips null, so the field keeps the last non-null
     * channel; scheduleRefresh and reportShowEvent read it.
     */
    public Channel.PinDao channel;
    public long shiftTime;

    public ImageView backgroundImage;

    public TextView titleView;

    public ImageView qrImage;

    public View qrErrorView;

    public VipBackgroundView(@NonNull Context context) {
        this(context, null);
    }


    public VipBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children are attached to this frame before scaling and the findViewById lookups, so
        // both of those see the inflated views.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ScaleSizeUtil.getInstance().scaleView(this);

        backgroundImage = findViewById(R.id.vipbg_background);
        titleView = findViewById(R.id.vipbg_title);
        qrImage = findViewById(R.id.vipbg_qr);
        qrErrorView = findViewById(R.id.vipbg_qrerror);
    }

    /**
     * The network callbacks call these from lambdas posted to the main thread, so the show methods
     * always run on the UI thread.
     */
    public static void forwardShowQrCode(VipBackgroundView view, String url, long expireMs) {
        view.showQrCode(url, expireMs);
    }

    public static void forwardShowH5QrCode(VipBackgroundView view, String response) {
        view.showH5QrCode(response);
    }

    public int getLayoutId() {
        return R.layout.view_vipbackground;

    }

    /**
     * Returns a resource id, not a color; loadBackground resolves it and uses it at the x = 0 end
     * of the title gradient.
     */
    public int getStartColor() {
        return R.color.color_viptxt_end;
    }

    public int getEndColor() {
        return R.color.color_viptxt_start;
    }

    public String getTipString() {
        return "开通会员继续观看 ";
    }

    /**
     * Removing the posted run as well as the bitmap means no refresh request fires after the image
     * is cleared.
     */
    public void clearQrImage() {
        qrImage.setImageBitmap(null);
        TaskRunner.getInstance().getMainHandler().removeCallbacks(VipBackgroundView.this);
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Only a context that is itself an SSHomeActivity is checked; any other context counts as no
     * overlay.
     */
    public final boolean isHomeOverlayShowing() {
        Context context = getContext();
        if (context instanceof SSHomeActivity) {
            return ((SSHomeActivity) context).isAnyOverlayShowing();
        }
        return false;
    }

    public final void requestH5Qr() {
        HttpManager.getInstance().enqueue(ApiClient.getInstance()
                .getWechatPay("", "VipBackground", "bg_vip_channel_h5"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Delivering null makes showH5QrCode fail to parse and show the error view.
                deliverH5Qr(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    if (response != null && response.body() != null) {
                        body = response.body().string();
                    }
                } catch (Exception ignored) {
                }
                deliverH5Qr(body);
            }

            private void deliverH5Qr(String body) {
                TaskRunner.getInstance().postOnMainThread(() -> forwardShowH5QrCode(VipBackgroundView.this, body));
            }
        });
    }

    public void requestQrCode() {
        // The same key is passed to setQrEntity below, so the stored entity is tied to the ticket
        // that requested it.
        String qrKey = UserSession.getInstance().loadTicket("");
        Request h5Request = buildH5Request(qrKey);

        HttpManager.getInstance().enqueue(h5Request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverQr(null, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String url = null;
                long expireMs = 0;
                try {
                    if (response != null && response.body() != null) {
                        QrCodeDataEntity qrEntity = JsonUtils.parseObject(
                                response.body().string(), QrCodeDataEntity.class);
                        if (qrEntity != null && qrEntity.getData() != null
                                && !TextUtils.isEmpty(qrEntity.getData().getUrl())) {
                            url = qrEntity.getData().getUrl();
                            try {
                                // The expiry is read as seconds. For example, 120 becomes 120000
                                // ms, the delay before showQrCode reposts run. The 1000L makes the
                                // product a long.
                                expireMs = qrEntity.getData().getExpire() * 1000L;
                                // If this throws, url and expireMs are already set, so the code is
                                // still shown and still refreshes.
                                UserSession.getInstance().setQrEntity(qrEntity, qrKey, null);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // A null url leads to the error view; an expireMs of 0 means no refresh is posted.
                deliverQr(url, expireMs);
            }

            private void deliverQr(String url, long expireMs) {
                TaskRunner.getInstance().postOnMainThread(
                        () -> forwardShowQrCode(VipBackgroundView.this, url, expireMs));
            }
        });
    }

    /**
     * Does nothing while hidden or while isHomeOverlayShowing is true. Otherwise the first QR request
     * runs 200 ms later.
     */
    public void scheduleRefresh() {
        if (!isVisible() || isHomeOverlayShowing()) {
            return;
        }
        // With no stored channel, loadBackground returns early, but the QR request below is still
        // scheduled.
        loadBackground(channel, shiftTime);
        // Removing before posting keeps at most one pending run, so repeated calls collapse into a
        // single request.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 200);
    }

    public void setChannelInfo(Channel.PinDao channel, long shiftTime) {
        if (channel == null) {
            return;
        }
        this.channel = channel;
        this.shiftTime = shiftTime;
    }


    public void updateChannel(Channel.PinDao channel, long shiftTime) {
        if (channel == null) {
            return;
        }
        // scheduleRefresh calls loadBackground again with the same values. That second call stops
        // at the tag check, because this call has just set the tag.
        loadBackground(channel, shiftTime);
        scheduleRefresh();
    }

    public void loadBackground(Channel.PinDao channel, long shiftTime) {
        setChannelInfo(channel, shiftTime);
        if (channel == null) {
            return;
        }
        // The tag is set below and cleared only by attachTo. So the background load, QR reset and
        // show report happen once per attach, and so does the title.
        Object tag = backgroundImage.getTag(R.id.tag_url_view);
        if (tag != null) {
            return;
        }
        String backgroundUrl = getBackGroundUrl();
        ImageLoader.loadNoListener(getContext(), backgroundUrl, backgroundImage, new LoadOptions().setPlaceholder(R.drawable.ic_vipbg));
        backgroundImage.setTag(R.id.tag_url_view, backgroundUrl);

        // Making the view visible here is what lets the following scheduleRefresh pass its
        // isVisible check.
        setVisibility(View.VISIBLE);
        qrImage.setImageBitmap(null);
        qrErrorView.setVisibility(GONE);

        // 上报事件
        reportShowEvent();

        Resources res = getContext().getResources();
        final int colorStart = res.getColor(getStartColor());
        final int colorEnd = res.getColor(getEndColor());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The gradient is measured with the same paint and text size as the text. For example,
        // text 600 px wide runs from the start color at x = 0 to the end color at x = 600, and
        // CLAMP holds the end color past that point.
        float textSize = ScaleSizeUtil.getInstance().scaleTextSize(50f);
        paint.setTextSize(textSize);
        String name = getTipString() + channel.getPName();
        float width = paint.measureText(name);
        final LinearGradient gradient = new LinearGradient(0, 0, width, 0f, colorStart, colorEnd, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        // The whole paint is copied, so the TextView takes the shader, anti-aliasing and the
        // scaled text size together.
        titleView.getPaint().set(paint);
        titleView.setText(name);
    }

    public final void showQrError() {
        qrImage.setImageBitmap(null);
        qrErrorView.setVisibility(VISIBLE);
    }

    public final void showQrCode(String qrCode, long expireMs) {
        // The empty check comes before the overlay check, so the error view appears even while an
        // overlay is showing.
        if (TextUtils.isEmpty(qrCode)) {
            showQrError();
            return;
        }
        // Returning here posts no refresh, so the refresh chain stops until scheduleRefresh is
        // called again.
        if (isHomeOverlayShowing()) {
            return;
        }
        qrErrorView.setVisibility(GONE);
        final int size = ScaleSizeUtil.getInstance().scaleHeight(320);
        QrImageUtils.setQrImageDefault(qrImage, qrCode, size, 0);
        // Without a positive expireMs, no refresh is posted.
        if (expireMs > 0) {
            // Each delivered code with a positive expiry reposts run, which fetches a new code
            // while the view stays visible.
            TaskRunner.getInstance().getMainHandler().postDelayed(VipBackgroundView.this, expireMs);
        }
    }

    public final void showH5QrCode(String response) {
        if (isHomeOverlayShowing()) {
            return;
        }
        String url = null;
        try {
            H5UrlInfo h5 = JsonUtils.parseObject(response, H5UrlInfo.class);
            // A null or malformed response, or a missing data field, throws inside the try and
            // leaves url null, which leads to the error view.
            url = h5.getData().getUrl();
        } catch (Exception ignore) {
        }

        if (TextUtils.isEmpty(url)) {
            showQrError();
            return;
        }
        qrErrorView.setVisibility(GONE);
        final int size = ScaleSizeUtil.getInstance().scaleHeight(320);
        // No expiry repost happens on this path, so the code stays until another scheduleRefresh.
        QrImageUtils.setQrImageDefault(qrImage, url, size, 0);
    }

    public void reportShowEvent() {
        if (channel == null) {
            return;
        }
        Map<String, Object> vals = new HashMap<>();
        vals.put("channelName", channel.getPName());
        vals.put("channelId", channel.getPid());
        vals.put("ShiftTime", shiftTime);
        vals.put("sessionId", AdTracker.currentSessionId());
        DataUploader.uploadUm(ContextHolder.appContext, "VipBackgroundShow", vals);
    }

    public String getBackGroundUrl() {
        return RemoteConfigManager.getInstance().vipBackground;
    }


    public Channel.PinDao getChannel() {
        return channel;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    public void attachTo(FrameLayout parent) {
        // Clearing the tag lets the next loadBackground reload the background and title for the
        // new parent; cancelling the pending run stops any request from the previous placement.
        backgroundImage.setTag(R.id.tag_url_view, null);
        TaskRunner.getInstance().getMainHandler().removeCallbacks(VipBackgroundView.this);
        GradientUtils.attachBorder(this, parent);
    }

    public Request buildH5Request(String key) {
        return ApiClient.getInstance().getWxQrCode(key, "", "VipBackground", "bg_vip_channel_h5");
    }

    @Override
    public void run() {
        // A hidden view sends no request and posts nothing, which ends the refresh chain.
        if (!isVisible()) {
            return;
        }
        // Logged-in users get the pay-link endpoint; everyone else gets the ticket-based QR
        // endpoint, which also supplies the expiry.
        if (UserSession.getInstance().isLoggedIn()) {
            requestH5Qr();
        } else {
            requestQrCode();
        }
    }
}
