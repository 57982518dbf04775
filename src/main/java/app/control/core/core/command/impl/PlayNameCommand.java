/*
 * Plays a channel chosen by the channel_name extra of an incoming intent, after normalizing that
 * name to the player's naming. In order, the name goes through an optional dictionary lookup, an
 * empty check, CCTV hyphen insertion, a table of Chinese and short CCTV names, and removal of 频道.
 * The result is written back into the intent. Then either a splash intent starts the app, or a
 * local ACTION_PLAYER broadcast tells the running player to change to that name.
 */
package app.control.core.core.command.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.control.core.core.base.Command;
import app.main.core.base.helper.AppRestartHelper;
import app.ValneFen.util.log.Logger;
import com.app.live.utils.FeatureFlags2;
import com.app.live.utils.ChannelSettings;

public class PlayNameCommand extends Command {
    public final Context context;
    public Intent intent;
    /**
     * One dictionary is shared by all instances, and each construction replaces it with a new one
     * built from its context, so execute uses the one made most recently.
     */
    @SuppressLint("StaticFieldLeak")
    public static app.util.CastVoiceDict channelMapper;

    public PlayNameCommand(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
        channelMapper = new app.util.CastVoiceDict(context);
    }

    @Override
    public void execute() {
        String chennel_name = intent.getStringExtra("channel_name");

        Logger.debug("PlayIdCommand", "Play channel name = " + chennel_name);

        //渠道名含 cast 时，用词典转换频道名
        if (ChannelSettings.getMarketChannel().contains("cast")) {
            // Only an exact key match is remapped, and unmatched names pass on unchanged. This
            // runs before the empty check, so the mapped value is the one checked.
            if (channelMapper.getDictionary().containsKey(chennel_name)) {
                chennel_name = (String) channelMapper.getDictionary().get(chennel_name);
            }
        }

        // An empty or null name ends the command without starting or sending anything.
        if (TextUtils.isEmpty(chennel_name)) {
            Logger.debug("PlayIdCommand", "Play channel channelName = " + chennel_name);
            return;
        }
        //过滤特殊请求映射channel name
        if (chennel_name.contains("CCTV") && !chennel_name.contains("CCTV-")) {
            // replace changes every CCTV occurrence, so CCTV13 becomes CCTV-13 and CCTV新闻 becomes
            // CCTV-新闻, which the table below maps to CCTV-13.
            chennel_name = chennel_name.replace("CCTV", "CCTV-");
        }

        //cctv中文
        if ("中央电视台综合频道".equals(chennel_name) || "中央一台".equals(chennel_name)) {
            // Full Chinese names map to CCTV-1 through CCTV-17, and only channels 1 to 9 also
            // accept the 中央N台 short form; for example, 中央三台 becomes CCTV-3. A name matching no
            // branch keeps its value.
            chennel_name = "CCTV-1";
        } else if ("中央电视台财经频道".equals(chennel_name) || "中央二台".equals(chennel_name)) {
            chennel_name = "CCTV-2";
        } else if ("中央电视台综艺频道".equals(chennel_name) || "中央三台".equals(chennel_name)) {
            chennel_name = "CCTV-3";
        } else if ("中央电视台中文国际频道".equals(chennel_name) || "中央四台".equals(chennel_name)) {
            chennel_name = "CCTV-4";
        } else if ("中央电视台体育频道".equals(chennel_name) || "中央五台".equals(chennel_name)) {
            chennel_name = "CCTV-5";
        } else if ("中央电视台电影频道".equals(chennel_name) || "中央六台".equals(chennel_name)) {
            chennel_name = "CCTV-6";
        } else if ("中央电视台国防军事频道".equals(chennel_name) || "中央七台".equals(chennel_name)) {
            chennel_name = "CCTV-7";
        } else if ("中央电视台电视剧频道".equals(chennel_name) || "中央八台".equals(chennel_name)) {
            chennel_name = "CCTV-8";
        } else if ("中央电视台纪录频道".equals(chennel_name) || "中央九台".equals(chennel_name)) {
            chennel_name = "CCTV-9";
        } else if ("中央电视台科教频道".equals(chennel_name)) {
            chennel_name = "CCTV-10";
        } else if ("中央电视台戏曲频道".equals(chennel_name)) {
            chennel_name = "CCTV-11";
        } else if ("中央电视台社会与法频道".equals(chennel_name)) {
            chennel_name = "CCTV-12";
        } else if ("中央电视台新闻频道".equals(chennel_name)) {
            chennel_name = "CCTV-13";
        } else if ("中央电视台少儿频道".equals(chennel_name)) {
            chennel_name = "CCTV-14";
        } else if ("中央电视台音乐频道".equals(chennel_name)) {
            chennel_name = "CCTV-15";
        } else if ("中央电视台奥运赛事频道".equals(chennel_name)) {
            chennel_name = "CCTV-16";
        } else if ("中央电视台农业农村频道".equals(chennel_name)) {
            chennel_name = "CCTV-17";
        } else if ("CCTV5+".equals(chennel_name)) {
            chennel_name = "CCTV-5+";
        } else if ("CCTV7".equals(chennel_name)) {
            chennel_name = "CCTV-7";
        } else if ("CCTV-纪录".equals(chennel_name)) {
            chennel_name = "CCTV-9";
        } else if ("CCTV-新闻".equals(chennel_name)) {
            chennel_name = "CCTV-13";
        } else if ("CCTV-少儿".equals(chennel_name)) {
            chennel_name = "CCTV-14";
        } else if ("CCTV-音乐".equals(chennel_name)) {
            chennel_name = "CCTV-15";
        } else if ("CCTV-16奥林匹克".equals(chennel_name)) {
            chennel_name = "CCTV-16";
        } else if ("CCTV-17农业农村".equals(chennel_name)) {
            chennel_name = "CCTV-17";
        }

        Log.d("PlayIdCommand", "channelName:" + chennel_name);
        // replace drops every 频道 in the name, not only the trailing one; an unmapped 体育频道 becomes
        // 体育.
        if (chennel_name.endsWith("频道")) {
            chennel_name = chennel_name.replace("频道","");
        }
        Logger.debug("PlayIdCommand", "isLive = " + SSHomeActivity.isPlayerScreenOpen());

        // Stores the normalized name in the incoming intent, which is the one handed to
        // buildSplashIntent.
        intent.putExtra("channel_name", chennel_name);
        if (!SSHomeActivity.isPlayerScreenOpen()) {
            String from = intent.getStringExtra("from");
            Logger.debug("PlayIdCommand", "from = " + from);
            Logger.debug("PlayIdCommand", "Play channel name = " + chennel_name);
            Intent splashIntent = AppRestartHelper.buildSplashIntent(context, intent);
            Logger.debug("PlayIdCommand", "Play channel name = " + splashIntent);
            splashIntent.putExtra("from", from);
            context.startActivity(splashIntent);
        } else {
            // The screen is open but the player isn't launched, so the home activity is started
            // with NEW_TASK, which a non-Activity context needs.
            if (!FeatureFlags2.isPlayerLaunched()) {
                Intent intentHome = new Intent();
                intentHome.setClass(context, SSHomeActivity.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentHome);
            }

            String dataSource = intent.getStringExtra("data_source");
            Intent playerIntent = new Intent("ACTION_PLAYER");
            // Only the action, the name and the data source are sent; other incoming extras are
            // not copied here.
            playerIntent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME");
            playerIntent.putExtra("CHANGE_CHANNEL_NAME", chennel_name);
            playerIntent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", dataSource);
            LocalBroadcastManager.getInstance(context).sendBroadcast(playerIntent);
        }
    }
}
