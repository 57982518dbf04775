/*
 * Decides the first screen: after setting its layout it asks StarrySkyLiveApplication.checkEquity
 * whether the equity screen may be shown, starts EquityActivity or SSSplashActivity to match, and
 * finishes itself.
 */
package com.qy.kktv.miaokan.equity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qy.kktv.miaokan.StarrySkyLiveApplication;
import com.qy.kktv.miaokan.ui.act.SSSplashActivity;
import com.television.enthusiasts.R;

public class SwitchActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);

        boolean canShowEquity = StarrySkyLiveApplication.checkEquity(this);
        Intent intent;
        if (canShowEquity) {
            intent = new Intent(this, EquityActivity.class);
        } else {
            intent = new Intent(this, SSSplashActivity.class);
        }

        startActivity(intent);
        // Finishing right after the start keeps this routing screen off the back stack, so Back
        // from the next screen does not land here.
        finish();
    }
}
