package app.ui.live.live.player.fragment.timeshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.live.utils.FeatureFlags2;
import com.app.live.utils.RemoteConfigManager;
import com.norrovex.base.entity.ContentEntity;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.qy.kktv.miaokan.ui.fragment.timeshift.seekbar.SeekView;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.television.enthusiasts.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import api.live.Channel;
import api.live.ProgramOuterClass;
import backend.BackendServer;
import backend.BackendSettings;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;

/**
 * LEFT on the player opens the time-shift bar over the airing program: it steps back, but a step
 * back up to now goes live instead of seeking next to now; an older replay is for members only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class TimeShiftTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer backend;
    private ActivityController<SSHomeActivity> home;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        if (home != null) {
            home.destroy();
        }
        FeatureFlags2.setPlayerLaunched(false);
        if (backend != null) {
            backend.stop();
        }
    }

    private static ProgramOuterClass.Program program(String name, long start, long end) {
        return ProgramOuterClass.Program.newBuilder().setName(name).setStart(start).setEnd(end).build();
    }

    private static void press(SeekView seek, int keyCode) {
        seek.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        seek.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void theBarStopsShortOfNowAndGatesOldReplays() throws Exception {
        // a set in China: the guide's days (GMT+8) are the device's days
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Application app = RuntimeEnvironment.getApplication();
        // membership on, login off
        RemoteConfigManager.getInstance().openLogin = false;
        RemoteConfigManager.getInstance().openVip = true;
        long now = System.currentTimeMillis() / 1000;
        long hour = 3600;
        ProgramRepository guide = ProgramRepository.getInstance();
        guide.programsByKey.put(guide.buildCacheKey(Channel.PinDao.newBuilder().setPid("n1").build(), 0),
                ProgramOuterClass.Programs.newBuilder()
                        .addPrograms(program("Old", now - 5 * hour, now - 4 * hour))
                        .addPrograms(program("Earlier", now - 4 * hour, now - 3 * hour))
                        .addPrograms(program("Recent", now - 3 * hour, now - 2 * hour))
                        .addPrograms(program("Now", now - 2 * hour, now + hour)).build());
        File data = folder.newFolder();
        Files.writeString(new File(data, "channels.txtpb").toPath(), "list { g_id: \"g1\" g_name: \"新闻\"\n"
                + " ps { pid: \"n1\" p_name: \"News\" p_number: 1 can_review: true\n"
                + "  streams { url: \"${base}/files/n1\" ts_url: \"${base}/files/n1?start={start}\" } } }\n");
        backend = new BackendServer(data, 0);
        backend.start();
        BackendSettings.pointAt(app, backend.baseUrl());
        CountDownLatch loaded = new CountDownLatch(1);
        PluginManager.init(app, false, false, "com.norrovex.base.player.LiveHost", (code, msg) -> loaded.countDown());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        home = Robolectric.buildActivity(SSHomeActivity.class).setup();
        SSHomeActivity home = this.home.get();
        long end = System.currentTimeMillis() + 10000;
        while (home.presenter.getCurrentPinDao() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        shadowOf(Looper.getMainLooper()).idle();
        ChannelListFragment shift = (ChannelListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_menu);
        SeekView seek = shift.overlay.seekView;
        assertEquals("the bar spans the airing program", (now - 2 * hour) * 1000, seek.startTimeMillis);

        long live = seek.getmBarProgressValue();
        press(seek, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("10 s back", live - 10000, home.presenter.getTimeShiftOffset());
        press(seek, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("back to live", 0, home.presenter.getTimeShiftOffset());

        // the strip's oldest replay is for members only (the two before the airing one are not);
        // shown on the bar, the bar refuses to move into it
        ContentEntity old = (ContentEntity) shift.programView.programAdapter.getItem(0);
        assertTrue(old.isVip());
        assertFalse(((ContentEntity) shift.programView.programAdapter.getItem(2)).isVip());
        shift.presenter.showProgram(old.getProgram());
        press(seek, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("会员专属回看", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText());
        assertEquals(0, home.presenter.getTimeShiftOffset());
    }

    @Test
    public void theBarShowsTheTimeOfItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeekView seek = new SeekView(activity);
        activity.setContentView(seek, new ViewGroup.LayoutParams(1000, 120));
        shadowOf(Looper.getMainLooper()).idle();
        long start = System.currentTimeMillis() - 7200000;
        seek.setTimeRange(start, start + 7200000, start + 5400000, start + 3600000, 0);
        List<String> drawn = new ArrayList<>();
        seek.draw(new Canvas(Bitmap.createBitmap(1000, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(List.of(seek.formatTime(3600)), drawn);
    }

    @Test
    public void theDayRowListsEachDayOnceWhenThePlayerComesBack() throws Exception {
        ChannelListFragment shift = openTimeShift(new TvRemote("src/test/resources/start-data"), 12);
        int days = shift.dateView.dateAdapter.getItemCount();
        assertTrue(days > 0);
        // the screen goes to the back and comes to the front again with the bar open
        this.home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(days, shift.dateView.dateAdapter.getItemCount());
    }

    /** The strip's programs as shown: title and replay tag. */
    private static List<String> strip(ChannelListFragment shift) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < shift.programView.gridView.getChildCount(); i++) {
            View item = shift.programView.gridView.getChildAt(i);
            TextView tag = item.findViewById(R.id.rv_program_tag);
            shown.add(((TextView) item.findViewById(R.id.rv_program_title)).getText() + (tag.getVisibility() == View.VISIBLE ? " " + tag.getText() : ""));
        }
        return shown;
    }

    /** Starts the player on remote's data at hour:00 GMT+8 and opens the time-shift bar with LEFT. */
    private ChannelListFragment openTimeShift(TvRemote remote, int hour) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        backend = remote.backend;
        remote.clockAt(hour, 0);
        SSHomeActivity home = remote.start();
        this.home = remote.home;
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        return (ChannelListFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_menu);
    }

    @Test
    public void leftOpensOnTodaysProgramsWithTheirGatesAndAnotherDayShowsItsOwn() throws Exception {
        // login and membership on; CCTV-1's guide has a program four days back and one yesterday
        TvRemote remote = new TvRemote("src/test/resources/start-data");
        // at noon, well after today's first three programs
        ChannelListFragment shift = openTimeShift(remote, 12);
        TvRemote.waitUntil(() -> strip(shift).size() > 0);
        assertEquals(List.of("Old 会员可回看", "Earlier 登录可回看", "Recent 登录可回看", "News"), strip(shift));
        assertTrue(shift.overlay.seekView.hasFocus());

        // up to the strip, up to the day row on today, left to yesterday
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        TvRemote.waitUntil(() -> !strip(shift).contains("News"));
        assertEquals(List.of("Yesterday 会员可回看"), strip(shift));
    }

    @Test
    public void theBarShowsAnAfternoonTimeOnA24HourClock() throws Exception {
        ChannelListFragment shift = openTimeShift(new TvRemote("src/test/resources/start-data"), 15);
        TvRemote.waitUntil(() -> shift.overlay.timeText.length() > 0);
        // the position, now: just after 15:00, not 03:00
        String shown = shift.overlay.timeText.getText().toString();
        assertTrue(shown, shown.matches("15:0\\d:\\d\\d / .*"));
    }
}
