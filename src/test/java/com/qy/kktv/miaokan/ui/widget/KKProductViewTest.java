package com.qy.kktv.miaokan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.television.enthusiasts.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext.module.popup.PopupAdManager;
import app.network.base.client.HttpManager;
import app.sdk.login.websocket.WebSocketManager;
import backend.BackendServer;
import backend.BackendSettings;
import okhttp3.Dispatcher;

/** The membership strip shows the backend's products with a pay QR; a paid order comes back over the push socket. */
@RunWith(RobolectricTestRunner.class)
public class KKProductViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = new BackendServer(new File("src/test/resources/backend-data"), 0);
        backend.start();
        BackendSettings.pointAt(app, backend);
    }

    @After
    public void stop() throws InterruptedException {
        WebSocketManager.getInstance().disconnect();
        backend.stop();
        // a paid order makes the app fetch its start channel; that answer must not reach the next tests' player
        Dispatcher calls = HttpManager.getInstance().getClient().dispatcher();
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        PopupAdManager.popupPage = "";
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheProductsWithAPayQrForTheSelectedOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KKProductView view = new KKProductView(activity);
        activity.setContentView(view);

        view.show(activity.getSupportFragmentManager(), null);
        // the price is posted to the main thread after the QR's tag is set
        waitFor(() -> view.qrImage.getTag(R.id.tag_qr_view) != null && view.priceText.length() > 0);
        assertEquals(2, view.adapter.size());
        // the strip alone on screen takes the focus: its first product is the one focused
        assertEquals("month", view.qrImage.getTag(R.id.tag_qr_view));
        assertEquals("15.0", view.priceText.getText().toString());
        assertEquals(List.of(false), new ArrayList<>(backend.orders.values()));
    }

    @Test
    public void aPaidOrderReachesTheAppAsASuccess() throws Exception {
        List<String> seen = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        };
        app.registerReceiver(receiver, new IntentFilter("ACTION_Success"), Context.RECEIVER_NOT_EXPORTED);
        // as the player screen does at start
        WebSocketManager.getInstance().init(app, null);
        waitFor(() -> !backend.wsClients.isEmpty());
        String order = backend.newOrderUrl().replaceFirst(".*/pay/", "");

        backend.markPaid(order);
        waitFor(() -> !seen.isEmpty());
    }
}
