package player.AppContext.media.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live player plays a stream address: prepared, started, first frame; a dead address stops it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final MockWebServer streams = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        streams.start(InetAddress.getByName("127.0.0.1"), 0);
        player = new VideoPlayer(RuntimeEnvironment.getApplication(), 0, 0, false);
        player.setOnPreparedListener(mp -> events.add("prepared"));
        player.setOnInfoListener((mp, what, extra) -> events.add("info " + what));
        player.setOnErrorListener((mp, what, extra) -> events.add("error"));
    }

    @After
    public void tearDown() throws Exception {
        player.stopPlayback();
        streams.shutdown();
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aStreamPlaysToItsFirstFrame() throws Exception {
        streams.enqueue(new MockResponse().setBody(new Buffer().write(new byte[256 * 1024]))
                .throttleBody(16 * 1024, 1, TimeUnit.SECONDS));
        player.setVideoPath(streams.url("/live/1").toString(), null, 0);
        waitFor("info 3");
        assertEquals(List.of("prepared", "info 3"), events.subList(0, 2));
        assertTrue("the player starts the stream once it is prepared", player.isPlaying());
    }

    @Test
    public void aDeadAddressIsAnErrorAndStopsPlayback() throws Exception {
        streams.enqueue(new MockResponse().setResponseCode(404));
        player.setVideoPath(streams.url("/live/none").toString(), null, 0);
        waitFor("error");
        assertEquals(List.of("error"), events);
        assertFalse(player.isPlaying());
    }
}
