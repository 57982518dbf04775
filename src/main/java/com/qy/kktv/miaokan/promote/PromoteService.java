/*
 * Runs a promote step when a started service gets three flags (kks, xty, lvpn) and an app key.
 * Intent extras carrying a positive "ts" are taken as fresh values and saved to the "promote"
 * PreferenceStore. A start with no intent or with ts of 0 reuses the saved values instead.
 * handlePromote, which hands the service to PromoteMessenger.send, runs only when at least one
 * flag is true.
 */
package com.qy.kktv.miaokan.promote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norrovex.base.util.PromoteMessenger;

import com.app.live.utils.PreferenceStore;

public class PromoteService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void handlePromote(String appKey, boolean kks, boolean xty, boolean lvpn) {
        PromoteMessenger.send(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing "ts" both give 0, which sends control to the stored-values
        // branch below.
        long ts = intent != null ? intent.getLongExtra("ts", 0) : 0;
        PreferenceStore ps = new PreferenceStore(getApplicationContext(), "promote");

        boolean kks = false, xty = false, lvpn = false;
        String appKey = "";
        if (intent != null && ts > 0) {
            if (intent.hasExtra("appKey")) {
                appKey = intent.getStringExtra("appKey");
            }
            kks = intent.getBooleanExtra("kks", false);
            // Missing xty and lvpn extras default to true here, so an intent with ts=5 and only
            // kks=false still stores xty=lvpn=true and triggers handlePromote.
            xty = intent.getBooleanExtra("xty", true);
            lvpn = intent.getBooleanExtra("lvpn", true);
            ps.putBoolean("kks", kks);
            ps.putBoolean("xty", xty);
            ps.putBoolean("lvpn", lvpn);
            ps.putString("appKey", appKey);
        } else {
            kks = ps.getBoolean("kks", false);
            // Stored flags default to false, so if nothing was ever saved no promote step runs.
            xty = ps.getBoolean("xty", false);
            lvpn = ps.getBoolean("lvpn", false);
            appKey = ps.getString("appKey", "");
        }

        if (kks || xty || lvpn) {
            handlePromote(appKey, kks, xty, lvpn);
        }
        // The base Service implementation chooses the restart mode, which is what can later bring
        // a null intent back into this method.
        return super.onStartCommand(intent, flags, startId);
    }
}
