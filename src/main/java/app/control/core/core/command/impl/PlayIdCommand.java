/*
 * Plays the channel named by the channel_id extra of an incoming intent. If the player screen is
 * not open, the app is started through a splash intent built from that intent. Otherwise a local
 * ACTION_PLAYER broadcast carries the id, the data source and every incoming extra to the player,
 * after the home activity is brought up if the player isn't launched yet. The base class gets a
 * null params map.
 */
package app.control.core.core.command.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.control.core.core.base.Command;
import app.main.core.base.helper.AppRestartHelper;
import app.ValneFen.util.log.Logger;
import com.app.live.utils.FeatureFlags2;

public class PlayIdCommand extends Command {
    public final Context context;
    public Intent intent;

    public PlayIdCommand(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelId = intent.getStringExtra("channel_id");

        Logger.debug("PlayIdCommand", "Play channel id = " + channelId);

        // A missing or empty id ends the command without starting or sending anything.
        if (TextUtils.isEmpty(channelId)) {
            Logger.debug("PlayIdCommand", "Play channel id = " + channelId);
            return;
        }

        Logger.debug("PlayIdCommand", "isLive = " + SSHomeActivity.isPlayerScreenOpen());
        if (!SSHomeActivity.isPlayerScreenOpen()) {
            Logger.debug("PlayIdCommand", "Play channel id = " + channelId);
            String from = intent.getStringExtra("from");
            Intent splashIntent = AppRestartHelper.buildSplashIntent(context, intent);
            Logger.debug("PlayIdCommand", "Play channel id = " + splashIntent);
            // from is set on the splash intent after it is built, so it is present whatever
            // buildSplashIntent copies.
            splashIntent.putExtra("from", from);
            context.startActivity(splashIntent);
        } else {
            if (!FeatureFlags2.isPlayerLaunched()) {
                Intent intentHome = new Intent();
                intentHome.setClass(context, SSHomeActivity.class);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentHome);
            }

            String dataSource = intent.getStringExtra("data_source");
            Intent playerIntent = new Intent("ACTION_PLAYER");
            playerIntent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
            playerIntent.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
            playerIntent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", dataSource);
            // Copies all incoming extras over the keys set above, so for a key present in both the
            // incoming value wins.
            playerIntent.putExtras(intent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(playerIntent);
        }
    }

}
