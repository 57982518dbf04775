/*
 * Shows a login prompt over a channel: it swaps in its own layout, tip text, remotely configured
 * background image and theme gradient colors in place of the parent view's values. updateChannel
 * is the entry point. It loads the background image, stores the channel and shift time, makes the
 * view visible and hides the QR error view. It then reports a show event, paints the title with a
 * gradient and calls the inherited scheduleRefresh. run() calls requestQrCode, and buildH5Request
 * supplies the request used for the QR code.
 */
package com.qy.kktv.miaokan.ui.widget;

import okhttp3.Request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.HashMap;
import java.util.Map;

import com.IxsaRo.core.DateUtils.LoadOptions;
import com.IxsaRo.core.DateUtils.ImageLoader;
import sdk.AppContext.core.http.ApiClient;
import com.app.live.utils.RemoteConfigManager;
import app.common.base.ContextHolder;

public class LoginBackgroundView extends VipBackgroundView {
    public LoginBackgroundView(@NonNull Context context) {
        super(context);
    }

    public LoginBackgroundView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LoginBackgroundView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_loginbackground;
    }


    @Override
    public String getTipString() {
        return "关注公众号继续观看 ";
    }

    @Override
    public String getBackGroundUrl() {
        return RemoteConfigManager.getInstance().loginBackground;
    }

    @Override
    public int getStartColor() {
        return R.color.theme_start;
    }

    @Override
    public int getEndColor() {
        return R.color.theme_end;
    }

    @Override
    public void updateChannel(Channel.PinDao channel, long shiftValue) {
        // A null channel returns at once, so the view keeps its previous channel, visibility and
        // title.
        if (channel == null) return;
        ImageLoader.loadNoListener(getContext(), getBackGroundUrl(), this.backgroundImage, new LoadOptions().setPlaceholder(R.drawable.ic_vipbg));
        // channel and shiftTime must be set before reportShowEvent, which reads both fields.
        this.channel = channel;
        this.shiftTime = shiftValue;
        this.setVisibility(View.VISIBLE);
        this.qrErrorView.setVisibility(View.GONE);
        this.reportShowEvent();
        Resources resources = getContext().getResources();
        // The gradient reads the theme colors straight from resources, not through
        // getStartColor/getEndColor.
        int startColor = resources.getColor(R.color.theme_start);
        int endColor = resources.getColor(R.color.theme_end);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The paint is copied into the title's paint below, so the text is measured at the same
        // scaled size the title draws with.
        paint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50.0F));
        String str = getTipString() + channel.getPName();
        // The gradient runs from x=0 to the measured text width, so it spans exactly the title.
        // For text 600 px wide, the start color is at 0, the end color is at 600, and CLAMP holds
        // the end color past that.
        paint.setShader(new LinearGradient(0, 0, paint.measureText(str), 0, startColor, endColor, Shader.TileMode.CLAMP));
        // Paint.set copies every attribute, including text size and shader, into the title's
        // paint.
        this.titleView.getPaint().set(paint);
        this.titleView.setText(str);
        this.scheduleRefresh();
    }

    @Override
    public void reportShowEvent() {
        if (channel == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("channelName", channel.getPName());
        map.put("channelId", channel.getPid());
        map.put("ShiftTime", shiftTime);
        // Uploads the channel name, id and shift time under the "LoginBackgroundShow" event.
        DataUploader.uploadUm(ContextHolder.appContext, "LoginBackgroundShow", map);
    }


    @Override
    public Request buildH5Request(String qrCode) {
        // Passes the QR code with an empty second argument and two fixed tags that mark the
        // request as coming from this login background.
        return ApiClient.getInstance().getWxQrCode(qrCode, "", "LoginBackground", "bg_login_channel_login");
    }

    @Override
    public void run() {
        requestQrCode();
    }

}
