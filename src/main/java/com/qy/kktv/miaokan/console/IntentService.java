/*
 * A started service that turns playback-control intents into channel commands, run through a
 * Dispatcher. Its action strings are built from the current package name when the class loads. On
 * Android O and above it puts itself in the foreground with a notification before creating the
 * dispatcher. Each start request is checked for null intent and empty action, flags intents not
 * sent by this package, and is matched against the five play actions. Every path returns
 * START_STICKY.
 */
package com.qy.kktv.miaokan.console;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.BaseService;

import app.control.core.core.command.Dispatcher;
import app.control.core.core.command.impl.ChangeChannelCommand;
import app.control.core.core.command.impl.NextChannelCommand;
import app.control.core.core.command.impl.PlayIdCommand;
import app.control.core.core.command.impl.PlayNameCommand;
import app.control.core.core.command.impl.PreChannelCommand;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.FeatureFlags2;
import app.ValneFen.util.log.Logger;

public class IntentService extends BaseService {

    /**
     * Each action is the package name plus a suffix. For package "com.example.tv" this gives
     * "com.example.tv.action.CHANGE_CHANNEL_PRE".
     */
    public static final String ACTION_CHANGE_CHANNEL_PRE = String.format("%s.action.CHANGE_CHANNEL_PRE", ChannelSettings.getCurrentPackage());
    public static final String ACTION_CHANGE_CHANNEL_NEXT = String.format("%s.action.CHANGE_CHANNEL_NEXT", ChannelSettings.getCurrentPackage());
    public static String ACTION_CHANGE_CHANNEL_BY_ID = String.format("%s.action.CHANGE_CHANNEL_BY_ID", ChannelSettings.getCurrentPackage());
    public static String ACTION_CHANGE_CHANNEL_BY_NUM = String.format("%s.action.CHANGE_CHANNEL_BY_NUM", ChannelSettings.getCurrentPackage());
    public static String ACTION_CHANGE_CHANNEL_BY_NAME = String.format("%s.action.CHANGE_CHANNEL_BY_NAME", ChannelSettings.getCurrentPackage());
    public static String ACTION_PLAY_CHANGE_CHANNEL = String.format("%s.play.ChangeChannel", ChannelSettings.getCurrentPackage());
    public static String ACTION_PLAY_PRE_CHANNEL = String.format("%s.play.PreChannel", ChannelSettings.getCurrentPackage());
    public static String ACTION_PLAY_NEXT_CHANNEL = String.format("%s.play.NextChannel", ChannelSettings.getCurrentPackage());
    public static String ACTION_PLAY_CHANNEL_ID = String.format("%s.play.PlayChannelId", ChannelSettings.getCurrentPackage());
    public static String ACTION_PLAY_CHANNEL_NAME = String.format("%s.play.PlayChannelName", ChannelSettings.getCurrentPackage());
    /**
     * Created in onCreate and null before it. onStartCommand dereferences it, so it relies on
     * onCreate having run first.
     */
    public Dispatcher channelHandler;
    public IntentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so clients can only reach the service through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.e("IntentService", "onCreate");
        // Going to the foreground happens before the dispatcher is built and before the superclass
        // onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundNotification();
        channelHandler = new Dispatcher();
        super.onCreate();
    }

    /**
     * Turns the launched-from-outside flag on if it is off; calling again has no further effect.
     */
    public static void ensureEnabled(Context context) {
        // Reads the flag first, so a flag that is already on is left untouched.
        boolean state = FeatureFlags2.isLaunchedFromOutside();
        if (!state) {
            FeatureFlags2.setLaunchedFromOutside(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startForegroundNotification() {
        // 创建Notification Channel
        String channelId = "intent";
        String channelName = "intent_service";
        // Uses high importance for the "intent" channel. Re-creating a channel that already exists
        // with the same id does not create a duplicate.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        // 创建Notification
        Notification notification = new Notification.Builder(this, channelId)
                .setContentTitle("语音通知")
                .setContentText("语音消息")
                .build();
        // Notification id 1 marks this as a foreground service, which Android 8.0+ requires of a
        // service started with startForegroundService.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("IntentService", "intent:" + intent);
        if (null == intent) {
            Logger.debug("IntentService", "Intent is null");
            // START_STICKY lets the system restart the service after it is killed, and such
            // restarts can deliver a null intent, which this branch absorbs.
            return START_STICKY;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            Logger.debug("IntentService", "Action is null");
            return START_STICKY;
        }

        // A missing "from" extra never equals the package name, so intents without it are treated
        // as coming from outside and turn the launched-from-outside flag on.
        String from = intent.getStringExtra("from");
        if (!getPackageName().equals(from)) {
            ensureEnabled(getApplicationContext());
        }

        if (action.equals(ACTION_PLAY_CHANGE_CHANNEL)) {
            Logger.debug("IntentService", "chang channel num");
            // Change-channel, play-by-id and play-by-name commands receive the intent so they can
            // read its extras.
            channelHandler.execute(new ChangeChannelCommand(getApplicationContext(), intent));
        } else if (action.equals(ACTION_PLAY_PRE_CHANNEL)) {
            Logger.debug("IntentService", "pre Channel");
            // Previous and next commands take no intent, because they need no parameters from it.
            channelHandler.execute(new PreChannelCommand(getApplicationContext(), null));
        } else if (action.equals(ACTION_PLAY_NEXT_CHANNEL)) {
            Logger.debug("IntentService", "next Channel");
            channelHandler.execute(new NextChannelCommand(getApplicationContext(), null));
        } else if (action.equals(ACTION_PLAY_CHANNEL_ID)) {
            Logger.debug("IntentService", "channel id");
            channelHandler.execute(new PlayIdCommand(getApplicationContext(), intent));
        } else if (action.equals(ACTION_PLAY_CHANNEL_NAME)) {
            Logger.debug("IntentService", "channel name");
            channelHandler.execute(new PlayNameCommand(getApplicationContext(), intent));
        } else {
            // Unmatched actions are only logged and still return START_STICKY.
            Logger.debug("IntentService", "Action is invalid");
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
