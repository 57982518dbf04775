package com.qy.kktv.miaokan.ui.act;

import static com.qy.kktv.miaokan.ui.act.TvRemote.toast;
import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qy.kktv.miaokan.console.IntentService;
import com.television.enthusiasts.R;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;

import com.qy.kktv.miaokan.equity.SwitchActivity;

import app.common.base.ContextHolder;
import app.main.core.base.helper.TipManager;
import app.tv.core.channel.ChannelSwitchActions;
import app.tv.live.settings.SettingsManager;
import tv.app.main.ui.widget.dialog.TutorialDialog;

/** Live TV from the app's start: the launcher opens the start screen, which opens the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class SSHomeActivityTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/live-data");
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    private static void playing(SSHomeActivity activity, String name) throws InterruptedException {
        waitUntil(() -> activity.presenter.isPlaying() && activity.presenter.getCurrentPinDao() != null
                && name.equals(activity.presenter.getCurrentPinDao().getPName()));
    }

    private static void banner(SSHomeActivity activity, String name, String number) {
        assertEquals(name, activity.playBillView.nameText.getText().toString());
        assertEquals(number, activity.playBillView.numberText.getText().toString());
        assertEquals(View.VISIBLE, activity.playBillView.getVisibility());
    }

    @Test
    public void theManifestsLauncherReachesThePlayerScreenWithTheApplicationStarted() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(SwitchActivity.class.getName(), name);
        Activity router = Robolectric.buildActivity(SwitchActivity.class, launcher).setup().get();
        Intent splash = shadowOf(router).getNextStartedActivity();
        assertEquals(SSSplashActivity.class.getName(), splash.getComponent().getClassName());
        SSHomeActivity activity = remote.start(splash);
        assertTrue(ContextHolder.appContext instanceof LiveTestApp);
        assertTrue(SSHomeActivity.isPlayerScreenOpen());
        playing(activity, "CCTV-1");
    }

    @Test
    public void startUpPlaysTheFirstChannelAndShowsItsBanner() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        waitUntil(() -> activity.playBillView.currentText.getText().toString().equals("当前节目：News"));
        banner(activity, "CCTV-1", "0001");
    }

    @Test
    public void startUpTakesTheLaunchIntentsChannelElseTheLastPlayed() throws Exception {
        SSHomeActivity first = remote.start();
        playing(first, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(first, "CCTV-2");
        remote.home.pause().stop().destroy();

        playing(remote.start(), "CCTV-2");
        remote.home.pause().stop().destroy();

        Intent byId = new Intent(ChannelSwitchActions.actionChannelById).putExtra(ChannelSwitchActions.channelIdExtra, "ws1");
        playing(remote.start(byId), "Sample TV");
    }

    /** A voice assistant's event to the manifest's receiver; the system then runs the command service it starts. */
    private static void voice(String channelCode) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("voicehelp.tvlive.event").putExtra("action", 2).putExtra("channelCode", channelCode));
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(IntentService.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(IntentService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVoiceChannelCodePlaysItsChannelAndAnUnknownOneNothing() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        voice("nosuchtv");
        assertEquals("CCTV-1", activity.presenter.getCurrentPinDao().getPName());
        voice("sampletv");
        playing(activity, "Sample TV");
        banner(activity, "Sample TV", "0021");
    }

    @Test
    public void upAndDownStepThroughTheGroupsAndStopAtTheEnds() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "CCTV-2");
        banner(activity, "CCTV-2", "0002");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "Sample TV");
        banner(activity, "Sample TV", "0021");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已经到最后了", toast());
        assertEquals("Sample TV", activity.presenter.getCurrentPinDao().getPName());

        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
        banner(activity, "CCTV-2", "0002");
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("已经是第一个了", toast());
        assertEquals("CCTV-1", activity.presenter.getCurrentPinDao().getPName());
    }

    @Test
    public void digitKeysShowTheTypedNumberThenPlayThatChannel() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_1);
        remote.press(KeyEvent.KEYCODE_0);
        banner(activity, "CCTV-1", "10");
        // no channel 10: the entry times out and the number goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("没有找到频道 10", toast());
        assertEquals(View.GONE, activity.playBillView.getVisibility());

        remote.press(KeyEvent.KEYCODE_2);
        remote.press(KeyEvent.KEYCODE_1);
        banner(activity, "CCTV-1", "21");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing(activity, "Sample TV");
        banner(activity, "Sample TV", "0021");
        // DOWN steps on from the typed channel's place in its own group: it is the list's last
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已经到最后了", toast());
        assertEquals("Sample TV", activity.presenter.getCurrentPinDao().getPName());
    }

    @Test
    public void clockShowsWhilePlayingAndLoadingWithSpeedWhileAChannelCannotStart() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.speedText.getVisibility());
        TextView clock = activity.findViewById(R.id.home_clock);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d"));

        remote.backend.stop();
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        banner(activity, "CCTV-2", "0002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.speedText.getVisibility());
        assertTrue(activity.speedText.getText().toString(), activity.speedText.getText().toString().matches("\\d+Kb/s|\\.{3,6}"));
    }

    /** The tutorial tip showing, by its type (1 OK, 2 up/down, 3 time shift, 4 menu, 5 favourite), or null. */
    private static Integer tip(SSHomeActivity activity) {
        TutorialDialog dialog = (TutorialDialog) activity.getSupportFragmentManager().findFragmentByTag(TutorialDialog.TAG);
        return dialog == null || !dialog.isAdded() ? null : dialog.getArguments().getInt("KEY_TYPE_COMMONDIALOG");
    }

    private static View tipView(SSHomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(TutorialDialog.TAG).getView();
    }

    /** The pictures drawn in that view's tree: its ImageViews that hold a drawable. */
    private static int pictures(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += pictures(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** The sources of the play reports (tv_playdetail_new) logged since the last clear, with their channels. */
    public static List<String> playReports() {
        List<String> reports = new ArrayList<>();
        for (MobclickAgent.Event event : new ArrayList<>(MobclickAgent.events)) {
            if (event.id.equals("tv_playdetail_new")) {
                reports.add(event.values.get("channel_from") + " " + event.values.get("channelName"));
            }
        }
        return reports;
    }

    /** The player screen of a first start (no tip seen yet, 教学提示 on), playing. */
    private SSHomeActivity firstStart() throws Exception {
        LiveTestApp.tips(RuntimeEnvironment.getApplication(), 0, true);
        TipManager.instance = null;
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        return activity;
    }

    @Test
    public void aFirstStartShowsTheOkTipThenTheUpDownTipAndTheMenuTipAfterTwoMinutes() throws Exception {
        SSHomeActivity activity = firstStart();
        // each tip's pictures (the remote, the hand), loaded by resource id, are drawn
        waitUntil(() -> Integer.valueOf(1).equals(tip(activity)) && pictures(tipView(activity)) >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(tip(activity));

        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "CCTV-2");
        waitUntil(() -> Integer.valueOf(2).equals(tip(activity)) && pictures(tipView(activity)) >= 2);
        assertEquals(1, SettingsManager.getInstance().getLiveConfig(activity).getInt("key_tipcount_OK", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // the menu tip comes 120 s after the start, while the same stream plays on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertNull(tip(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Integer.valueOf(4), tip(activity));
    }

    @Test
    public void theTimeShiftTipComesAfterTenMinutesAndTheFavouriteTipAfterThirtyMinutesOfWatching() throws Exception {
        SSHomeActivity activity = firstStart();
        // this start began ten minutes ago by the wall clock: the time-shift tip follows 30 s on
        TipManager.instance.startTime -= 10 * 60 * 1000;
        waitUntil(() -> Integer.valueOf(3).equals(tip(activity)), Duration.ofSeconds(1));
        // a key closes the tip and still acts: OK opens the channel menu
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(tip(activity));
        assertTrue(activity.channelMenu.isVisible());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        assertNull(tip(activity));
        waitUntil(() -> Integer.valueOf(5).equals(tip(activity)), Duration.ofSeconds(1));
    }

    @Test
    public void noTipOnceItsCountIsUsedAndTheTipsSettingIsOff() throws Exception {
        // three earlier starts used the counts; 教学提示 is then switched off as the settings menu does
        LiveTestApp.tips(RuntimeEnvironment.getApplication(), 3, false);

        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "CCTV-2");
        for (int i = 0; i < 130; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(tip(activity));
        }
    }

    @Test
    public void eachSwitchReportsThePlayBeforeItWithItsSource() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        MobclickAgent.events.clear();
        command(IntentService.ACTION_PLAY_NEXT_CHANNEL, null, null);
        playing(activity, "CCTV-2");
        remote.press(KeyEvent.KEYCODE_2);
        remote.press(KeyEvent.KEYCODE_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing(activity, "Sample TV");
        command(IntentService.ACTION_PLAY_CHANNEL_ID, "channel_id", "cctv1");
        playing(activity, "CCTV-1");
        command(IntentService.ACTION_PLAY_CHANNEL_NAME, "channel_name", "Sample TV");
        playing(activity, "Sample TV");
        command(IntentService.ACTION_PLAY_CHANGE_CHANNEL, "channel_num", 2);
        playing(activity, "CCTV-2");
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "CCTV-2");
        assertEquals(List.of("开机进入 CCTV-1", "语音上下键 CCTV-2", "数字键 Sample TV", "语音id CCTV-1",
                "语音名称 Sample TV", "语音数字 CCTV-2", "上下键 CCTV-1"), playReports());
    }

    /** An outside app's command to the voice command service, as the system starts it. */
    private static void command(String action, String key, Object value) {
        Intent intent = new Intent(action).putExtra("from", "other.app");
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value != null) {
            intent.putExtra(key, (String) value);
        }
        Robolectric.buildService(IntentService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
    }

    @Test
    public void theKeySequenceShowsTheDeviceInfoAndAnotherKeyHidesIt() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "CCTV-1");
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            remote.press(key);
        }
        assertEquals(View.GONE, activity.pluginView.getVisibility());
        remote.press(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.pluginView.getVisibility());
        assertTrue(activity.pluginView.getText().toString(), activity.pluginView.getText().toString().startsWith("Version="));

        // a key the channel menu takes hides it too
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.GONE, activity.pluginView.getVisibility());
    }
}
