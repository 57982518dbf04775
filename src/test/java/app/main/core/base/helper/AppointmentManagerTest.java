package app.main.core.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import api.live.ProgramOuterClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A reservation sets an alarm at the program's start; the alarm's receiver ends it and asks to show the reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentManagerTest {

    @Test
    public void theAlarmAtTheProgramStartEndsTheReservationAndAsksForTheReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppointmentManager.instance = null;
        AppointmentManager.init(app);
        AppointmentManager manager = AppointmentManager.getInstance();
        long startSeconds = System.currentTimeMillis() / 1000 + 3600;
        ProgramOuterClass.Program program = ProgramOuterClass.Program.newBuilder()
                .setName("新闻联播").setStart(startSeconds).build();
        List<byte[]> shown = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getByteArrayExtra("program"));
            }
        }, new IntentFilter("ACTION_Appointment_SHOW"), Context.RECEIVER_NOT_EXPORTED);

        assertTrue(manager.toggleAppointment("cctv01", "b01", program));
        assertTrue(manager.hasAppointment("cctv01", "b01", program));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(startSeconds * 1000, alarm.getTriggerAtMs(), 2000);

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shown.size());
        ProgramOuterClass.ProgramChannel channel = ProgramOuterClass.ProgramChannel.parseFrom(shown.get(0));
        assertEquals("cctv01", channel.getChannelID());
        assertEquals("新闻联播", channel.getProgram().getName());
        assertFalse(manager.hasAppointment("cctv01", "b01", program));
    }
}
