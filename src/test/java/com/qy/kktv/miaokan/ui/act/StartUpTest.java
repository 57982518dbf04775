package com.qy.kktv.miaokan.ui.act;

import static com.qy.kktv.miaokan.ui.act.TvRemote.toast;
import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.norrovex.base.entity.ProRegionEntity;
import com.qy.kktv.miaokan.ui.fragment.timeshift.seekbar.SeekView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.television.enthusiasts.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.live.Channel;
import app.core.live.channel.ChannelType;
import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;
import tv.ui.channel.ChannelFragment;

/**
 * The start screen asks the backend's start-up switches and the user's region. The data folder
 * start-data switches login and membership on and places the user in 江苏 (geo.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class StartUpTest {
    private static final File START_DATA = new File("src/test/resources/start-data");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final TimeZone zone = TimeZone.getDefault();
    private TvRemote remote;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        remote.stop();
    }

    /** The launcher's start: the start screen, then the player screen once CCTV-1 plays. */
    private SSHomeActivity start(File data) throws Exception {
        // a set in China: the guide's days (GMT+8) are the device's days
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        remote = new TvRemote(data.getPath());
        // at noon, well after the guide's programs early today
        remote.clockAt(12, 0);
        SSHomeActivity activity = remote.start();
        waitUntil(() -> activity.presenter.isPlaying() && "cctv1".equals(activity.presenter.getCurrentPinDao().getPid()));
        return activity;
    }

    private static List<String> channels(ChannelFragment menu) {
        List<String> names = new ArrayList<>();
        ChannelView list = menu.binding.maincontentVgvChannel;
        for (int i = 0; i < list.getItemSize(); i++) {
            names.add(((Channel.PinDao) list.itemAdapter.getItem(i)).getPName());
        }
        return names;
    }

    private static String group(ChannelFragment menu) {
        return ((ChannelType) menu.adapter.getItem(menu.binding.maincontentVgvType.getSelectedPosition())).getGroup().getGName();
    }

    @Test
    public void theLocalGroupListsTheChannelsOfTheProvinceTheBackendPlacesTheUserIn() throws Exception {
        SSHomeActivity activity = start(START_DATA);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFragment menu = activity.channelMenu;
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("本地频道", group(menu));
        assertEquals(List.of("江苏公共", "南京新闻"), channels(menu));
    }

    @Test
    public void upFromALocalAreaWhoseAreaBeforeHasNoChannelsPlaysThePreviousGroupsLast() throws Exception {
        SSHomeActivity activity = start(START_DATA);
        remote.press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_2);
        waitUntil(() -> activity.presenter.isPlaying() && "js1".equals(activity.presenter.getCurrentPinDao().getPid()), Duration.ofSeconds(1));
        // the area before 江苏, 上海, has no local channel
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        waitUntil(() -> activity.presenter.isPlaying() && "cctv2".equals(activity.presenter.getCurrentPinDao().getPid()));
    }

    @Test
    public void theAllLocalGroupListsTheRegionsOnItsFirstVisitAndDownGoesOnToTheLastGroup() throws Exception {
        SSHomeActivity activity = start(START_DATA);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFragment menu = activity.channelMenu;
        for (int i = 0; i < 4; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("地方频道", group(menu));
        assertEquals(View.VISIBLE, menu.binding.flRegion.getVisibility());
        List<String> regions = new ArrayList<>();
        for (int i = 0; i < menu.binding.maincontentVgvRegion.adapter.getItemCount(); i++) {
            regions.add(((ProRegionEntity) menu.binding.maincontentVgvRegion.adapter.getItem(i)).getName());
        }
        assertEquals(List.of("北京", "天津", "上海", "江苏", "浙江", "广东", "四川"), regions);
        assertEquals(List.of("北京新闻"), channels(menu));

        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("the member centre, there while membership is on", menu.adapter.getItemCount() - 1,
                menu.binding.maincontentVgvType.getSelectedPosition());
    }

    @Test
    public void leftShowsTheLoginAndMemberNoticesWhileTheSwitchesAreOn() throws Exception {
        SSHomeActivity activity = start(START_DATA);
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("登录可回看", toast());
        assertEquals(0, activity.presenter.getTimeShiftOffset());

        // up to the day's programs, left to the oldest, a replay for members
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 3; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("会员专属回看", toast());
        assertEquals(0, activity.presenter.getTimeShiftOffset());
    }

    @Test
    public void leftSeeksBackWhileTheSwitchesAreOff() throws Exception {
        File data = folder.newFolder();
        try (Stream<Path> files = Files.walk(START_DATA.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.toString().contains("config")) {
                    Files.copy(file, data.toPath().resolve(START_DATA.toPath().relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        SSHomeActivity activity = start(data);
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        SeekView seek = ((ChannelListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_menu)).overlay.seekView;
        long live = seek.getmBarProgressValue();
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("10 s back", live - 10000, activity.presenter.getTimeShiftOffset());
    }
}
