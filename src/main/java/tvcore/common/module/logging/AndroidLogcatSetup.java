package tvcore.common.module.logging;

import android.content.Context;

import com.app.live.utils.AppConfig;
import com.app.live.utils.DebugLog;

/**
 * Turns the app's switchable logcat output on or off as the build's log flag says.
 */
public class AndroidLogcatSetup {

    public static void init(Context context) {
        DebugLog.setEnabled(AppConfig.isLogEnabled());
    }
}
