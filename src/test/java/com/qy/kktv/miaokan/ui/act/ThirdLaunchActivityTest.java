package com.qy.kktv.miaokan.ui.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.live.utils.AppConfig;
import com.app.live.utils.FeatureFlags2;
import com.qy.kktv.miaokan.console.IntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tv.core.channel.ChannelSwitchActions;

/** Outside control intents and voice events end as the player's "ACTION_PLAYER" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLaunchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> toPlayer = new ArrayList<>();

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toPlayer.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));
    }

    @After
    public void playerGone() {
        SSHomeActivity.playerScreenOpen = false;
        FeatureFlags2.setPlayerLaunched(false);
        AppConfig.setLogEnabled(false);
    }

    /** The player screen is up: it has set these, as SSHomeActivity.onCreate does. */
    private void playerRunning() {
        SSHomeActivity.playerScreenOpen = true;
        FeatureFlags2.setPlayerLaunched(true);
    }

    @Test
    public void playByIdGoesThroughTheSplashOrStraightToThePlayer() {
        Intent outside = new Intent(IntentService.ACTION_PLAY_CHANNEL_ID)
                .putExtra("channel_id", "cctv1").putExtra("from", "other.app");

        Robolectric.buildActivity(ThirdLaunchActivity.class, outside).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SSSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(ChannelSwitchActions.actionChannelById, splash.getAction());
        assertEquals("cctv1", splash.getStringExtra("channel_id"));

        playerRunning();
        Robolectric.buildActivity(ThirdLaunchActivity.class, outside).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toPlayer.size());
        assertEquals("ACTION_PLAY_CHANNEL_ID", toPlayer.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("cctv1", toPlayer.get(0).getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY"));
    }

    @Test
    public void withLoggingOnAnOutsideCommandStillReachesThePlayer() {
        AppConfig.setLogEnabled(true);
        playerRunning();
        Robolectric.buildActivity(ThirdLaunchActivity.class, new Intent(IntentService.ACTION_PLAY_CHANNEL_ID)
                .putExtra("channel_id", "cctv1").putExtra("from", "other.app")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toPlayer.size());
        assertEquals("cctv1", toPlayer.get(0).getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY"));
    }

    @Test
    public void voiceChannelNumberReachesThePlayerThroughTheCommandService() {
        playerRunning();
        shadowOf(app).clearStartedServices(); // the Application's own start-up services
        app.sendBroadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 3).putExtra("channelNum", 5));
        shadowOf(Looper.getMainLooper()).idle();

        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(IntentService.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(IntentService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toPlayer.size());
        assertEquals("ACTION_CHANGE_CHANNEL_NUM", toPlayer.get(0).getStringExtra("ACTION_NAME"));
        assertEquals(5, toPlayer.get(0).getIntExtra("CHANGE_CHANNEL_NUM", -1));
    }
}
