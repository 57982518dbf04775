package fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speed text beside the loading overlay: the rate up to 512 Kb/s, a moving ellipsis above. */
@RunWith(RobolectricTestRunner.class)
public class SpeedMonitorTest {

    @Test
    public void showsTheRateUpTo512AndMovingDotsAbove() {
        SpeedMonitor.dotCount = 0;
        SpeedMonitor.speedKbps = 512;
        assertEquals("512Kb/s", SpeedMonitor.getSpeedText());
        SpeedMonitor.speedKbps = 513;
        List<String> texts = List.of(SpeedMonitor.getSpeedText(), SpeedMonitor.getSpeedText(),
                SpeedMonitor.getSpeedText(), SpeedMonitor.getSpeedText());
        assertEquals(List.of("....", ".....", "......", "...."), texts);
    }
}
