/*
 * Decides when to show tips and tutorial dialogs for four features (OK key, menu, time shift,
 * collect), keeping each feature's show count and last-shown time in a preference store so they
 * survive restarts. Each feature shows freely for its first three times; after that it returns
 * only while the tip switch is on and isIntervalExceeded reports enough elapsed time. A tip either
 * goes out as a broadcast, is handed to TipScheduler, or is shown as a TutorialDialog through
 * DialogStack. Session-only fields (sessionOkCount, isPaused, collected, tsShown, dialogShowCount)
 * limit repeats within one run of the single shared instance.
 */
package app.main.core.base.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

import app.tv.live.settings.SettingsManager;
import app.live.tv.presenter.LivePlayPresenter;
import app.core.common.key.KeyEventHandler;
import tv.app.main.ui.widget.dialog.TutorialDialog;
import app.core.ui.dialog.DialogStack;
import app.common.base.ContextHolder;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.PreferenceStore;

public class TipManager {
    public static TipManager instance;
    public final PreferenceStore prefs;
    /**
     * Starts true, but the constructor always overwrites it, either with false from the feature
     * flag or with the stored key_tipswitch value.
     */
    public boolean tipSwitch = true;

    public int okCount = 0;
    /**
     * Per-run state of the OK tip: 0 means nothing shown yet, 1 means the broadcast with
     * showDialog true went out, and 2 means the tip is finished or blocked for this run.
     */
    public int sessionOkCount = 0;
    public long okTime = 0;
    /**
     * Start time of the previous run, not this one, so isIntervalExceeded measures the time since
     * the last launch.
     */
    public long launchTime = 0;
    public long startTime = 0;
    public final long okInterval = 72L * 60 * 60 * 1000; // 72 hours
    public final long maxInterval = 15L * 24 * 60 * 60 * 1000; // 15 days

    public KeyEventHandler dialogCallback;

    public TipManager(Context context) {
        prefs = SettingsManager.getInstance().getLiveConfig(context);

        // Tips are forced off when the flag disables them.
        if (FeatureFlags.isTipsDisabled()) {
            tipSwitch = false;
        } else {
            tipSwitch = readTipSwitch();
        }
        // The stored launch time is read before this run's start time replaces it; swapping these
        // two steps would make launchTime equal startTime.
        startTime = SettingsManager.getInstance().getTimeFormatValue();
        launchTime = prefs.getLong("key_tiptime_Launch", 0L);
        prefs.putLong("key_tiptime_Launch", startTime);
        okCount = prefs.getInt("key_tipcount_OK", 0);
        okTime = prefs.getLong("key_tiptime_OK", 0L);
        tsCount = prefs.getInt("key_tipcount_TS", 0);
        tsTime = prefs.getLong("key_tiptime_TS", 0L);
        menuCount = prefs.getInt("key_tipcount_MENU", 0);
        menuTime = prefs.getLong("key_tiptime_MENU", 0L);
        collectCount = prefs.getInt("key_tipcount_Collect", 0);
        collectTime = prefs.getLong("key_tiptime_Collect", 0L);
    }

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * object whatever context they pass.
     */
    public static TipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TipManager.class) {
                if (instance == null) {
                    instance = new TipManager(context);
                }
            }
        }
        return instance;
    }

    public boolean readTipSwitch() {
        return prefs.getBoolean("key_tipswitch", true);
    }

    public int collectCount = 0;
    public long collectTime = 0;
    public boolean collected = false;
    public boolean okHint = true;
    public void setDialogCallback(KeyEventHandler dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * Returns without showing anything if any dialog is already on DialogStack. The dialog type is
     * 1 when hideHint is true and 2 otherwise, and no counters change here.
     */
    public void showOkDialog(FragmentActivity activity, boolean hideHint) {
        if (activity == null)
            return;
        if (DialogStack.isAnyShowing())
            return;
        TutorialDialog dialog = new TutorialDialog(dialogCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_COMMONDIALOG", hideHint ? 1 : 2);
        bundle.putBoolean("KEY_VALUE_COMMONDIALOG", okHint);
        dialog.setArguments(bundle);
        DialogStack.show(dialog, activity.getSupportFragmentManager(), TutorialDialog.TAG);
    }


    /**
     * Only the first call in a run can return true. When okCount is 3 or more and the switch is
     * off or the interval has not passed, sessionOkCount jumps to 2, which also blocks showOkTip's
     * second stage.
     */
    public boolean tryShowOkTip() {
        // already handled in this session
        if (sessionOkCount > 0)
            return false;
        if (okCount >= 3) { // after 3 times, only when switched on and the interval has passed
            if (!tipSwitch) {
                sessionOkCount = 2;
                return false;
            }
            if (!isIntervalExceeded(okTime)) {
                sessionOkCount = 2;
                return false;
            } else {
                // From the fourth show on, okHint is false, so later dialogs from showOkDialog
                // receive false as their value.
                okHint = false;
            }
        }
        sessionOkCount++;
        sendTipBroadcast("ACTION_TIP_SHOWOK", true);
        return true;
    }

    /**
     * Two-stage sequence per run. First call: tryShowOkTip sends the broadcast with true and
     * sessionOkCount becomes 1. Second call: it returns false, so okCount and okTime are
     * persisted, sessionOkCount becomes 2 and a false broadcast follows. Any later call does
     * nothing.
     */
    public void showOkTip() {
        if (tryShowOkTip())
            return;
        if (sessionOkCount <= 1) {
            okCount++;
            sessionOkCount++;
            prefs.putInt("key_tipcount_OK", okCount);
            okTime = SettingsManager.getInstance().getTimeFormatValue();
            prefs.putLong("key_tiptime_OK", okTime);
            sendTipBroadcast("ACTION_TIP_SHOWOK", false);
        }
    }

    public final boolean isIntervalExceeded(long tip) {
        final long now = SettingsManager.getInstance().getTimeFormatValue();
        // Either clause is enough. For example, a previous launch 100 hours ago is past the
        // 72-hour limit whatever tip is, while a recent launch still passes if the tip was last
        // shown more than 15 days ago.
        return (now - launchTime) > okInterval || (now - tip) > maxInterval;
    }

    /**
     * Skipped silently when no application context is held; receivers read the showDialog value
     * from the tip_default extra.
     */
    public final void sendTipBroadcast(String action, boolean showDialog) {
        if (ContextHolder.appContext == null)
            return;
        Intent intent = new Intent(action);
        intent.putExtra("tip_default", showDialog);
        ContextHolder.appContext.sendBroadcast(intent);
    }

    public int menuCount = 0;
    public long menuTime = 0;
    public boolean isPaused = false;
    public int dialogShowCount = 0;
    /**
     * Unlike showMenuDialog, this does nothing at all once isPaused is set, so a second call in
     * the same run neither shows a dialog nor counts.
     */
    public void showMenuDialogIfIdle(FragmentActivity activity) {
        if (activity == null)
            return;
        if (isPaused)
            return;
        TutorialDialog df = new TutorialDialog(dialogCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_COMMONDIALOG", 4);
        // The boolean argument is true only during the first three menu shows.
        bundle.putBoolean("KEY_VALUE_COMMONDIALOG", menuCount < 3);
        df.setArguments(bundle);
        DialogStack.show(df, activity.getSupportFragmentManager(), TutorialDialog.TAG);
        isPaused = true;
        menuCount++;
        dialogShowCount++;
        prefs.putInt("key_tipcount_MENU", menuCount);
        menuTime = SettingsManager.getInstance().getTimeFormatValue();
        prefs.putLong("key_tiptime_MENU", menuTime);
        TipScheduler.getInstance().showNow(120, "ACTION_SHOWTMENU");
    }

    /**
     * Always shows the dialog and bumps dialogShowCount, but the persisted count, time and
     * TipScheduler call happen only on the first show of a run, before isPaused is set.
     */
    public void showMenuDialog(FragmentActivity activity) {
        if (activity == null)
            return;
        TutorialDialog df = new TutorialDialog(dialogCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_COMMONDIALOG", 4);
        bundle.putBoolean("KEY_VALUE_COMMONDIALOG", menuCount < 3);
        df.setArguments(bundle);
        DialogStack.show(df, activity.getSupportFragmentManager(), TutorialDialog.TAG);
        dialogShowCount++;
        if (isPaused)
            return;
        isPaused = true;
        menuCount++;
        prefs.putInt("key_tipcount_MENU", menuCount);
        menuTime = SettingsManager.getInstance().getTimeFormatValue();
        prefs.putLong("key_tiptime_MENU", menuTime);
        TipScheduler.getInstance().showNow(120, "ACTION_SHOWTMENU");
    }

    public void tryShowMenuTip() {
        if (isPaused)
            return;
        // The && binds before the ||, so this reads menuCount < 3 || (tipSwitch &&
        // isIntervalExceeded(menuTime)).
        if (menuCount < 3 || tipSwitch && isIntervalExceeded(menuTime)) {
            TipScheduler.getInstance().schedule(120, "ACTION_SHOWTMENU");
        }
    }
    public int tsCount = 0;
    public long tsTime = 0;
    public long lastStreamId = -1;
    public int lastStreamIndex = -1;
    public String lastPid = null;

    /**
     * Always records the current pid, stream index and stream id, and only asks TipScheduler for
     * pending tips when all three match the previous call's values.
     */
    public void onStreamChanged(long streamId) {
        Channel.PinDao pinDao = LivePlayPresenter.lastPinDao;
        if (pinDao == null) {
            return;
        }
        int curIndex = PluginManager.getCurrentStreamIndex();
        String pid = pinDao.getPid();
        // An empty or null pid never counts as the same stream.
        boolean sameStream = !TextUtils.isEmpty(pid) && TextUtils.equals(pid, lastPid)
                && lastStreamIndex == curIndex && lastStreamId == streamId;
        lastPid = pinDao.getPid();
        lastStreamIndex = curIndex;
        lastStreamId = streamId;
        if (!sameStream)
            return;
        // Once three or more tutorial dialogs have been shown in this run, pending tips are no
        // longer checked.
        if (dialogShowCount >= 3)
            return;
        TipScheduler.getInstance().checkPending();
    }

    public void showCollectDialog(FragmentActivity activity) {
        if (activity == null)
            return;
        TutorialDialog df = new TutorialDialog(dialogCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_COMMONDIALOG", 5);
        bundle.putBoolean("KEY_VALUE_COMMONDIALOG", collectCount < 3);
        df.setArguments(bundle);
        DialogStack.show(df, activity.getSupportFragmentManager(), TutorialDialog.TAG);
        // Set before persisting so showCollectTip sends no further collect broadcasts in this run.
        collected = true;
        collectCount++;
        prefs.putInt("key_tipcount_Collect", collectCount);
        collectTime = SettingsManager.getInstance().getTimeFormatValue();
        prefs.putLong("key_tiptime_Collect", collectTime);
    }

    public void showCollectTip(boolean isPlaying) {
        if (!isPlaying || collected)
            return;

        // Requires at least thirty minutes of watching as reported by TipScheduler.
        if (TipScheduler.getInstance().getWatchedMillis() < 30L * 60 * 1000)
            return;
        if (collectCount < 3 || tipSwitch && isIntervalExceeded(collectTime))
            sendTipBroadcast("ACTION_SHOWCOLLECT", collectCount < 3);
    }

    public void showTimeShiftDialog(FragmentActivity activity) {
        if (activity == null)
            return;
        // At most one time-shift dialog per run; tsShown also stops tryShowTimeShiftTip from
        // scheduling again.
        if (tsShown)
            return;
        TutorialDialog df = new TutorialDialog(dialogCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_COMMONDIALOG", 3);
        bundle.putBoolean("KEY_VALUE_COMMONDIALOG", tsCount < 3);
        df.setArguments(bundle);
        DialogStack.show(df, activity.getSupportFragmentManager(), TutorialDialog.TAG);
        tsShown = true;
        tsCount++;
        prefs.putInt("key_tipcount_TS", tsCount);
        tsTime = SettingsManager.getInstance().getTimeFormatValue();
        prefs.putLong("key_tiptime_TS", tsTime);
        TipScheduler.getInstance().showNow(30, "ACTION_SHOWTSTIP");
    }

    public boolean tsShown = false;
    public void tryShowTimeShiftTip() {
        if (tsShown)
            return;
        // No time-shift tip within the first ten minutes after this run's startTime.
        if (SettingsManager.getInstance().getTimeFormatValue() - startTime < 10L * 60 * 1000)
            return;
        if (tsCount < 3 || tipSwitch && isIntervalExceeded(tsTime))
            TipScheduler.getInstance().schedule(30, "ACTION_SHOWTSTIP");
    }

    /**
     * Persists the choice and updates the in-memory value, so the change takes effect at once and
     * in later runs unless the feature flag forces tips off.
     */
    public void setTipSwitch(boolean needTip) {
        prefs.putBoolean("key_tipswitch", needTip);
        tipSwitch = needTip;
    }
}
