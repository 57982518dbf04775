package tvapp.common.base.log;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import app.common.base.ContextHolder;
import com.app.live.utils.EventReporter;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;

/**
 * The about panel's "上传日志": the app's recent log lines (logcat of this process) go to the
 * report address as the event "upload_log".
 */
public class LogUploader {
    public static final int MAX_LINES = 500;

    public static void uploadLog() {
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String log = readLog();
                boolean ok = log != null;
                if (ok) {
                    EventReporter.report(ContextHolder.appContext, "upload_log", log);
                }
                TaskRunner.getInstance().postOnMainThread(() ->
                        ToastUtil.showSimpleToast(ContextHolder.appContext, ok ? "日志已上传" : "日志上传失败"));
            }
        });
    }

    /**
     * The last MAX_LINES lines of this process's log, or null when logcat can't be read.
     */
    public static String readLog() {
        try {
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-d", "-t", String.valueOf(MAX_LINES), "--pid=" + Process.myPid()});
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            }
            return text.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
