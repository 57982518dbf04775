package com.cyvilor.aduiovisual.ui.fragment.maincotnent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.live.core.upload.Call;
import app.live.core.upload.WifiUploadServer;

/** The panel shows the upload address; showing it again leaves one server listening, hiding stops it. */
@RunWith(RobolectricTestRunner.class)
public class AdvSelfBuildViewTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showingAgainRestartsTheOneUploadServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiUploadServer upload = WifiUploadServer.getInstance(app);
        AdvSelfBuildView view = new AdvSelfBuildView(app);

        view.setActive(true);
        waitFor(() -> view.qrTextView.getText().toString().contains("http://") && upload.uploadServer != null);
        Call first = upload.uploadServer;
        view.setActive(true);
        waitFor(() -> upload.uploadServer != null && upload.uploadServer != first);
        assertFalse(first.isAlive());
        assertNotSame(first, upload.uploadServer);

        view.setActive(false);
        assertNull(upload.uploadServer);
    }
}
