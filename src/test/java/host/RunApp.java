package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.BackendSettings;

/**
 * The host's part of the run command (README): Robolectric plays the device. It starts the
 * backend replacement on 127.0.0.1 with the data folder -Drun.data, starts the launcher activity
 * of the manifest and every activity that starts after it, sends the keys -Drun.keys (comma
 * separated: DOWN, UP, OK, MENU, BACK, 0-9 or any KEYCODE_ name) and, after the start and after
 * each key, prints the visible texts and the focused view; then writes a picture of the screen to
 * -Drun.shot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private Activity top;

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(new File(System.getProperty("run.data", "src/test/resources/live-data")), 0);
        backend.start();
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), backend.baseUrl());
        try {
            top = Robolectric.buildActivity(launcherClass(), new Intent(Intent.ACTION_MAIN)).setup().get();
            settle(8000);
            print("start");
            for (String key : System.getProperty("run.keys", "").split(",")) {
                if (key.trim().isEmpty()) {
                    continue;
                }
                int code = keyCode(key.trim().toUpperCase());
                Thread.sleep(310);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                settle(1500);
                print(key.trim());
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

    /** Runs the main thread for the given time, following each activity the top one starts. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                end = System.currentTimeMillis() + millis;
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

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        roots.add(top.getWindow().getDecorView());
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        return roots;
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        for (View root : windows()) {
            collect(root, texts);
        }
        View focused = top.getWindow().getDecorView().findFocus();
        System.out.println("[" + step + "] " + top.getClass().getSimpleName() + " |" + texts
                + "\n    focused: " + (focused == null ? "none" : focused.getClass().getSimpleName()
                + (focused.getId() > 0 ? " " + top.getResources().getResourceEntryName(focused.getId()) : "")));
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

    private void screenshot(File file) throws Exception {
        View decor = top.getWindow().getDecorView();
        int width = top.getResources().getDisplayMetrics().widthPixels;
        int height = top.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            root.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
