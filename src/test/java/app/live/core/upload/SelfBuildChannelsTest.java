package app.live.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.SSHomeActivityTest;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.umeng.analytics.MobclickAgent;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.live.channel.ChannelType;
import com.app.live.utils.TaskRunner;
import com.quatetec.tvsdk.plugin.PluginManager;
import app.tv.core.channel.ChannelStats;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.ConfirmPlayDialog;
import tv.ui.channel.ChannelFragment;

/**
 * Self-built channels from the player screen: the settings' 自建频道 row shows the upload address,
 * a phone's upload of a channel list there reaches the channel menu, and the clear button asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class SelfBuildChannelsTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/live-data");
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    /** BACK, RIGHT to the exit dialog's menu button, OK, DOWN to the last title, 自建频道: its panel, once it shows the address. */
    private AdvSelfBuildView selfBuildPanel() throws InterruptedException {
        SettingsDialog settings = remote.openSettings();
        for (int i = 1; i < settings.menuItems.size(); i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        AdvSelfBuildView panel = settings.binding.selfBuild;
        TvRemote.waitUntil(() -> panel.qrTextView.getText().toString().contains("http://"));
        return panel;
    }

    /** A phone's browser sends the file to the address the panel shows. */
    private static void upload(AdvSelfBuildView panel, String fileName, String text) throws Exception {
        String address = panel.qrTextView.getText().toString().split("\n")[1];
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(text, MediaType.get("text/plain")))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(address).post(body).build()).execute()) {
            assertTrue(response.body().string().contains("上传成功"));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> tabs(ChannelFragment menu) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < menu.adapter.getItemCount(); i++) {
            tabs.add(((ChannelType) menu.adapter.getItem(i)).getGroup().getGName());
        }
        return tabs;
    }

    /** OK opens the channel menu; the keys go to the last group tab, 自建频道, and OK plays its channel at the index. */
    private void pickSelfBuilt(SSHomeActivity activity, int index) throws InterruptedException {
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFragment menu = activity.channelMenu;
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        while (menu.binding.maincontentVgvType.getSelectedPosition() < menu.adapter.getItemCount() - 1) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("自建频道", tabs(menu).get(menu.binding.maincontentVgvType.getSelectedPosition()));
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < index; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The channel plays with the backend's files of those names as its streams, and its first frame showed. */
    private void playing(SSHomeActivity activity, String name, String... files) throws InterruptedException {
        List<String> urls = new ArrayList<>();
        for (String file : files) {
            urls.add(remote.backend.baseUrl() + "/files/" + file);
        }
        TvRemote.waitUntil(() -> ChannelStats.isPlaySuccess && name.equals(activity.presenter.getCurrentPinDao().getPName())
                && PluginManager.getCurrentStreams().get("ids").equals(urls));
    }

    @Test
    public void anUploadedListShowsInTheChannelMenuAndPlays() throws Exception {
        SSHomeActivity activity = remote.start();
        AdvSelfBuildView panel = selfBuildPanel();
        assertTrue(panel.qrImageView.getDrawable() instanceof BitmapDrawable);
        MobclickAgent.events.clear();

        upload(panel, "my.txt", "My News," + remote.backend.baseUrl() + "/files/ws1.ts\n");
        TvRemote.waitUntil(() -> "解析成功，可以开始观看您的自建频道啦！".equals(TvRemote.toast()));
        remote.press(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 0);
        playing(activity, "My News", "ws1.ts");

        // a new list while one of them plays: it plays again, the new address as its second source,
        // and the menu lists the new channel too
        upload(selfBuildPanel(), "my.txt", "My News," + remote.backend.baseUrl() + "/files/cctv2.ts\nMy Sports,"
                + remote.backend.baseUrl() + "/files/cctv1.ts\n");
        TvRemote.waitUntil(() -> "自建刷新".equals(ChannelStats.getChannelFrom()));
        playing(activity, "My News", "ws1.ts", "cctv2.ts");
        remote.press(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 1);
        playing(activity, "My Sports", "cctv1.ts");
        assertEquals(2, activity.channelMenu.binding.maincontentVgvChannel.getItemSize());
        // each play is reported with its source when the next one starts
        assertEquals(List.of("开机进入 CCTV-1", "频道列表 My News", "自建刷新 My News"), SSHomeActivityTest.playReports());
    }

    @Test
    public void aListWithNoChannelOrNotTextAddsNothingAndSaysSo() throws Exception {
        SSHomeActivity activity = remote.start();
        AdvSelfBuildView panel = selfBuildPanel();
        upload(panel, "list.m3u", "My News," + remote.backend.baseUrl() + "/files/ws1.ts\n");
        TvRemote.waitUntil(() -> "自建频道只支持txt文件哦~".equals(TvRemote.toast()));
        upload(panel, "my.txt", "# my channels\nMy News\n,http://x\n");
        TvRemote.waitUntil(() -> "解析失败，未解析到有效数据！".equals(TvRemote.toast()));

        remote.press(KeyEvent.KEYCODE_BACK);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("收藏频道", "央视", "卫视", "地方频道"), tabs(activity.channelMenu));
    }

    @Test
    public void theClearButtonAsksAndOkEmptiesTheGroup() throws Exception {
        SSHomeActivity activity = remote.start();
        upload(selfBuildPanel(), "my.txt", "My News," + remote.backend.baseUrl() + "/files/ws1.ts\n");
        remote.press(KeyEvent.KEYCODE_BACK);
        pickSelfBuilt(activity, 0);
        playing(activity, "My News", "ws1.ts");

        // LEFT to the panel's clear button, OK: it asks; 取消 keeps the channels
        selfBuildPanel();
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        ConfirmPlayDialog ask = (ConfirmPlayDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmPlayDialog.TAG);
        assertEquals("确定清空当前所有自建频道吗？", ask.binding.subtitleView.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ask.isAdded());
        assertEquals(1, WifiUploadServer.getInstance(activity).getChannels().size());

        // asked again, 确定 clears them, and the first CCTV channel takes the place of the one playing
        selfBuildPanel();
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("已清空当前所有自建频道", TvRemote.toast());
        playing(activity, "CCTV-1", "cctv1.ts");
        assertEquals("自建清理", ChannelStats.getChannelFrom());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("收藏频道", "央视", "卫视", "地方频道"), tabs(activity.channelMenu));
    }

    /** As after the app restarts: the self-built channels are read back from what was saved. */
    private static void restart() throws Exception {
        WifiUploadServer.instance.stopUploadServer();
        WifiUploadServer.instance = null;
        WifiUploadServer.getInstance(RuntimeEnvironment.getApplication());
        TaskRunner.getInstance().executor.submit(() -> { }).get();
    }

    @Test
    public void channelsUploadedBeforeARestartStayAfterAnotherUpload() throws Exception {
        SSHomeActivity activity = remote.start();
        upload(selfBuildPanel(), "my.txt", "My News," + remote.backend.baseUrl() + "/files/ws1.ts\n");
        remote.press(KeyEvent.KEYCODE_BACK);
        restart();
        upload(selfBuildPanel(), "more.txt", "My Sports," + remote.backend.baseUrl() + "/files/cctv1.ts\n");
        remote.press(KeyEvent.KEYCODE_BACK);
        restart();
        pickSelfBuilt(activity, 1);
        playing(activity, "My Sports", "cctv1.ts");
        assertEquals(2, activity.channelMenu.binding.maincontentVgvChannel.getItemSize());
    }
}
