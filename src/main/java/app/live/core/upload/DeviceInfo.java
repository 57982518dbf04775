/*
 * Builds a plain-text device report: brand and model, the Android release with its SDK level, then
 * this app's first-install and last-update times, closed with blank lines and <br><hr> markup.
 */
package app.live.core.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, using a new
     * formatter on each call.
     */
    public static String formatTime(long ms) {

        Date date = new Date(ms);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(date);
    }

    public static String buildDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder("设备信息:");
        String device = "品牌：" + Build.BRAND + "  型号：" + Build.MODEL;

        String system = "系统版本：" + "android_" + Build.VERSION.RELEASE
                + "_(" + android.os.Build.VERSION.SDK_INT + ")";
        builder.append(device);
        builder.append("\r\n");
        builder.append(system);
        try {
            // This line break is appended before the package lookup, so if the lookup fails the
            // report ends with the system line and one CRLF, with no times and no closing markup.
            builder.append("\r\n");
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;

            String install = "安装时间:" + formatTime(firstInstallTime);
            String update = "更新时间:" + formatTime(lastUpdateTime);

            builder.append(install + "\r\n" + update);
            builder.append("\r\n");
            builder.append("\r\n");
            builder.append("<br>");
            builder.append("<hr>");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return builder.toString();
    }

}
