package app.control.core.core.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.live.utils.FeatureFlags2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.control.core.core.command.impl.NextChannelCommand;
import app.control.core.core.command.impl.PreChannelCommand;

/** Next/previous channel requests reach the player as local "ACTION_PLAYER" broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @After
    public void clearFlag() {
        FeatureFlags2.setPlayerLaunched(false);
    }

    @Test
    public void nextAndPreviousAreBroadcastOnlyWhileThePlayerRuns() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                names.add(intent.getStringExtra("ACTION_NAME"));
            }
        }, new IntentFilter("ACTION_PLAYER"));
        Dispatcher dispatcher = new Dispatcher();

        FeatureFlags2.setPlayerLaunched(false);
        dispatcher.execute(new NextChannelCommand(context, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not launched: dropped", 0, names.size());

        FeatureFlags2.setPlayerLaunched(true);
        dispatcher.execute(new NextChannelCommand(context, null));
        dispatcher.execute(new PreChannelCommand(context, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ACTION_NEXT_CHANNEL", "ACTION_PRE_CHANNEL"), names);
    }
}
