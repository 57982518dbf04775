/*
 * Static device helpers for a RAM-class check, key simulation, process name lookup and percent
 * formatting. dispatchKeyCode hands a newly built KeyEvent to the shared keyListener, moving to
 * the main thread when needed. When no listener is set, it falls back to injectKeyCode, which
 * sends the key through Instrumentation on a background task.
 */
package com.app.live.utils;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;

import java.text.DecimalFormat;
import java.util.List;

import app.tv.live.settings.SettingsManager;

public class DeviceUtils {

    public static DecimalFormat decimalFormat = new DecimalFormat("#0.0#");
    /**
     * While non-null, dispatchKeyCode delivers keys here instead of injecting them.
     */
    public static KeyListener keyListener;

    public interface KeyListener {
        void onKeyEvent(int keyCode, KeyEvent keyEvent);
    }

    /**
     * Below Android O it returns true only when the system feature list contains
     * android.hardware.ram.normal, and it returns false for a null context.
     */
    public static boolean hasNormalRam(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        } else {
            if (context == null) return false;
            PackageManager packageManager = context.getPackageManager();
            FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (f.name != null && f.name.equals("android.hardware.ram.normal")) return true;
            }
            return false;
        }
    }

    public static long lastKeyTime = 0;
    public static long lastCheckTime = 0;

    /**
     * 模拟按键事件。
     * - 设置了 keyListener 时交给监听器处理，不在主线程时转到主线程执行。
     * - 否则在后台线程通过 Instrumentation 注入按键。
     *
     * @param keyCode 要模拟的按键码
     */
    public static void dispatchKeyCode(int keyCode) {
        // 1. 如果有监听器，优先使用监听器
        if (keyListener != null){
            // 1.1 判断当前是否是主线程。
            boolean isMainRuntimeThread = isMainThread();
            // Built on the calling thread before posting, so its time values come from the call,
            // not from when the main thread runs the task.
            final KeyEvent keyEvent = createKeyEvent(keyCode);
            if (isMainRuntimeThread) {
                keyListener.onKeyEvent(keyCode, keyEvent);
            } else {
                TaskRunner.getInstance().postOnMainThread(() -> {
                    KeyListener listener = keyListener; // 使用本地变量来确保非空
                    if (listener != null) {
                        listener.onKeyEvent(keyCode, keyEvent);
                    } else {
                        // If the listener was cleared after the task was posted, the key is
                        // injected instead.
                        injectKeyCode(keyCode);
                    }
                });
            }
            return;
        }
        // 2. 后台线程注入（备用方案）
        injectKeyCode(keyCode);
    }

    public static void injectKeyCode(final int keyCode) {
        // 确保按键事件分发在单独线程执行，避免阻塞UI线程。
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    // Sends a down then an up event and waits for both to be handled; failures are
                    // only printed, so the caller gets no signal.
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 是否是 主线程
    public static synchronized boolean isMainThread() {
        String threadName = Thread.currentThread().getName();
        return threadName.equals("main");
    }

    /**
     * 返回当前进程的名字
     */
    public static String getProcessName(Context context) {
        // Matches this process's pid in the running-process list; Unknown is returned when the
        // service is missing, the list is null or empty, or nothing matches.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null && !runningApps.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return "Unknown";
    }

    public static KeyEvent createKeyEvent(int keyCode) {
        // The same SettingsManager value serves as both down time and event time; the event is
        // ACTION_DOWN with repeat count zero.
        long currentTime = SettingsManager.getInstance().getTimeFormatValue();
        return new KeyEvent(currentTime, currentTime, KeyEvent.ACTION_DOWN, keyCode, 0);
    }

    public static String formatPercent(int per) {
        // Divides by 100 as a double; the #0.0# pattern keeps one or two decimals, so 5 gives
        // 0.05, 150 gives 1.5 and 0 gives 0.0.
        return decimalFormat.format((double) per/100);
    }
}
