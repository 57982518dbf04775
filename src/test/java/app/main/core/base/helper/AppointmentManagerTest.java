package app.main.core.base.helper;

import static com.qy.kktv.miaokan.ui.act.TvRemote.toast;
import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.television.enthusiasts.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;


/**
 * OK on a program to come in the channel menu's guide reserves it; at its start the alarm shows
 * the reminder on the player screen, whose OK plays the reserved channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class AppointmentManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TvRemote remote;
    private SSHomeActivity home;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        remote.stop();
    }

    private DialogFragment reminder() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private String playing() {
        return home.presenter.getCurrentPinDao() == null ? null : home.presenter.getCurrentPinDao().getPName();
    }

    @Test
    public void aReservedProgramsReminderPlaysItsChannel() throws Exception {
        File data = folder.newFolder();
        new File(data, "epg").mkdir();
        new File(data, "files").mkdir();
        for (String name : List.of("channels.txtpb", "files/cctv1.ts", "files/cctv2.ts")) {
            Files.copy(new File("src/test/resources/live-data", name).toPath(), new File(data, name).toPath());
        }
        // a set in China: the guide's days (GMT+8) are the device's days; the backend answers by day;
        // at noon, the programs lie within the day
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        remote = new TvRemote(data.getPath());
        long shift = remote.clockAt(12, 0);
        long now = (System.currentTimeMillis() + shift) / 1000;
        Files.writeString(new File(data, "epg/cctv2.txtpb").toPath(),
                "programs { name: \"Markets\" start: " + (now - 120) + " end: " + (now + 120) + " }\n"
                        + "programs { name: \"Late Show\" start: " + (now + 120) + " end: " + (now + 240) + " }\n"
                        + "programs { name: \"Night Show\" start: " + (now + 240) + " end: " + (now + 360) + " }\n");
        home = remote.start();
        waitUntil(() -> "CCTV-1".equals(playing()));
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

        // the menu, CCTV-2, its guide, the programs to come: both reserved, the second cancelled and reserved again
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("预约成功~", toast());
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("取消预约成功~", toast());
        assertEquals(1, alarms.getScheduledAlarms().size());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, alarms.getScheduledAlarms().size());

        // at the first program's start (by the server's time; the alarm is set on the device's clock):
        // the reminder; BACK closes it and CCTV-1 plays on
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals((now + 120) * 1000 - shift, alarm.getTriggerAtMs(), 2000);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = reminder().getDialog().findViewById(R.id.appointment_title);
        assertEquals("您预约的Late Show即将开始，是否前往观看？", text.getText().toString());
        remote.press(KeyEvent.KEYCODE_BACK);
        assertNull(reminder());
        assertEquals("CCTV-1", playing());

        // at the second one's: OK plays CCTV-2
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        text = reminder().getDialog().findViewById(R.id.appointment_title);
        assertEquals("您预约的Night Show即将开始，是否前往观看？", text.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(reminder());
        waitUntil(() -> "CCTV-2".equals(playing()));
        assertEquals("CCTV-2", home.playBillView.nameText.getText().toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
