/*
 * Sends channel-control commands (next, previous, by number, by name) to the app's own
 * IntentService as intents whose action strings are built from the current package name, and shows
 * a test dialog whose buttons fire them. Every static send method reads the static appContext,
 * which only the Context-taking constructor sets, so that constructor must run before any send
 * call; while appContext is null, getPackageName() throws a NullPointerException. Channel names
 * are first run through AesUtil decryption and then normalized to hyphenated CCTV/CETV forms
 * before sending.
 */
package app.main.module.core.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.console.IntentService;

import app.tv.ui.fragment.databinding.ChannelControlBinding;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.AesUtil;
import app.common.base.BaseDialogFragment;

/**
 * 频道切换测试对话框
 */
public class ChannelControlDialog extends BaseDialogFragment<ChannelControlBinding> {
    /**
     * Built once, when the class loads, from ChannelSettings.getCurrentPackage(); if that returns
     * "a.b", this becomes "a.b.action.CHANGE_CHANNEL_BY_ID".
     */
    public static String changeChannelByIdAction =
            String.format("%s.action.CHANGE_CHANNEL_BY_ID",
                    ChannelSettings.getCurrentPackage());
    public static String changeChannelAction =
            String.format("%s.play.ChangeChannel",
                    ChannelSettings.getCurrentPackage());
    public static String prevChannelAction =
            String.format("%s.play.PreChannel",
                    ChannelSettings.getCurrentPackage());
    public static String nextChannelAction =
            String.format("%s.play.NextChannel",
                    ChannelSettings.getCurrentPackage());
    public static String playChannelIdAction =
            String.format("%s.play.PlayChannelId",
                    ChannelSettings.getCurrentPackage());
    public static String playChannelNameAction =
            String.format("%s.play.PlayChannelName",
                    ChannelSettings.getCurrentPackage());



    public static final String TAG = ChannelControlDialog.class.getName();

    /**
     * Shared by every static send method; only the Context constructor assigns it, and each new
     * instance built that way overwrites it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Leaves appContext as it is, so an instance recreated through this constructor relies on an
     * earlier Context-constructed instance having set it.
     */
    public ChannelControlDialog() {
    }

    public ChannelControlDialog(Context context) {
        appContext = context;
    }

    public static void sendNextChannel() {
        Log.d("XiRiTestDialog", "onNextChannel");
        sendAction(nextChannelAction);
    }

    /**
     * The number travels as a String under "channel_num"; the "5" button sends "5".
     */
    public static void sendChannelNumber(String channelNumber){
        sendActionWithExtra(changeChannelAction, "channel_num",channelNumber);
    }

    /**
     * Returns without sending when the name is null; windowId is only logged.
     */
    public static void sendChannelName(String channelName, String windowId) {
        Log.d("XiRiTestDialog", "onChangeChannel: " + channelName+", windowId:"+windowId);
        if (channelName == null) {
            return;
        }
        // When decryption yields null or "", the name is taken as plain text and kept; otherwise
        // the decrypted text replaces it.
        String temp  =AesUtil.decryptAes(channelName, "YOUR_DECRYPT_KEY");
        if (!TextUtils.isEmpty(temp)) {
            channelName = temp;
        }
        Log.d("XiRiTestDialog", "onChangeChannel,decode: " + channelName);
        // Any "CCTV" name without a hyphen gets one, e.g. "CCTV5" becomes "CCTV-5", and then
        // goes through the exact matches below.
        if (channelName.startsWith("CCTV") && !channelName.startsWith("CCTV-")) {
            // replace() rewrites every occurrence of "CCTV", not only the leading one.
            channelName = channelName.replace("CCTV", "CCTV-");
        }
        // Only exact matches are remapped, e.g. "CCTV新闻" becomes "CCTV-新闻" above and then
        // "CCTV-13" here; any other name, such as "湖南卫视", passes through unchanged.
        if ("中国教育4".equals(channelName)) {
            channelName = "CETV-4";
        } else if ("CCTV-纪录".equals(channelName)) {
            channelName = "CCTV-9";
        } else if ("CCTV-新闻".equals(channelName)) {
            channelName = "CCTV-13";
        } else if ("CCTV-少儿".equals(channelName)) {
            channelName = "CCTV-14";
        } else if ("CCTV-音乐".equals(channelName)) {
            channelName = "CCTV-15";
        } else if ("CCTV-16奥林匹克".equals(channelName)) {
            channelName = "CCTV-16";
        } else if ("CCTV-17农业农村".equals(channelName)) {
            channelName = "CCTV-17";
        }
        sendActionWithExtra(playChannelNameAction, "channel_name", channelName);
    }

    public static void sendPrevChannel() {
        Log.d("XiRiTestDialog", "onPrevChannel");
        sendAction(prevChannelAction);
    }

    /**
     * The explicit component and setPackage confine delivery to this app's IntentService, and
     * every call is tagged with the "from" extra.
     */
    public static void sendAction(String action) {
        Intent intent = new Intent(appContext, IntentService.class);
        intent.setAction(action);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("from","讯飞");
        // From API 26 a service started this way must call startForeground soon after it starts,
        // as the platform requires.
        if (Build.VERSION.SDK_INT >= 26) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    /**
     * Same path as sendAction, plus one String extra under the caller's key.
     */
    public static void sendActionWithExtra(String action, String key, String extra){
        Log.e("XiRiTestDialog", "action = " + action);
        Intent intent = new Intent(appContext, IntentService.class);
        intent.setAction(action);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(key,extra);
        intent.putExtra("from","讯飞");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 26) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    @Override
    public void initListeners() {
        // Unlike the other buttons, this builds an implicit intent with no package, starts it as
        // an activity through the fragment, and tags it "third_start" instead of going through
        // IntentService.
        binding.cctvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("XiRiTestDialog", "open action = " + String.format("%s.action.CHANGE_CHANNEL_BY_ID",
                        ChannelSettings.getCurrentPackage()));
                Intent intent = new Intent();
                intent.setAction(changeChannelByIdAction);
                intent.putExtra("channel_id", "cctv01");
                intent.putExtra("from", "third_start");
                startActivity(intent);
            }
        });
        binding.channelFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChannelNumber("5");
            }
        });
        binding.hunanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChannelName("湖南卫视", "");
            }
        });
        binding.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrevChannel();
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNextChannel();
            }
        });
        // Gives D-pad focus an initial target when the dialog opens.
        binding.channelFiveButton.requestFocus();
    }

    @Override
    public ChannelControlBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Stores the binding in the inherited field that initListeners reads.
        binding = ChannelControlBinding.inflate(inflater, container,false);
        return binding;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        super.show(fragmentManager, tag);
    }

    @Override
    public void initViews() {
    }
}
