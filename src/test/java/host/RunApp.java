package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.qy.kktv.miaokan.ui.act.TvRemote;

import backend.BackendServer;
import backend.BackendSettings;

/**
 * The host's part of the run command (README): Robolectric plays the device. It starts the
 * backend replacement on 127.0.0.1 with the data folder -Drun.data, starts the launcher activity
 * of the manifest and every activity that starts after it (a finished one is destroyed), sends the
 * keys -Drun.keys (comma separated: DOWN, UP, LEFT, RIGHT, OK, MENU, BACK, 0-9, any KEYCODE_ name,
 * or WAIT / WAITn to let 5 / n seconds pass; BROADCAST:action:key=value:... sends another app's
 * broadcast; SCANNED, PAID, LOGGEDOUT call the backend's markScanned, markPaid of its newest order,
 * markLoggedOut) to the window in front, as the input system does, and, after the start and after
 * each key, prints the visible texts, the focused view and the toasts shown; then writes a
 * picture of the screen, each window at its own place and size, to -Drun.shot. The device clock
 * moves on with real time (alarms fire when due) and each service the app starts runs. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private ActivityController<? extends Activity> top;
    private long clock = System.currentTimeMillis();
    private int toastsShown;
    private final List<String> started = new ArrayList<>();
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(new File(System.getProperty("run.data", "src/test/resources/live-data")), 0);
        backend.start();
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), backend);
        try {
            top = Robolectric.buildActivity(launcherClass(), new Intent(Intent.ACTION_MAIN)).setup();
            settle(5000);
            print("start");
            for (String key : System.getProperty("run.keys", "").split(",")) {
                key = key.trim();
                if (key.startsWith("BROADCAST:")) {
                    broadcast(key.split(":"));
                    settle(1500);
                    print(key);
                    continue;
                }
                key = key.toUpperCase();
                if (key.isEmpty()) {
                    continue;
                }
                if (key.startsWith("WAIT")) {
                    settle(1000L * (key.length() == 4 ? 5 : Integer.parseInt(key.substring(4))));
                } else if (key.equals("SCANNED") || key.equals("PAID") || key.equals("LOGGEDOUT")) {
                    if (key.equals("SCANNED")) {
                        backend.markScanned();
                    } else if (key.equals("LOGGEDOUT")) {
                        backend.markLoggedOut();
                    } else {
                        backend.orders.keySet().stream().max(Comparator.comparingInt(o -> Integer.parseInt(o.substring(1))))
                                .ifPresent(backend::markPaid);
                    }
                    settle(3500);
                } else {
                    settle(310);
                    TvRemote.key(keyCode(key));
                    settle(1500);
                }
                print(key);
            }
            screenshot(new File(System.getProperty("run.shot", "target/screen.png")));
        } finally {
            backend.stop();
        }
    }

    private static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            }
        }
        throw new IllegalStateException("the manifest names no launcher activity");
    }

    /** Another app's broadcast, BROADCAST:action:key=value:...; whole-number values are int extras. */
    private static void broadcast(String[] parts) {
        Intent intent = new Intent(parts[1]);
        for (int i = 2; i < parts.length; i++) {
            String[] extra = parts[i].split("=", 2);
            if (extra[1].matches("-?\\d+")) {
                intent.putExtra(extra[0], Integer.parseInt(extra[1]));
            } else {
                intent.putExtra(extra[0], extra[1]);
            }
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * Runs the main thread for the given time, moving the device clock on with real time (alarms
     * fire when due), following each activity the app starts and running each service it starts.
     */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
                if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                }
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                services.computeIfAbsent(type, created -> Robolectric.buildService(created, service).create())
                        .withIntent(service).startCommand(0, services.size());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> previous = top;
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                previous.pause();
                top.setup();
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
                end = System.currentTimeMillis() + millis;
            } else if (next != null) {
                // another app's activity (an installer, a browser): only told
                started.add("    started: " + next.getAction() + " " + next.getData() + " " + next.getType());
            }
            Thread.sleep(20);
        }
    }

    private static int keyCode(String name) {
        int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name.replace("OK", "CENTER"));
        }
        return code;
    }

    /** The shown windows, bottom to top, as the window manager holds them. */
    private static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        for (View root : windows()) {
            collect(root, texts);
        }
        View focused = TvRemote.front().findFocus();
        StringBuilder focusedTexts = new StringBuilder();
        if (focused != null) {
            collect(focused, focusedTexts);
        }
        System.out.println("[" + step + "] " + top.get().getClass().getSimpleName() + " |" + texts
                + "\n    focused: " + (focused == null ? "none" : focused.getClass().getSimpleName()
                + (focused.getId() > 0 ? " " + focused.getResources().getResourceEntryName(focused.getId()) : "") + focusedTexts));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            collect(toast.getView(), texts = new StringBuilder());
            System.out.println("    toast:" + (toast.getView() == null ? " " + ShadowToast.getTextOfLatestToast() : texts));
        }
        toastsShown = toasts.size();
        started.forEach(System.out::println);
        started.clear();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(File file) throws Exception {
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
