/*
 * Receives voice-control callbacks as an AppService subclass and turns each one into an intent for
 * the app's IntentService, or into a direct activity launch for the "open" command. onCreate
 * registers tvLiveListener and, on API 26+, promotes the service to the foreground. The listener
 * callbacks go through the static start helpers to the three instance start methods. Those methods
 * build the intent from the class when ContextHolder.appContext is set, and from a component name
 * otherwise. Channel names may arrive encrypted, so they are decrypted and normalised to the
 * player's naming before being forwarded.
 */
package com.qy.kktv.miaokan.console;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.AppService;

import com.app.live.utils.ChannelSettings;
import com.app.live.utils.AesUtil;
import app.common.base.ContextHolder;

public class XiriService extends AppService {
    private static final String Tag = "IAppService";

    /**
     * Each action string is built once, when the class is first loaded, by prefixing the current
     * package from ChannelSettings, so a later change of that package is not reflected here.
     */
    public static String changeChannelAction = String.format("%s.action.CHANGE_CHANNEL_BY_ID", ChannelSettings.getCurrentPackage());
    public static String playChangeChannelAction = String.format("%s.play.ChangeChannel", ChannelSettings.getCurrentPackage());
    public static String prevChannelAction = String.format("%s.play.PreChannel", ChannelSettings.getCurrentPackage());
    public static String nextChannelAction = String.format("%s.play.NextChannel", ChannelSettings.getCurrentPackage());
    public static String playChannelIdAction = String.format("%s.play.PlayChannelId", ChannelSettings.getCurrentPackage());
    public static String playChannelNameAction = String.format("%s.play.PlayChannelName", ChannelSettings.getCurrentPackage());

    @Override
    public void onInit() {
        Log.d(Tag, "onInit");
    }

    /**
     * Static wrappers take the service explicitly so the anonymous listener can call them with
     * XiriService.this; each one only forwards to the matching instance method.
     */
    public static void startAction(XiriService context, String action) {
        context.startActionOnly(action);
    }


    public static void startActionWithIntExtra(XiriService context, String action, String parm, int value) {
        context.startIntentActionWithIntExtra(action, parm, value);
    }

    public static void startActionWithStringExtra(XiriService context, String action, String parm, String value) {
        context.startIntentActionWithStringExtra(action, parm, value);
    }

    /**
     * Numeric and relative channel commands become service intents, the open command launches an
     * activity directly, and named channels are normalised before being sent.
     */
    public final ITVLiveListener tvLiveListener = new ITVLiveListener() {

        @Override
        public void onChangeChannel(int channelNum) {
            Log.d(Tag, "onChangeChannel: " + channelNum);
            // The number is passed unchanged as an int extra under "channel_num".
            startActionWithIntExtra(XiriService.this, playChangeChannelAction, "channel_num", channelNum);
        }

        @Override
        public void onNextChannel() {
            Log.d(Tag, "onNextChannel");
            startAction(XiriService.this, nextChannelAction);
        }

        @Override
        public void onOpen() {
            Log.d(Tag, "onOpen");

            Intent openIntent = new Intent();
            openIntent.setAction(changeChannelAction);
            Log.e(Tag, "open action = " + changeChannelAction);
            openIntent.putExtra("channel_id", "cctv01");
            openIntent.putExtra("from", "third_start");
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK; the
            // open command always targets the fixed channel id "cctv01" and marks its source with
            // the "from" extra.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openIntent);
        }

        @Override
        public void onPrevChannel() {
            Log.d(Tag, "onPrevChannel");
            startAction(XiriService.this, prevChannelAction);
        }

        @Override
        public void onChangeChannel(String channel, String windowId) {
            Log.d(Tag, "onChangeChannel: " + channel + ", windowId:" + windowId);
            // A null name ends the command without starting anything.
            if (channel == null) return;
            // The decrypted text replaces the name only when it is non-empty, so a name that
            // yields an empty or null result is used as received.
            String decode = AesUtil.decryptAes(channel, "YOUR_CHANNEL_KEY");
            if (!TextUtils.isEmpty(decode)) {
                channel = decode;
            }
            Log.d(Tag, "onChangeChannel, decode: " + channel);
            // Map spoken channel names to the player's channel names
            if (channel.startsWith("CCTV") && !channel.startsWith("CCTV-")) {
                channel = channel.replace("CCTV", "CCTV-");
            }
            // Exact-match table for names that the hyphenation step alone does not bring to the
            // player's form; any other name passes through unchanged.
            if ("中国教育4".equals(channel)) {
                channel = "CETV-4";
            } else if ("CCTV-纪录".equals(channel)) {
                channel = "CCTV-9";
            } else if ("CCTV-新闻".equals(channel)) {
                channel = "CCTV-13";
            } else if ("CCTV-少儿".equals(channel)) {
                channel = "CCTV-14";
            } else if ("CCTV-音乐".equals(channel)) {
                channel = "CCTV-15";
            } else if ("CCTV-16奥林匹克".equals(channel)) {
                channel = "CCTV-16";
            } else if ("CCTV-17农业农村".equals(channel)) {
                channel = "CCTV-17";
            }
            startActionWithStringExtra(XiriService.this, playChannelNameAction, "channel_name", channel);
        }
    };


    @Override
    public void onCreate() {
        // Registers the listener through which every voice command handled above arrives.
        setTVLiveListener(tvLiveListener);
        // Foreground promotion is limited to API 26+, matching the @RequiresApi on
        // startForegroundNotification, which depends on notification channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        Log.d(Tag, "onCreate");
        super.onCreate();
    }

    /**
     * Starts IntentService with only the action and the "from" extra. When appContext is
     * available, the intent names the class directly and is pinned to that context's package name.
     * Without it, the component is built from ChannelSettings' current package and the class name.
     */
    public final void startActionOnly(String action) {
        try {
            Log.e("IAppService", "action = " + action);
            if (ContextHolder.appContext != null) {
                Log.e("IAppService", "Display start");
                Intent intent = new Intent(ContextHolder.appContext, IntentService.class);
                intent.setAction(action);
                intent.setPackage(ContextHolder.appContext.getPackageName());
                intent.putExtra("from", "讯飞");
                // On API 26+ a background app may not use startService, so startForegroundService
                // is used; the started service then has to call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                Log.e("IAppService", "Implicit start");
                ComponentName componentName = new ComponentName(
                        ChannelSettings.getCurrentPackage(),
                        IntentService.class.getName());
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra("from", "讯飞");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException ex) {
            Log.e("IAppService", "服务启动失败：" + ex.getMessage());
        }
    }


    /**
     * Uses the same two-branch start as startActionOnly and adds one String extra under parm. Here
     * both branches target ChannelSettings.getCurrentPackage(), whereas startActionOnly's
     * class-based branch uses the app context's package name.
     */
    public final void startIntentActionWithStringExtra(String action, String parm, String value) {

        try {
            Log.e("IAppService", "action = " + action);
            if (ContextHolder.appContext != null) {
                Log.e("IAppService", "Display start");
                Intent intent = new Intent(ContextHolder.appContext, IntentService.class);
                intent.setAction(action);
                intent.setPackage(ChannelSettings.getCurrentPackage());
                intent.putExtra(parm, value);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                ComponentName componentName = new ComponentName(
                        ChannelSettings.getCurrentPackage(),
                        IntentService.class.getName());
                Log.e("IAppService", "Implicit start");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra(parm, value);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException ex) {
            Log.e("IAppService", "服务启动失败：" + ex.getMessage());
        }
    }

    /**
     * Int-extra counterpart of startIntentActionWithStringExtra, used for channel numbers; the
     * value is stored with putExtra(String, int), so the receiver must read it as an int.
     */
    public final void startIntentActionWithIntExtra(String action, String parm, int value) {
        try {
            Log.e("IAppService", "action = " + action);
            if (ContextHolder.appContext != null) {
                Log.e("IAppService", "Display start");
                Intent intent = new Intent(ContextHolder.appContext, IntentService.class);
                intent.setAction(action);
                intent.setPackage(ChannelSettings.getCurrentPackage());
                intent.putExtra(parm, value);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                ComponentName componentName = new ComponentName(
                        ChannelSettings.getCurrentPackage(),
                        IntentService.class.getName());
                Log.e("IAppService", "Implicit start");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra(parm, value);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException ex) {
            Log.e("IAppService", "服务启动失败：" + ex.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startForegroundNotification() {
        // Calling createNotificationChannel with an id that already exists does not create a
        // duplicate, so running onCreate again is harmless.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("xiri", "xiri_service", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(mChannel);
        Notification notification = new Notification.Builder(this, "xiri").setContentTitle("语音通知").setContentText("语音消息").build();
        // startForeground requires a non-zero id, here 2, and posting under "xiri" relies on the
        // channel created just above.
        startForeground(2, notification);
    }
}
