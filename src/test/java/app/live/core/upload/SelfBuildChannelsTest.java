package app.live.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;

import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.SSHomeActivityTest;
import com.qy.kktv.miaokan.ui.act.SSSplashActivity;
import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.live.channel.ChannelType;
import app.core.ui.dialog.DialogStack;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import backend.BackendServer;
import backend.BackendSettings;
import tv.ui.channel.ChannelFragment;
import api.live.Channel;
import app.tv.core.channel.ChannelStats;
import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import app.ui.main.home.live.dialog.ConfirmPlayDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Self-built channels from the player screen: the settings' 自建频道 row shows the upload address,
 * a phone's upload of a channel list there reaches the channel menu, and the clear button asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class SelfBuildChannelsTest {
    private BackendServer backend;
    private ActivityController<SSHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("src/test/resources/live-data"), 0);
        backend.start();
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        backend.stop();
    }

    private SSHomeActivity launch() throws InterruptedException {
        SSSplashActivity splash = Robolectric.buildActivity(SSSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        SSHomeActivityTest.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(SSHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        SSHomeActivity activity = home.get();
        SSHomeActivityTest.waitUntil(() -> activity.presenter.isPlaying());
        return activity;
    }

    /** The settings' 自建频道 row: its panel, once it shows the upload address. */
    private static AdvSelfBuildView selfBuildPanel(SSHomeActivity activity) throws InterruptedException {
        // TODO keys
        SettingsDialog dialog = new SettingsDialog(activity.presenter);
        DialogStack.show(dialog, activity.getSupportFragmentManager(), DefinitionDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.binding.titleGrid.findViewHolderForAdapterPosition(7).itemView.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        AdvSelfBuildView panel = dialog.binding.selfBuild;
        SSHomeActivityTest.waitUntil(() -> panel.qrTextView.getText().toString().contains("http://"));
        return panel;
    }

    /** A phone's browser sends the file to the address the panel shows. */
    private static void upload(AdvSelfBuildView panel, String fileName, String text) throws Exception {
        String address = panel.qrTextView.getText().toString().split("\n")[1];
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(text, MediaType.get("text/plain")))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(address).post(body).build()).execute()) {
            assertEquals(200, response.code());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View front() {
        List<android.view.View> shown = new ArrayList<>();
        for (android.view.View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == android.view.View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.ViewGroup.LayoutParams params = shown.get(i).getLayoutParams();
            if (!(params instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) params).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return shown.get(i);
            }
        }
        throw new IllegalStateException();
    }

    private static void key(int code) throws InterruptedException {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(310));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        android.view.View window = front();
        window.getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        long time = android.os.SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, code, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static List<String> tabs(ChannelFragment menu) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < menu.adapter.getItemCount(); i++) {
            tabs.add(((ChannelType) menu.adapter.getItem(i)).getGroup().getGName());
        }
        return tabs;
    }

    /** OK opens the channel menu; the keys go to the last group tab, 自建频道, and OK plays its channel at the index. */
    private static void pickSelfBuilt(SSHomeActivity activity, int index) throws InterruptedException {
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFragment menu = activity.channelMenu;
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        while (menu.binding.maincontentVgvType.getSelectedPosition() < menu.adapter.getItemCount() - 1) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("自建频道", tabs(menu).get(menu.binding.maincontentVgvType.getSelectedPosition()));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < index; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static void playing(SSHomeActivity activity, String name) throws InterruptedException {
        SSHomeActivityTest.waitUntil(() -> activity.presenter.isPlaying() && name.equals(activity.presenter.getCurrentPinDao().getPName()));
    }

    @Test
    public void anUploadedListShowsInTheChannelMenuAndPlays() throws Exception {
        SSHomeActivity activity = launch();
        AdvSelfBuildView panel = selfBuildPanel(activity);
        assertTrue(panel.qrImageView.getDrawable() instanceof BitmapDrawable);
        MobclickAgent.events.clear();

        upload(panel, "my.txt", "My News," + backend.baseUrl() + "/files/ws1.ts\n");
        SSHomeActivityTest.waitUntil(() -> "解析成功，可以开始观看您的自建频道啦！".equals(SSHomeActivityTest.toast()));
        key(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 0);
        playing(activity, "My News");

        // a new list while one of them plays: it plays again from it, and the menu lists the new one too
        upload(selfBuildPanel(activity), "my.txt", "My News," + backend.baseUrl() + "/files/cctv2.ts\nMy Sports,"
                + backend.baseUrl() + "/files/cctv1.ts\n");
        SSHomeActivityTest.waitUntil(() -> "自建刷新".equals(ChannelStats.getChannelFrom()));
        playing(activity, "My News");
        key(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 1);
        playing(activity, "My Sports");
        assertEquals(2, activity.channelMenu.binding.maincontentVgvChannel.getItemSize());
        // each play is reported with its source when the next one starts
        assertEquals(List.of("开机进入 CCTV-1", "频道列表 My News", "自建刷新 My News"), reports());
    }

    @Test
    public void aListWithNoChannelOrNotTextAddsNothingAndSaysSo() throws Exception {
        SSHomeActivity activity = launch();
        AdvSelfBuildView panel = selfBuildPanel(activity);
        upload(panel, "list.m3u", "My News," + backend.baseUrl() + "/files/ws1.ts\n");
        SSHomeActivityTest.waitUntil(() -> "自建频道只支持txt文件哦~".equals(SSHomeActivityTest.toast()));
        upload(panel, "my.txt", "# my channels\nMy News\n,http://x\n");
        SSHomeActivityTest.waitUntil(() -> "解析失败，未解析到有效数据！".equals(SSHomeActivityTest.toast()));

        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("收藏频道", "央视", "卫视", "地方频道"), tabs(activity.channelMenu));
    }

    @Test
    public void theClearButtonAsksAndOkEmptiesTheGroup() throws Exception {
        SSHomeActivity activity = launch();
        AdvSelfBuildView panel = selfBuildPanel(activity);
        upload(panel, "my.txt", "My News," + backend.baseUrl() + "/files/ws1.ts\n");
        key(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 0);
        playing(activity, "My News");

        panel = selfBuildPanel(activity);
        panel.clearButton.performClick(); // TODO keys
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmPlayDialog ask = (ConfirmPlayDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmPlayDialog.TAG);
        assertEquals("确定清空当前所有自建频道吗？", ask.binding.subtitleView.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("My News"), names(activity));

        MobclickAgent.events.clear();
        panel.clearButton.performClick(); // TODO keys
        shadowOf(Looper.getMainLooper()).idle();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已清空当前所有自建频道", SSHomeActivityTest.toast());
        playing(activity, "CCTV-1");
        assertEquals(List.of("频道列表 My News"), reports());
        assertEquals("自建清理", ChannelStats.getChannelFrom());
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("收藏频道", "央视", "卫视", "地方频道"), tabs(activity.channelMenu));
    }

    private static List<String> names(SSHomeActivity activity) {
        List<String> names = new ArrayList<>();
        for (Channel.PinDao pinDao : WifiUploadServer.getInstance(activity).getChannels()) {
            names.add(pinDao.getPName());
        }
        return names;
    }

    /** The sources of the play reports (tv_playdetail_new) logged since the last clear, with their channels. */
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (MobclickAgent.Event event : new ArrayList<>(MobclickAgent.events)) {
            if (event.id.equals("tv_playdetail_new")) {
                reports.add(event.values.get("channel_from") + " " + event.values.get("channelName"));
            }
        }
        return reports;
    }
}
