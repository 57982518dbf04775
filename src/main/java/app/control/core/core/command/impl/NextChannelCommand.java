/*
 * Asks the running player to move to the next channel by sending an in-process local broadcast
 * with action ACTION_PLAYER and ACTION_NAME set to ACTION_NEXT_CHANNEL. The params map only goes
 * to the Command base; execute never reads it.
 */
package app.control.core.core.command.impl;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Map;

import app.control.core.core.base.Command;
import app.ValneFen.util.log.Logger;
import com.app.live.utils.FeatureFlags2;

public class NextChannelCommand extends Command {
    public NextChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void execute() {
        Logger.debug("NextChannelCommand", "Next channel command is executed!");
        // If the player isn't launched, the request is logged and dropped.
        if (FeatureFlags2.isPlayerLaunched()) {
            Intent intent = new Intent("ACTION_PLAYER");
            intent.putExtra("ACTION_NAME", "ACTION_NEXT_CHANNEL");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Logger.debug("NextChannelCommand", "App is not launched");
        }
    }
}
