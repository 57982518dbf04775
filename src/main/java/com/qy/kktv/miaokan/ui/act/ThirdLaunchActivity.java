/*
 * Receives channel-control intents from other apps, turns each recognised action into a command
 * and hands it to a Dispatcher, then closes itself. On every resume it reads the current intent,
 * sets the launched-from-outside flag when the "from" extra is not this package, and picks a
 * command from pairs of equivalent actions. onNewIntent stores the incoming intent and a fresh
 * Dispatcher, so the following resume handles that intent.
 */
package com.qy.kktv.miaokan.ui.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qy.kktv.miaokan.console.IntentService;
import com.norrovex.base.SSBaseActivity;
import com.television.enthusiasts.R;

import app.control.core.core.command.impl.PlayIdCommand;
import app.control.core.core.command.impl.NextChannelCommand;
import app.control.core.core.command.Dispatcher;
import app.control.core.core.command.impl.PlayNameCommand;
import app.control.core.core.command.impl.PreChannelCommand;
import app.control.core.core.command.impl.ChangeChannelCommand;
import com.app.live.utils.AppConfig;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.FeatureFlags2;
import app.ValneFen.util.log.Logger;

public class ThirdLaunchActivity extends SSBaseActivity {
    /**
     * Holds the latest intent given to onNewIntent; dispatchIntent reads getIntent() instead,
     * which setIntent keeps in step.
     */
    public Intent newIntent;

    /**
     * Created lazily in dispatchIntent and replaced on each new intent.
     */
    public Dispatcher channelHandler;

    /**
     * Returns early with no intent or an empty action. Both action constants of a pair give the
     * same command. Number, id and name commands receive the intent, while previous and next get
     * null. Unknown actions are only logged.
     */
    public final void dispatchIntent() {
        if (channelHandler == null) {
            channelHandler = new Dispatcher();
        }
        if (AppConfig.isLogEnabled()) {
            Logger.debug("ThirdLauncherSplashActivity", "dispatchIntent");
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Logger.debug("ThirdLauncherSplashActivity", "intent:" + intent);
        String action = intent.getAction();
        Logger.logError("ThirdLauncherSplashActivity", "action:" + action);
        if (TextUtils.isEmpty(action)) {
            Logger.debug("ThirdLauncherSplashActivity", "Action is null");
            return;
        }
        String f = intent.getStringExtra("from");
        // A missing "from" extra also counts as external, because equals on the package name with
        // null is false.
        if (!getPackageName().equals(f)) {
            enableLaunchFlag(getApplicationContext());
        }
        // A sender containing "lejia_zm" on market channel "cjzm_2" closes the activity without
        // running any command.
        if (f != null && f.contains("lejia_zm")) {
            if (ChannelSettings.getMarketChannel().equals("cjzm_2")) {
                finish();
                return;
            }
        }
        if (action.equals(IntentService.ACTION_CHANGE_CHANNEL_BY_NUM)
                || action.equals(IntentService.ACTION_PLAY_CHANGE_CHANNEL)) {
            Logger.debug("ThirdLauncherSplashActivity",
                    "chang channel num = " + intent.getStringExtra("channel_num"));
            channelHandler.execute(new ChangeChannelCommand(getApplicationContext(), intent));
        } else if (action.equals(IntentService.ACTION_CHANGE_CHANNEL_PRE)
                || action.equals(IntentService.ACTION_PLAY_PRE_CHANNEL)) {
            Logger.debug("ThirdLauncherSplashActivity", "pre Channel");
            channelHandler.execute(new PreChannelCommand(getApplicationContext(), null));
        } else if (action.equals(IntentService.ACTION_CHANGE_CHANNEL_NEXT)
                || action.equals(IntentService.ACTION_PLAY_NEXT_CHANNEL)) {
            Logger.debug("ThirdLauncherSplashActivity", "next Channel");
            channelHandler.execute(new NextChannelCommand(getApplicationContext(), null));
        }
        else if (action.equals(IntentService.ACTION_CHANGE_CHANNEL_BY_ID)
            || action.equals(IntentService.ACTION_PLAY_CHANNEL_ID)) {
            Logger.debug("ThirdLauncherSplashActivity", "channel id = " + intent.getStringExtra("channel_id"));
            channelHandler.execute(new PlayIdCommand(getApplicationContext(), intent));
        }
      // Play by name
      else if (action.equals(IntentService.ACTION_PLAY_CHANNEL_NAME) || action.equals(IntentService.ACTION_CHANGE_CHANNEL_BY_NAME))
      {
        Logger.debug("ThirdLauncherSplashActivity", "channel name");
        channelHandler.execute(new PlayNameCommand(getApplicationContext(), intent));
      }
      else {
            Logger.debug("ThirdLauncherSplashActivity", "Action is invalid");
        }
    }

    /**
     * The flag is written only when it is not already set, so repeated external launches leave it
     * true.
     */
    public static void enableLaunchFlag(Context context) {

        if (!FeatureFlags2.isLaunchedFromOutside()) {
            FeatureFlags2.setLaunchedFromOutside(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() inside dispatchIntent return this intent when onResume
        // follows.
        channelHandler = new Dispatcher();
        newIntent = intent;
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dispatch runs before finish, so one intent is handled per resume. finish still runs
        // after any early return from dispatchIntent.
        dispatchIntent();
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal;
    }

}
