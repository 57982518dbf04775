package app.control.core.core.command.impl;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.control.core.core.base.Command;
import app.main.core.base.helper.AppRestartHelper;
import app.ValneFen.util.log.Logger;
import com.app.live.utils.FeatureFlags2;

/**
 * Plays a channel by its number ("channel_num", an int or a numeric String), either through the
 * splash screen or by a local broadcast to the player.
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
        int channelNum = readChannelNum();
        Logger.debug("ChangeChannelCommand", "Change channel num = " + channelNum);
        if (channelNum < 0) {
            return;
        }
        if (!SSHomeActivity.isPlayerScreenOpen()) {
            String from = intent.getStringExtra("from");
            Intent splashIntent = AppRestartHelper.buildSplashIntent(context, intent);
            splashIntent.putExtra("from", from);
            context.startActivity(splashIntent);
        } else {
            if (!FeatureFlags2.isPlayerLaunched()) {
                Intent intentHome = new Intent();
                intentHome.setClass(context, SSHomeActivity.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentHome);
            }
            Intent playerIntent = new Intent("ACTION_PLAYER");
            playerIntent.putExtra("ACTION_NAME", "ACTION_CHANGE_CHANNEL_NUM");
            playerIntent.putExtra("CHANGE_CHANNEL_NUM", channelNum);
            LocalBroadcastManager.getInstance(context).sendBroadcast(playerIntent);
        }
    }

    /**
     * XiriService and XiaoJiuReceiver send the number as an int, ChannelControlDialog as a String
     * such as "5"; anything else gives -1.
     */
    public int readChannelNum() {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get("channel_num");
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }
}
