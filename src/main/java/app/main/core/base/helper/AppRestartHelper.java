/*
 * Restarts the app by wiping its data in a background task, scheduling a relaunch with
 * AlarmManager and then ending the process. It also counts debug taps, turns channel-switch
 * intents into splash-screen intents, and walks a Context's wrapper chain to find its Activity.
 * restartAppWithContext resolves an Activity with findActivity and hands it to
 * restartAppForActivity, which goes on only for a FragmentActivity. restartAppAsync clears data
 * and waits, then builds the relaunch in onPostExecute with getLaunchIntent. debugClickCount is
 * shared static state that onDebugClick raises and resetDebugClickCount clears.
 */
package app.main.core.base.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.qy.kktv.miaokan.console.IntentService;
import com.qy.kktv.miaokan.ui.act.SSSplashActivity;
import com.norrovex.base.util.SafeToast;

import app.tv.core.channel.ChannelSwitchActions;
import com.app.live.utils.CacheCleaner;
import com.app.live.utils.ToastUtil;
import com.app.live.utils.AppState;
import app.ValneFen.lib.task.BackgroundTask;

/**
 * 应用重启辅助工具类
 * 提供通用的应用重启功能
 */
public class AppRestartHelper {

    /**
     * 执行应用重启（在Activity中调用）
     * @param activity 调用重启的Activity
     */
    public static void restartAppForActivity(Activity activity) {
        // A null Activity or any Activity that is not a FragmentActivity is silently ignored, so
        // nothing is cleared and no restart happens.
        if (activity instanceof FragmentActivity) {
            restartAppAsync((FragmentActivity) activity);
        }
    }

    /**
     * 执行应用重启（使用Context进行查找）
     * @param context 调用重启的Context
     */
    public static void restartAppWithContext(Context context) {
        // findActivity may return null, and that null fails the instanceof check in
        // restartAppForActivity, so the call then does nothing.
        Activity activity = findActivity(context);
        restartAppForActivity(activity);
    }

    /**
     * 执行应用重启（使用Activity引用）
     * @param activity 调用重启的Activity
     */
    public static void restartAppAsync(FragmentActivity activity) {
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                // Any failure while clearing, toasting or sleeping is swallowed, so onPostExecute
                // still runs and the restart goes ahead even after a partial wipe.
                try {
                    CacheCleaner.clearAllData();
                    SafeToast.showToast(activity, "应用重置完成，开始重启");
                    // The 2000 ms pause comes after the wipe and before onPostExecute schedules
                    // the relaunch.
                    Thread.sleep(2000);
                } catch (Throwable ignore0) {
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (activity != null) {
                    Context context = activity;
                    Intent intent = getLaunchIntent(context);
                    // Request code 0 with FLAG_IMMUTABLE; Android 12 and later require a
                    // mutability flag on every PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    // RTC alarm at now plus 3000 ms, so a call at time T launches at T+3000. RTC
                    // does not wake a sleeping device, and because the process exits just below,
                    // the relaunch depends entirely on this alarm.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, pendingIntent);
                    activity.finish();
                }
                // This exit runs even when activity is null, so in that case the process ends with
                // no relaunch scheduled.
                System.exit(0);
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Public static counter shared by every caller and not synchronized.
     */
    public static long debugClickCount;

    /**
     * 处理调试模式点击
     */
    public static void onDebugClick(Context context) {
        // Starting from 0, the first 10 calls only increment, ending at 10. The 11th call and
        // every later one enables test mode and shows the toast, until resetDebugClickCount sets
        // the count back to 0.
        if (debugClickCount < 10L) {
            debugClickCount++;
            return;
        }
        // The counter is not reset here, so each further tap enables test mode again and repeats
        // the toast.
        AppState.setInTestMode(true);
        ToastUtil.showSimpleToast(context, "已解锁调试模式~");
    }

    /**
     * 重置调试模式点击计数
     */
    public static void resetDebugClickCount() {
        debugClickCount = 0;
    }

    /**
     * 将换台请求转换为启动页Intent
     */
    public static Intent buildSplashIntent(Context context, Intent intent) {
        String action;

        // The incoming action is copied first so that unrecognised actions pass through unchanged.
        // NEW_TASK lets the intent start from a context that is not an Activity.
        Intent intent1 = new Intent(context, SSSplashActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        action = intent.getAction();
        intent1.setAction(action);
        // A null action gives a plain splash intent with no extras.
        if (action == null) {
            return intent1;
        }
        // Each kind accepts two action names, one from ChannelSwitchActions and one from
        // IntentService, and normalises both to the ChannelSwitchActions action. Only the extra
        // matching that kind is carried over.
        if (action.equals(ChannelSwitchActions.actionChannelById)
                || action.equals(IntentService.ACTION_PLAY_CHANNEL_ID)) {
            String tempchanId = intent.getStringExtra(ChannelSwitchActions.channelIdExtra);
            intent1.putExtra(ChannelSwitchActions.channelIdExtra, tempchanId);
            intent1.setAction(ChannelSwitchActions.actionChannelById);

        } else if (action.equals(ChannelSwitchActions.actionChannelByNum)
                || action.equals(IntentService.ACTION_PLAY_CHANGE_CHANNEL)) {
            // A missing channel-number extra defaults to -1, and that -1 is still put on the new
            // intent.
            int tempchanNum = intent.getIntExtra(ChannelSwitchActions.channelNumExtra,
                    -1);
            intent1.putExtra(ChannelSwitchActions.channelNumExtra, tempchanNum);
            intent1.setAction(ChannelSwitchActions.actionChannelByNum);
        } else if (action.equals(ChannelSwitchActions.actionChannelByName)
                || action.equals(IntentService.ACTION_PLAY_CHANNEL_NAME)) {
            String tempchanName = intent.getStringExtra(ChannelSwitchActions.channelNameExtra);
            intent1.putExtra(ChannelSwitchActions.channelNameExtra, tempchanName);
            intent1.setAction(ChannelSwitchActions.actionChannelByName);
        }
        return intent1;

    }

    /**
     * 查找Activity（从Context向上遍历）
     */
    public static Activity findActivity(Context context) {
        if (context != null) {
            Context ctx = context;
            // Unwraps ContextWrapper layers until an Activity is found. It returns null when it
            // reaches a context that is not a wrapper or a null base context.
            while (true) {
                if (!(ctx instanceof ContextWrapper)) {
                    break;
                }
                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
                ctx = ((ContextWrapper) ctx).getBaseContext();
                if (ctx == null) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * 获取启动Intent
     */
    public static Intent getLaunchIntent(Context context) {
        // Looks up the launcher intent for that package and falls back to an explicit
        // SSSplashActivity intent when the package manager returns none.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.television.enthusiasts");
        if (intent == null) {
            intent = new Intent();
            intent.setClass(context, SSSplashActivity.class);
        }
        // setFlags replaces any flags on the launcher intent with NEW_TASK alone, so the intent
        // can start from the alarm outside any Activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

}
