package com.qy.kktv.miaokan.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.app.live.utils.AdManager;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.IxsaRo.core.DateUtils.ImageLoader;
import com.norrovex.base.SSBaseActivity;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.television.enthusiasts.R;

import api.live.Advertisement;
import app.AppContext.module.popup.PopupAdManager;
import app.main.tv.ad.AdRepository;

/**
 * Start screen: loads the playback plugin and shows the start ad, then opens the player screen
 * with the intent that started it, so the action and extras of an outside "play this channel"
 * request reach it.
 */
public class SSSplashActivity extends SSBaseActivity {

    /**
     * What the player screen still waits for: the start-up switches, the plugin and the start ad.
     */
    public int waiting = 3;
    public boolean adShowing;

    public final Runnable adEnd = () -> {
        adShowing = false;
        openHome();
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the start-up switches (login, membership), which the player screen reads at its start,
        // and the user's region, asked at every start
        RemoteConfigManager.getInstance().loadSplashConfig(new RemoteConfigManager.ConfigCallback() {
            @Override
            public <T> void onResult(T result) {
                runOnUiThread(SSSplashActivity.this::openHome);
            }
        });
        RegionHelper.refreshRegion();
        // made once a process, it loads the popup, screen and right-key ads before the player
        // screen's first channel starts
        PopupAdManager.getInstance(getApplicationContext());
        PluginManager.init(getApplicationContext(), false, false, "com.norrovex.base.player.LiveHost",
                (code, message) -> runOnUiThread(this::openHome));
        AdRepository.getInstance().fetchAds(success -> runOnUiThread(this::showStartAd), "start");
    }

    /**
     * The start list's first ad (AdManager's pendingAd) over the screen (its adContainer) for the
     * ad's duration; with none the player screen waits only for the plugin.
     */
    public void showStartAd() {
        AdManager ads = AdManager.getInstance(getApplicationContext());
        Advertisement.AdList list = AdRepository.getInstance().adList;
        ads.pendingAd = list == null || list.getListCount() == 0 ? null : list.getList(0);
        if (ads.pendingAd == null || isFinishing()) {
            openHome();
            return;
        }
        adShowing = true;
        ads.adContainer = findViewById(android.R.id.content);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ads.adContainer.addView(image);
        ImageLoader.loadNoListener(this, ads.pendingAd.getUrl(), image, null);
        ads.adContainer.postDelayed(adEnd, ads.pendingAd.getDuration() * 1000L);
    }

    /**
     * OK on the start ad clicks it: the player screen then starts on the ad's channel or program.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adShowing && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            AdManager.getInstance(getApplicationContext()).adContainer.removeCallbacks(adEnd);
            AdManager.getInstance(getApplicationContext()).handleAdClick();
            adEnd.run();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AdManager ads = AdManager.getInstance(getApplicationContext());
        if (ads.adContainer != null && ads.adContainer == findViewById(android.R.id.content)) {
            ads.adContainer.removeCallbacks(adEnd);
            ads.adContainer = null;
        }
        super.onDestroy();
    }

    public void openHome() {
        if (--waiting > 0 || isFinishing()) {
            return;
        }
        Intent home = new Intent(getIntent());
        home.setClass(this, SSHomeActivity.class);
        startActivity(home);
        finish();
    }
}
