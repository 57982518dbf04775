/*
 * Shows a QR panel that offers either a login QR or a membership/payment QR, and sends analytics
 * events when it is shown or when playback has no rights. Callers set channelId and callBack, then
 * call scheduleShow, which debounces on the main handler and lands in run(), choosing showPay or
 * showLogin. The string tag on qrImage ("login", "pay" or empty) is the shared state that marks
 * which QR is current; asynchronous results check it and showStatus and reset clear it. A success
 * status goes through hideDelayed, which after one second either calls reset and notifies callBack
 * or just clears the tag.
 */
package com.qy.kktv.miaokan.ui.widget;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.graphics.Color;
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

import com.norrovex.base.data.DataUploader;
import com.norrovex.base.user.entity.H5UrlInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.common.base.ContextHolder;
import app.live.tv.presenter.LivePlayPresenter;
import com.IxsaRo.image.DateUtils.ImageLoader;
import lib.base.core.callback.PlayerListener;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.ApiClient;
import app.core.common.qrcode.QrCodeLoader;
import app.tv.base.user.poll.QrCallback;
import app.tv.base.user.UserSession;
import com.app.live.utils.AdTracker;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.QrImageUtils;

public class ProgramQrView extends FrameLayout implements Runnable{
    public View bgView;
    public ImageView qrImage;
    public TextView tipText;
    public View statusView;
    public ImageView statusIcon;
    public TextView statusText;
    public ImageView titleIcon;
    public View marginView;
    public ImageView loginTipTag;
    public String channelId = "";
    /**
     * Last position passed to reportNoRights; a call with the same position is not reported again.
     */
    public long lastPosition = -5;
    public PlayerListener callBack;
    /**
     * Set by showPay and cleared only by reset; hideDelayed reads it to decide whether a success
     * may close the panel.
     */
    public boolean showing = false;
    /**
     * Mode picked by the latest scheduleShow call and read by run when the delayed post fires.
     */
    public boolean payPending = false;//否登录
    public ProgramQrView(@NonNull Context context) {
        this(context, null);
    }

    public ProgramQrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramQrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation goes through getLayoutId, so an override is called before a subclass's own
        // fields are initialised and must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this,true);
        bindViews();
    }

    public int getLayoutId(){
        return R.layout.view_programqr;
    }

    public String getSource(){
        return "ProgramChannel";
    }

    /**
     * Only the exact value "dialog_program_channel" selects the channel-list report label and the
     * "id_programList" ad id; any other override gets the other pair. It is also the prefix of the
     * request source tags, suffixed with "_login" or "_h5".
     */
    public String getPos(){
        return "dialog_program_channel";
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCallBack(PlayerListener callBack) {
        this.callBack = callBack;
    }

    public final void bindViews() {
        bgView = findViewById(R.id.program_qr_bg);
        qrImage = findViewById(R.id.program_qr_iv);
        tipText = findViewById(R.id.program_qr_tv);
        statusView = findViewById(R.id.program_qr_statu);
        statusIcon = findViewById(R.id.program_qr_statuiv);
        statusText = findViewById(R.id.program_qr_statutv);
        titleIcon = findViewById(R.id.program_qr_title);
        marginView = findViewById(R.id.program_qr_magin);
        loginTipTag = findViewById(R.id.ic_login_tip_tag);
    }

    /**
     * login true sends the login-show event, false sends the member-show event, which alone
     * carries the ad session id.
     */
    public final void reportShow(boolean login){
        Map<String, Object> params = new HashMap<>();
        params.put("channelId",channelId);
        Channel.PGroup group = LivePlayPresenter.playingGroup;
        // playingGroup is a static on the presenter; a null group is reported as an empty id
        // rather than skipping the event.
        params.put("channelgroupId",group == null ? "" : group.getGId());
        params.put("position", getReportPos());
        if (!login){
            params.put("sessionId", AdTracker.currentSessionId());
        }
        DataUploader.uploadUm(ContextHolder.appContext,login? "look_back_login_show":"look_back_member_show",params);
    }

    public void reportNoRights(long position){
        // Consecutive calls for the same position send only one no-rights event.
        if (position == lastPosition){
            return;
        }
        lastPosition = position;
        Map<String, Object> params = new HashMap<>();
        params.put("channelId",channelId);
        Channel.PGroup group = LivePlayPresenter.playingGroup;
        params.put("channelgroupId",group == null ? "" : group.getGId());
        params.put("position", getReportPos());
        DataUploader.uploadUm(ContextHolder.appContext,"look_back_no_rights",params);
    }

    private String getReportPos(){
        if (TextUtils.equals(getPos(), "dialog_program_channel")){
            return "频道列表节目单";
        }
        return "播控节目单";
    }

    /**
     * Compares the tag's string form; an unset tag matches nothing, so a new view matches neither
     * "login" nor "pay".
     */
    public final boolean hasTag(String tag){
        Object qrTag = qrImage.getTag(R.id.tag_qr_view);
        if (qrTag == null){
            return false;
        }
        return TextUtils.equals(tag,qrTag.toString());
    }

    public void showLogin(){
        // Skipping when already visible with the login tag avoids a second show event and QR
        // request; the empty tag left by a status lets it run again.
        if (getVisibility() == VISIBLE && hasTag("login")){
            return;
        }
        setVisibility(VISIBLE);
        reportShow(true);
        statusView.setVisibility(GONE);
        bgView.setBackgroundResource(R.drawable.bg_shape_white_radius12);
        marginView.setVisibility(GONE);
        updateTitle(false);
        tipText.setText("微信扫码登录免费看");
        loginTipTag.setVisibility(GONE);
        tipText.setTextColor(getResources().getColor(R.color.color_3));
        // The tag is set before the request so that a later showStatus or reset, which clear it,
        // mark this QR as no longer current.
        qrImage.setTag(R.id.tag_qr_view,"login");
        UserSession.getInstance().requestQrCode(getQrCallback(),"",getSource(),getPos() + "_login");
    }
    public void scheduleShow(boolean showPay){
        // Repeated calls within 200 ms collapse to the last one: scheduleShow(true) then
        // scheduleShow(false) 100 ms later runs showLogin once.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        this.payPending = showPay;
        TaskRunner.getInstance().getMainHandler().postDelayed(this,200);
    }
    public void showPay(){
        if (getVisibility() == VISIBLE && hasTag("pay")){
            return;
        }
        setVisibility(VISIBLE);
        showing = true;
        statusView.setVisibility(GONE);
        AdTracker.getInstance().triggerAd(getSessionAdId(),getPos());
        reportShow(false);
        // Members get the plain white card; others get the VIP background, the margin view and the
        // highlighted text colour.
        if(FeatureFlags.isVipMember()) {
            tipText.setText("微信扫码查看详情");
            bgView.setBackgroundResource(R.drawable.bg_shape_white_radius12);
            marginView.setVisibility(GONE);
            tipText.setTextColor(getResources().getColor(R.color.color_3));
        }else{
            tipText.setText("开会员享回放特权");
            bgView.setBackgroundResource(R.drawable.bg_shape_vip_radius12);
            marginView.setVisibility(VISIBLE);
            tipText.setTextColor(getResources().getColor(R.color.color_viptxt_focus));
        }
        loginTipTag.setVisibility(VISIBLE);
        updateTitle(true);
        qrImage.setTag(R.id.tag_qr_view,"pay");
        // A logged-in user gets a payment page URL fetched over HTTP and drawn as a QR here;
        // otherwise a login QR is requested with the "_h5" suffix.
        if (UserSession.getInstance().isLoggedIn()){
            HttpManager.getInstance().enqueue(ApiClient.getInstance().getWechatPay("",getSource(),getPos() + "_h5"), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        // A missing response or body, or a failure while reading it, becomes null
                        // and goes down the same path as a network failure.
                        body = response == null || response.body() == null ? null : response.body().string();
                    }catch (Exception e){
                        body = null;
                    }
                    handleResult(body);
                }

                public void handleResult(String body){
                    // Work moves to the main thread because OkHttp delivers callbacks on a
                    // background thread and the views are touched.
                    TaskRunner.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the panel was hidden or switched to another QR
                            // while the request was in flight.
                            if (getVisibility() != VISIBLE || !hasTag("pay")) {
                                return;
                            }
                            try {
                                // Any exception while parsing or reaching the URL falls through to
                                // the failure status below, as does an empty URL.
                                H5UrlInfo h5 = JsonUtils.parseObject(body, H5UrlInfo.class);
                                String url = h5.getData().getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    QrImageUtils.setQrImage(qrImage,url,ScaleSizeUtil.getInstance().scaleHeight(310),0, Color.BLACK,Color.WHITE);
                                    return;
                                }
                            }catch (Exception e){
                            }
                            QrCodeLoader.getInstance().reset();
                            showStatus(false,"获取二维码失败");
                        }
                    });
                }
            });
        }else{
            UserSession.getInstance().requestQrCode(getQrCallback(),"",getSource(),getPos() + "_h5");
        }
    }
    public QrCallback qrListener;
    /**
     * Created once and reused across requests until reset drops it. Login success maps to a
     * success status; error, failure and completion map to error statuses, completion shown as a
     * timeout.
     */
    private QrCallback getQrCallback(){
        if (qrListener == null){
            qrListener = new QrCallback() {
                @Override
                public void onQrReady(QrCodeDataEntity entity) {
                    // A missing entity, data or URL, or an unbound image view, is routed to
                    // onFailure so it shows the same load-failure status.
                    if (entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl()) || qrImage == null){
                        onFailure();
                        return;
                    }
                    QrImageUtils.setQrImageDefault(qrImage,entity.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(310),0);

                }

                @Override
                public void onLoginResult(boolean paid) {
                    showStatus(true,"扫码成功");
                }

                @Override
                public void onError(int error) {
                    showStatus(false,"二维码加载失败");
                }

                @Override
                public void onComplete() {
                    showStatus(false,"二维码超时");
                }

                @Override
                public void onFailure() {
                    showStatus(false,"二维码加载失败");
                }
            };
        }
        return qrListener;
    }

    public final void showStatus(final boolean suc,final String status){
        // The tag is cleared even when hidden, so an in-flight pay response is discarded and the
        // next showLogin or showPay is not skipped by its early return.
        qrImage.setTag(R.id.tag_qr_view,"");
        if (getVisibility() != VISIBLE){
            return;
        }
        // Posting to the main thread lets the HTTP and QR callbacks call this whatever thread they
        // run on.
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                qrImage.setImageBitmap(null);
                statusView.setVisibility(VISIBLE);
                statusIcon.setImageResource(suc ? R.drawable.ic_qr_suc :R.drawable.ic_qr_error);
                statusText.setText(status);
                // Only a success schedules the auto-hide; error statuses stay until the panel is
                // reset or shown again.
                if(suc)hideDelayed();
            }
        });
    }

    public void updateTitle(boolean vip){
        // The title icon changes only for members and only when the layout has it; otherwise the
        // layout image stays.
        if (titleIcon != null&&FeatureFlags.isVipMember()){
            ImageLoader.loadResourceInto(titleIcon,vip ? R.drawable.ic_program_qrtitle_vip : R.drawable.ic_program_qrtitle_login);
        }
    }

    /**
     * Stops QR polling, hides the view and drops the cached listener; clearing the tag makes any
     * pay response still in flight be ignored on return.
     */
    public void reset(){
        showing = false;
        qrImage.setImageBitmap(null);
        qrImage.setTag(R.id.tag_qr_view,"");
        UserSession.getInstance().stopPolling();
        setVisibility(GONE);
        qrListener = null;
    }

    public final void hideDelayed(){
        TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A panel hidden during the one-second delay is left alone.
                if (ProgramQrView.this.getVisibility() != VISIBLE){
                    return;
                }
                // After showPay, success closes the panel only once the user is logged in.
                // Example: a user who is not logged in scans the "_h5" login QR, onLoginResult
                // shows success, and one second later isLoggedIn either keeps the panel with a
                // cleared tag or triggers reset and onResult(true).
                if (showing && !UserSession.getInstance().isLoggedIn()) {
                    qrImage.setTag(R.id.tag_qr_view,"");
                }else{
                    reset();
                    if (callBack != null)callBack.onResult(true);
                }
            }
        },1000);
    }

    private String getSessionAdId() {
        if (TextUtils.equals(getPos(), "dialog_program_channel")) {
            return "id_programList";
        }
        return "id_programTs";
    }

    @Override
    public void run() {
        // Runs on the main handler 200 ms after the last scheduleShow, using the mode it stored.
        if (payPending){
            showPay();
        }else{
            showLogin();
        }
    }
}
