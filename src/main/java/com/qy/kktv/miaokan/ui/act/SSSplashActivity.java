package com.qy.kktv.miaokan.ui.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norrovex.base.SSBaseActivity;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.television.enthusiasts.R;

/**
 * Start screen: loads the playback plugin, then opens the player screen with the intent that
 * started it, so the action and extras of an outside "play this channel" request reach it.
 */
public class SSSplashActivity extends SSBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the start-up switches (login, membership) and the user's region, asked at every start
        com.app.live.utils.RemoteConfigManager.getInstance().loadSplashConfig(null);
        com.app.live.utils.RegionHelper.refreshRegion();
        PluginManager.init(getApplicationContext(), false, false, "com.norrovex.base.player.LiveHost",
                (code, message) -> runOnUiThread(this::openHome));
    }

    public void openHome() {
        if (isFinishing()) {
            return;
        }
        Intent home = new Intent(getIntent());
        home.setClass(this, SSHomeActivity.class);
        startActivity(home);
        finish();
    }
}
