package app.control.core.core.command.impl;

import android.content.Context;
import android.content.Intent;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.control.core.core.base.Command;
import app.main.core.base.helper.AppRestartHelper;
import app.ValneFen.util.log.Logger;

/**
 * Plays a channel by its number (extra "channel_num"): the request becomes the splash screen's
 * by-number intent, which starts the app, or goes to the running player screen.
 */
public class ChangeChannelCommand extends Command {
    public final Context context;
    public Intent intent;

    public ChangeChannelCommand(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        Intent target = AppRestartHelper.buildSplashIntent(context, intent);
        target.putExtra("from", intent.getStringExtra("from"));
        Logger.debug("ChangeChannelCommand", "isLive = " + SSHomeActivity.isFeatureEnabled());
        if (SSHomeActivity.isFeatureEnabled()) {
            // The player screen reads the same by-number intent in onNewIntent.
            target.setClass(context, SSHomeActivity.class);
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(target);
    }
}
