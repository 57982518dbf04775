package app.main.core.base.helper;

import static com.qy.kktv.miaokan.ui.act.TvRemote.toast;
import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.television.enthusiasts.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The app upgrade from the settings row 升级检查 / 手动检查 as the player screen opens it: the
 * backend's offer (upgrade-data: version 5.1.0 above the installed 5.0.2.01, its file and MD5),
 * the prompt, the download into the app's files with its MD5 check, and the installer's intent
 * through the manifest's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class UpgradeManagerTest {
    private static final String DATA = "src/test/resources/upgrade-data";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private TvRemote remote;

    @After
    public void tearDown() {
        remote.stop();
    }

    /** BACK, RIGHT to the exit dialog's menu button, OK; DOWN to 升级检查, LEFT into its rows, DOWN to 手动检查, OK. */
    private void checkForUpgrade() throws Exception {
        remote.openSettings();
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("升级检查", focusedText());
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("手动检查", focusedText());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The prompt in front: its version name and text. */
    private static String prompt() throws Exception {
        waitUntil(() -> TvRemote.front().findViewById(R.id.version_name) != null);
        View prompt = TvRemote.front();
        return ((TextView) prompt.findViewById(R.id.version_name)).getText() + " / "
                + ((TextView) prompt.findViewById(R.id.version_desc)).getText();
    }

    private static String focusedText() {
        return text(TvRemote.front().findFocus());
    }

    /** The first text in the view (a row's title or a button's word). */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedIntoTheAppsFilesAndHandedToTheInstaller() throws Exception {
        remote = new TvRemote(DATA);
        remote.start();
        checkForUpgrade();
        assertEquals("5.1.0 / 新版本：频道切换更快", prompt());
        assertEquals("立即升级", focusedText());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] offered = Files.readAllBytes(Path.of(DATA, "files/app-5.1.0.apk"));
        assertArrayEquals(offered, Files.readAllBytes(new File(app.getFilesDir(), "pull/5.1.0.apk").toPath()));
        // the manifest's FileProvider finds the downloaded file behind the intent's address
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("5.1.0.apk", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(offered.length, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aWrongMd5IsReportedAndInstallsNothingAndNoNewerVersionIsUpToDate() throws Exception {
        Path data = folder.getRoot().toPath();
        Files.copy(Path.of(DATA, "channels.txtpb"), data.resolve("channels.txtpb"));
        Files.createDirectory(data.resolve("files"));
        for (String file : new String[]{"cctv1.ts", "app-5.1.0.apk"}) {
            Files.copy(Path.of(DATA, "files", file), data.resolve("files").resolve(file));
        }
        Path offer = data.resolve("upgrade.txtpb");
        Files.writeString(offer, Files.readString(Path.of(DATA, "upgrade.txtpb")).replace("c593bd5a", "0593bd5a"));
        remote = new TvRemote(data.toString());
        remote.start();
        checkForUpgrade();
        prompt();
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> ShadowLog.getLogsForTag("app_up").stream().anyMatch(log -> log.msg.startsWith("no package to install")));
        assertFalse(new File(app.getFilesDir(), "pull/5.1.0.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the installed version offered: OK on 手动检查 again
        Files.writeString(offer, Files.readString(offer).replace("51001", "50201"));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil(() -> "已更新到最新版本".equals(toast()));
        assertEquals("手动检查", focusedText());
    }
}
