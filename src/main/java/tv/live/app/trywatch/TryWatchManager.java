/*
 * Coordinates two timed previews of paid content for users without membership: a trial on a VIP
 * stream (stream level "2") of an ordinary channel, and a timed preview of a level-one channel.
 * Config is fetched by loadTryWatchConfig into sourceWatch and channelWatches. onChannelSelected
 * then picks a flow: startPassiveTrial switches to the VIP stream after a countdown,
 * startActiveTrial runs the timed trial on a VIP stream, and handleMemberChannel runs the channel
 * preview. Each flow schedules numbered messages on a main-looper handler whose cases tick
 * countdowns, show sale images, switch streams and report to the TrialListener. Per-day use
 * counters and stream-fail flags are kept in SettingsManager under date-suffixed keys, and
 * cancelTimers clears every pending message when a flow is replaced.
 */
package tv.live.app.trywatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import api.live.Channel.PGroup;
import api.live.Channel.PinDao;
import api.market.TryWatchOuterClass.PindaoTryWatch;
import api.market.TryWatchOuterClass.SourceTryWatch;
import api.market.TryWatchOuterClass.TryWatch;

import com.norrovex.base.data.DataUploader;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.ContextHolder;
import app.core.live.channel.ChannelUtils;
import app.network.base.client.HttpManager;
import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.AppContext;
import tv.live.app.player.PlayerListener;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AdTracker;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.DeviceUtils;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.TimeFormat;
import com.app.live.utils.ToastUtil;
import app.tv.base.user.UserSession;

public class TryWatchManager {
    /**
     * Lazily created by getInstance; the class itself has a public constructor.
     */
    public static TryWatchManager instance = null;
    public TrialListener listener;
    public SourceTryWatch sourceWatch = null;
    public List<PindaoTryWatch> channelWatches;
    /**
     * countdown is the preview value shown by message 101 and decremented per tick; previewSeconds
     * holds the starting value so the first tick can be reported once, then becomes -1.
     */
    public int countdown = -1, previewSeconds = -1;
    public String channelPid = null, saleImage;
    /**
     * Stream index seen the last time onChannelSelected processed an ordinary channel; used with
     * channelPid to skip repeat selections.
     */
    public int streamIndex = -1;
    public PGroup group;
    public String salePid = null;//已触发频道试看流程的频道id
    public boolean pindaoTrialActive = false;
    /**
     * Channel-trial entry matched for the current level-one channel; its id also feeds
     * buildTrialParams when no source trial runs.
     */
    public PindaoTryWatch okHint = null;
    /**
     * Chooses which per-day counter a source trial spends and checks: the passive key when true,
     * the active key when false.
     */
    public boolean passive = true;
    /**
     * Stream index picked by the user or a started trial; onChannelSelected compares it with the
     * current index to decide whether the next trial is passive.
     */
    public int lastStreamIndex = -1;
    /**
     * Stream errors counted during a source trial; reset when the threshold in handleStreamError
     * is reached or a channel is selected.
     */
    public int failCount = 0;
    /**
     * Countdown value that message 104 reports each second; it reaches the listener before it is
     * decremented.
     */
    public int remainingSeconds = 0;
    public boolean trialRunning = false;
    public boolean supportTryWatch = true;
    private final static String TAG = "trywatch";

    /**
     * Bound to the main looper, so every scheduled step and the listener calls made from it run on
     * the main thread.
     */
    public final Handler handler;

    public TryWatchManager() {
        channelWatches = new ArrayList<>();
        handler = new TryWatchHandler();
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls share one instance.
     */
    public static TryWatchManager getInstance() {
        if (instance == null) {
            synchronized (TryWatchManager.class) {
                if (instance == null) {
                    instance = new TryWatchManager();
                }
            }
        }
        return instance;
    }


    /**
     * Callbacks for the UI: sale image, preview countdown (-1 from cancelTimers), VIP stream
     * start, trial countdown, trial end, and reset.
     */
    public interface TrialListener {
        void onShowSaleImage(String image);
        void onPreviewTick(int seconds);
        void onVipStreamStart();
        void onTrialTick(int seconds);
        void onTrialEnd(boolean success);

        void onTrialReset();
    }

    /**
     * Returns every trial field to its idle value and drops pending messages; note that passive
     * ends up false here although the field starts as true.
     */
    public void resetState() {
        countdown = -1;
        channelPid = null;
        salePid = null;
        group = null;
        failCount = 0;
        streamIndex = -1;
        pindaoTrialActive = false;
        saleImage = null;
        passive = false;
        lastStreamIndex = -1;
        remainingSeconds = 0;
        trialRunning = false;
        // Cancelling also sends onPreviewTick(-1) before onTrialReset, so the listener sees the
        // preview cleared first.
        cancelTimers();
        // 通知监听器状态已重置
        if (listener != null) {
            listener.onTrialReset();
        }
    }

    public void setListener(TrialListener listener) {
        this.listener = listener;
    }

    /**
     * True during either a source trial or a channel preview.
     */
    public boolean isTrialing() {
        return trialRunning || pindaoTrialActive;
    }


    /**
     * False when the feature is off, the user is a member, there is no "levels" list, or the index
     * is outside it; otherwise true only if that level equals "2".
     */
    public boolean isVipStreamAt(int index) {
        if (!supportTryWatch) return false;
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            return false;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty() || index < 0 || index >= levels.size()) return false;
        return TextUtils.equals(levels.get(index), "2");
    }

    /**
     * Records the stream and the channel id so a later onChannelSelected for the same channel and
     * stream is treated as a repeat.
     */
    public void markVipTrialStarted(int index) {
        lastStreamIndex = index;
        trialRunning = true;
        if (LivePlayPresenter.lastPinDao != null)
            channelPid = LivePlayPresenter.lastPinDao.getPid();
    }

    /**
     * Scans the whole levels list for any "2" entry, with the same member and feature guards as
     * isVipStreamAt.
     */
    public boolean hasVipStream() {
        if (!supportTryWatch) return false;
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            return false;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty()) return false;
        for (String l : levels)
            if (TextUtils.equals(l, "2")) return true;
        return false;
    }

    /**
     * Reads sourceWatch without a null check; checkPlayPermission reaches it only after
     * isSourceWatchUsable has confirmed sourceWatch exists.
     */
    public boolean canActiveTrial() {
        if (!supportTryWatch) return false;
        String limitKey = buildStreamKey("ktrySouce_a");
        int useNum = SettingsManager.getInstance().getInt(limitKey, 0);
        // Example: limit 3 and two active trials stored under today's key gives 2 < 3, so one more
        // is allowed.
        return useNum < sourceWatch.getLimitActiveNum();
    }

    /**
     * Uses the plugin's current stream index, and unlike the other level checks it does not
     * consult supportTryWatch.
     */
    public boolean isCurrentStreamVip() {
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            return false;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty()) return false;
        int currentIndex = PluginManager.getCurrentStreamIndex();
        if (currentIndex < 0 || currentIndex >= levels.size()) return false;
        return TextUtils.equals(levels.get(currentIndex), "2");
    }

    /**
     * A manual switch on an ordinary channel wipes the trial state, then marks the chosen stream:
     * a VIP pick starts a running, active trial, any other pick makes the next trial passive.
     */
    public void switchStreamManually(int index) {
        PinDao pinDao = LivePlayPresenter.lastPinDao;
        if (supportTryWatch) {
            if (!ChannelUtils.isLevelOneChannel(pinDao)) {
                resetState();
                boolean isVip = isVipStreamAt(index);
                passive = !isVip;
                trialRunning = isVip;
                lastStreamIndex = index;
            }
        }
        // The switch is reported whether or not trial logic applied, then the plugin changes
        // stream last, after the flags are set.
        if (pinDao != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("channelId", pinDao.getPid());
            params.put("channelName", pinDao.getPName());
            DataUploader.uploadUm(ContextHolder.appContext, "manual_switch_stream", params);
        }
        PluginManager.changeStreamByIndex(index);
    }

    /**
     * Returns true only when a trial is running, after broadcasting the product dialog with
     * countdown -1, so callers know the event was handled.
     */
    public boolean tryDismissProductDialog() {
        if (!isTrialing()) return false;
        showProductDialog(-1);
        return true;
    }

    public void maybeDismissProductDialog() {
        if (supportTryWatch && hasVipStream()) {
            if (isTrialing()) {
                showProductDialog(-1);
            }
        }
    }

    /**
     * Returns true to let normal error handling continue; false means the trial has been abandoned
     * and playback moved to a normal stream.
     */
    public boolean handleStreamError(int index) {
        if (!trialRunning || !supportTryWatch || UserSession.getInstance().isMember()) {
            return true;
        }
        PinDao channel = LivePlayPresenter.lastPinDao;
        if (channel != null && !ChannelUtils.isLevelOneChannel(channel)) {
            // Example: with two VIP levels, the first error gives failCount 1 and continues; the
            // second gives 2 >= 2, sets today's fail flag and leaves the trial. With no VIP levels
            // the first error already reaches the threshold.
            failCount++;
            if (failCount >= countVipLevels()) {
                failCount = 0;
                String streamFailKey = buildStreamKey(channel.getPid()) + "_streamFail";
                // This flag makes startPassiveTrial skip this channel for the rest of the day.
                SettingsManager.getInstance().putBoolean(streamFailKey, true);
                logTrial("记录播放失败: " + streamFailKey);
                switchToNormalSource(false);
                return false;
            }
            // During an active trial the failing index is remembered so onChannelSelected treats
            // the retried stream as user-chosen.
            if (!passive) {
                lastStreamIndex = index;
            }
        }
        return true;
    }

    /**
     * Number of levels equal to "2"; zero for members or when there is no levels list.
     */
    public final int countVipLevels() {
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            return 0;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty()) return 0;
        int count = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (TextUtils.equals(levels.get(i), "2")) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when a valid preview entry matches the channel or group and today's preview count for
     * this channel is below its limitNum.
     */
    public boolean canPlayTrialChannel(PinDao pinDao, PGroup pGroup) {
        if (pinDao == null || TextUtils.isEmpty(pinDao.getPid()) || channelWatches == null || channelWatches.isEmpty()) {
            return false;
        }
        PindaoTryWatch watch = findMatchingWatch(pinDao, pGroup);
        if (watch == null) {
            return false;
        }
        // The key includes the date, so the count resets each day despite the variable name.
        String permanentKey = buildCountKey(pinDao.getPid());
        int permanentCount = SettingsManager.getInstance().getInt(permanentKey, 0);
        return permanentCount < watch.getLimitNum();
    }

    /**
     * Members and a disabled feature get empty config and no timers; otherwise the request result
     * replaces the stored config.
     */
    public void loadTryWatchConfig() {
        if (UserSession.getInstance().isMember() || !supportTryWatch) {
            clearWatches();
            cancelTimers();
            return;
        }
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getTryWatch(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                TryWatch tryWatch = null;
                // Any parse or body failure is folded into a null result, which leaves the config
                // cleared.
                try {
                    tryWatch = AppContext.parse(TryWatch.class, response.body().bytes());
                } catch (Exception ignored) {
                }
                onWatchLoaded(tryWatch);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onWatchLoaded(null);
            }

            // Clears first, so a failed load removes the previous config rather than keeping it.
            public final void onWatchLoaded(TryWatch tryWatch) {
                logTrial("init datas: " + (tryWatch == null ? "null" : tryWatch.toString()));
                clearWatches();
                if (tryWatch == null) {
                    return;
                }
                List<PindaoTryWatch> pindaoTryWatchList = tryWatch.getPindaoTryWatchList();
                // An empty or missing list keeps the just-cleared list instead of assigning null.
                if (pindaoTryWatchList != null && !pindaoTryWatchList.isEmpty()) {
                    channelWatches = new ArrayList<>(tryWatch.getPindaoTryWatchList());
                }
                sourceWatch = tryWatch.getSourceList();
            }
        });
    }

    /**
     * Keeps the same list object, which stays non-null for later lookups.
     */
    public void clearWatches() {
        if (channelWatches != null) {
            channelWatches.clear();
        }
        sourceWatch = null;
    }

    /**
     * The remote flag is also passed to the plugin so both sides agree on whether trials are
     * supported.
     */
    public void loadSupportFlag() {
        supportTryWatch = RemoteConfigManager.getInstance().openVip;
        PluginManager.initSupportTryWatch(supportTryWatch);
    }

    public static void logTrial(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(TAG, msg);
    }

    /**
     * During a source trial, drops the remembered indices so the next channel processing starts
     * fresh; any arg1 other than 2 also makes the next trial passive.
     */
    public void onPlayerEvent(String event, long arg1) {
        if (!supportTryWatch) {
            return;
        }
        if (trialRunning) {
            if(arg1 != 2){
                passive = true;
            }
            lastStreamIndex = -1;
            streamIndex = -1;
        }
    }

    /**
     * Entry point after a channel starts; routes level-one channels to the preview flow and
     * ordinary channels to the source-trial flow.
     */
    public void onChannelSelected(PGroup pGroup) {
        if (!supportTryWatch) {
            return;
        }
        // The group is stored before routing because isSourceWatchUsable and findMatchingWatch
        // match against it.
        group = pGroup;
        pindaoTrialActive = false;
        failCount = 0;
        PinDao pinDao = LivePlayPresenter.lastPinDao;
        if (ChannelUtils.isLevelOneChannel(pinDao)) {
            logTrial("会员频道不走源试看流程");
            // Cleared here as salePid is for ordinary channels: the ordinary channel played before
            // is not the same source when it returns, so the timers running then are cancelled.
            channelPid = null;
            handleMemberChannel(pinDao);
            return;
        }

        // Emptying salePid here lets a later return to a level-one channel run its preview flow
        // again instead of being treated as a repeat.
        salePid = "";
        int currentIndex = PluginManager.getCurrentStreamIndex();
        // A repeat of the same channel on the same stream returns before cancelTimers, so a trial
        // already running continues.
        boolean sSameSource = streamIndex == currentIndex;
        boolean sameChannel = pinDao != null && !TextUtils.isEmpty(channelPid) && TextUtils.equals(channelPid, pinDao.getPid());

        if (pinDao == null || (sameChannel && sSameSource)) {
            logTrial("相同的源 中断流程: " + currentIndex + ", " + streamIndex);
            return;
        }

        cancelTimers();
        trialRunning = false;
        // If the current stream is the one the user or a trial picked, this trial is active;
        // otherwise passive. It must be set before isSourceWatchUsable, which picks its counter
        // from it.
        passive = lastStreamIndex != currentIndex;
        lastStreamIndex = -1;
        channelPid = pinDao.getPid();
        streamIndex = currentIndex;

        // Member, missing VIP stream and unusable config each end here after the timers are
        // cancelled and the channel recorded.
        if (UserSession.getInstance().isMember()) {
            logTrial("VIP用户，中断流程");
            return;
        } else if (!hasVipStream()) {
            logTrial("无vip源");
            return;
        } else if (!isSourceWatchUsable()) {
            logTrial("无效数据");
            return;
        }

        // A new channel on a normal stream schedules the automatic switch; a new channel already
        // on a VIP stream starts the timed trial at once.
        if(sameChannel == false){
            logTrial("不同的频道，起播成功触发");
            if(!isCurrentStreamVip()){
                logTrial("触发被动换源");
                startPassiveTrial();
            } else if (isCurrentStreamVip()) {
                logTrial("起播VIP源");
                if (listener != null) {
                    listener.onVipStreamStart();
                }
                startActiveTrial();
            }
        }else{
            // On the same channel only a change to a VIP stream starts the timed trial; a change
            // back to a normal stream does nothing further.
            logTrial("同一个频道，起播成功触发");
            if (isCurrentStreamVip()) {
                logTrial("起播VIP源");
                if (listener != null) {
                    listener.onVipStreamStart();
                }
                startActiveTrial();
            }
        }
    }

    /**
     * Members skip the preview; otherwise the first valid matching entry drives it.
     */
    public final void handleMemberChannel(PinDao channel) {
        if (UserSession.getInstance().isMember()) {
            logTrial("会员用户，不触发提示");
            return;
        }
        logTrial("开始会员频道试看提示流程");
        okHint = findMatchingWatch(channel, group);
        if (okHint == null) {
            logTrial("没有找到试看数据");
            return;
        }
        // Image and active flag are set before the repeat check, so a repeated selection still
        // counts as trialing.
        saleImage = okHint.getSaleImage();
        pindaoTrialActive = true;
        // A repeat of the channel already being previewed leaves its timers running.
        if (channel == null || TextUtils.equals(salePid, channel.getPid())) {
            logTrial("相同的起播 中断频道试看流程");
            return;
        }
        // Timers are cancelled only when a different channel starts its preview.
        cancelTimers();
        salePid = channel.getPid();
        AdTracker.getInstance().triggerAd("id_trywatch_channel", "trywatch_stream");
        reportPlayTrial();

        //延迟展示运营图、默认UI，结束时展示套餐
        int remain = okHint.getSaleImageDelay();
        // Example: delay 5, shows 10, limit 60 shows the image at 5 s, starts the countdown at 15
        // s from 45, reaching 0 at 60 s when message 107 ends the preview.
        postDelayedMessage(106, remain * 1000L);
        remain += okHint.getSaleImageShows();
        // Countdown starts at whatever remains after the image phase; it can be negative if delay
        // plus shows exceeds the limit.
        remainingSeconds = okHint.getLimitSeconds() - remain;
        postDelayedMessage(104, remain * 1000L);
        // Message 107 notifies the end and broadcasts the product dialog.
        postDelayedMessage(107, (long) okHint.getLimitSeconds() * 1000L);
        // The preview is counted only after 10 s; leaving earlier cancels this message, so short
        // visits are not counted.
        postDelayedMessage(108, 10 * 1000L);
        logTrial("延迟" + okHint.getSaleImageDelay() + "S展示运营图，" + (okHint.getSaleImageDelay() + okHint.getSaleImageShows()) + "S展示默认UI，总试看" + okHint.getLimitSeconds() + "S");
    }

    /**
     * Removes every pending message of the handler, including preview, countdown, stream-switch
     * and count-saving steps.
     */
    public void cancelTimers() {
        if (listener != null) listener.onPreviewTick(-1);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Answers through the listener whether a playback action may proceed; level-one channels,
     * actions other than 2, a disabled feature and members are always allowed.
     */
    public void checkPlayPermission(int action, PlayerListener listener) {
        if (listener == null) {
            return;
        }

        if (ChannelUtils.isLevelOneChannel(LivePlayPresenter.lastPinDao)) {
            listener.onResult(true);
            return;
        }

        if (action != 2 || !supportTryWatch || UserSession.getInstance().isMember()) {
            listener.onResult(true);
            return;
        }

        // passive is set false so isSourceWatchUsable checks the active counter, then restored to
        // true whatever the outcome.
        passive = false;
        if (!isSourceWatchUsable()) {
            passive = true;
            logTrial("数据不合法");
            listener.onResult(false);
            return;
        }

        // canActiveTrial repeats the active-limit check explicitly after passive has been switched
        // back.
        passive = true;
        if (!canActiveTrial()) {
            logTrial("超过主动试看次数");
            listener.onResult(false);
            return;
        }

        listener.onResult(true);
    }

    /**
     * Checks config, placement and today's counter for the current channel; passive must already
     * be set, because it picks which counter and limit are compared.
     */
    public final boolean isSourceWatchUsable() {
        if (sourceWatch == null || sourceWatch.getLimitSeconds() <= 0 || UserSession.getInstance().isMember()) {
            logTrial(sourceWatch == null ? "source data null" : "[" + sourceWatch.toString() + "]");
            return false;
        }

        String ranges = sourceWatch.getRanges();
        if (TextUtils.isEmpty(ranges)) {
            logTrial("试看数据没有投放频道、频道组");
            return false;
        }

        // Example: ranges "a,b" with rangeType 1 requires the channel id to be a or b; any other
        // rangeType compares the group id instead.
        String[] id = ranges.split(",");
        if (id == null || id.length <= 0) {
            logTrial("试看数据没有投放频道、频道组");
            return false;
        }

        List<String> strings = Arrays.asList(id);
        if (sourceWatch.getRangeType() == 1) {
            PinDao pinDao = LivePlayPresenter.lastPinDao;
            if (pinDao == null || TextUtils.isEmpty(pinDao.getPid()) || !strings.contains(pinDao.getPid())) {
                logTrial("当前频道不支持试看1");
                return false;
            }
        } else {
            if (group == null || TextUtils.isEmpty(group.getGId()) || !strings.contains(group.getGId())) {
                logTrial("当前频道组不支持试看1");
                return false;
            }
        }

        // Per-day key: the prefix plus the date, one for passive and one for active trials.
        String useCountKey = buildStreamKey(passive ? "ktrySouce_p" : "ktrySouce_a");
        int useNum = SettingsManager.getInstance().getInt(useCountKey, 0);
        if (useNum >= (passive ? sourceWatch.getLimitPassiveNum() : sourceWatch.getLimitActiveNum())) {
            logTrial("超过试看次数: ");
            return false;
        }
        return true;
    }

    /**
     * Spends one use of today's counter first, even if the config then turns out to have no
     * duration.
     */
    public final void startActiveTrial() {
        trialRunning = true;
        String limitKey = buildStreamKey(passive ? "ktrySouce_p" : "ktrySouce_a");
        int useNum = SettingsManager.getInstance().getInt(limitKey, 0) + 1;
        SettingsManager.getInstance().putInt(limitKey, useNum);
        logTrial((passive ? "被动" : "主动") + "试看次数已使用: " + useNum);

        String image = sourceWatch == null ? "" : sourceWatch.getSaleImage();
        int delay = sourceWatch == null ? 0 : sourceWatch.getSaleImageDelay();
        int saleShow = delay + (sourceWatch == null ? 0 : sourceWatch.getSaleImageShows());
        int limitSec = sourceWatch == null ? 0 : sourceWatch.getLimitSeconds();
        // A zero duration aborts straight to a normal stream with the failure toast.
        if (limitSec <= 0) {
            logTrial("试看总时长为0，切换到普通源");
            switchToNormalSource(false);
            return;
        }

        AdTracker.getInstance().triggerAd("id_trywatch_stream", "trywatch_channel");
        reportPlayTrial();
        // The countdown starts at the full duration and is reduced below when an image phase comes
        // first.
        remainingSeconds = limitSec;

        // With no image phase the countdown is shown at once and message 104 continues it after
        // one second.
        if (saleShow <= 0) {
            logTrial("直接展示默认UI");
            if (listener != null) listener.onTrialTick(remainingSeconds);
            postDelayedMessage(104, 1000);
        } else {
            if (!TextUtils.isEmpty(image)) {
                logTrial(String.format("延迟%sS展示运营图: %s", delay, image));
                if (delay <= 0) {
                    if (listener != null) listener.onShowSaleImage(image);
                } else {
                    postDelayedMessage(103, delay * 1000L);
                }
            } else {
                logTrial("运营图为空，不展示");
            }
            logTrial(String.format("延迟%sS展示默认UI", saleShow));
            // Example: delay 3, shows 5, limit 30 shows the image at 3 s and starts the countdown
            // at 8 s from 22, reaching 0 at 30 s.
            remainingSeconds -= saleShow;
            postDelayedMessage(104, saleShow * 1000L);
        }

        logTrial(String.format("延迟%sS切回普通源", limitSec));
        // Message 105 returns to a normal stream with the end toast and product dialog when the
        // full duration has passed.
        postDelayedMessage(105, limitSec * 1000L);
    }

    /**
     * Schedules the automatic switch to a VIP stream; it does not touch the use counters itself.
     */
    public final void startPassiveTrial() {
        if (DeviceInfo.isOldAndroid()) {
            logTrial("低性能设备 不走被动试看");
            return;
        }
        PinDao pinDao = LivePlayPresenter.lastPinDao;
        if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) {
            return;
        }
        // Skips channels whose VIP stream failed today, as flagged by handleStreamError.
        String streamFailKey = buildStreamKey(pinDao.getPid()) + "_streamFail";
        if (SettingsManager.getInstance().getBoolean(streamFailKey, false)) {
            logTrial("当天播放失败过");
            return;
        }

        // Reads sourceWatch unchecked; onChannelSelected only calls this after isSourceWatchUsable
        // succeeded.
        long delay = ((long) sourceWatch.getBeforeSeconds()) * 1000L;
        logTrial("被动试看源延迟: " + delay);
        if (delay <= 0) {
            switchToVipStream();
            return;
        }

        // Example: beforeSeconds 10, previewCountdown 5: message 101 first fires at 5 s showing 5,
        // ticks down to 0 at 10 s, and message 102 switches the stream at 10 s.
        int maxPreviewSec = Math.min(sourceWatch.getPreviewCountdown(), sourceWatch.getBeforeSeconds());
        if (maxPreviewSec > 0) {
            countdown = maxPreviewSec;
            previewSeconds = maxPreviewSec;
            postDelayedMessage(101, (sourceWatch.getBeforeSeconds() - maxPreviewSec) * 1000L);
        }
        postDelayedMessage(102, delay);
    }


    /**
     * 在主线程弹出提示
     */
    public final void showToastOnMain(final String message) {
        // Toasts need the main thread, and the callers here may run on the handler or other
        // threads.
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortCenterToast(ContextHolder.appContext, message);
            }
        });
    }

    public void reportMemberPopupShow() {
        DataUploader.uploadUm(ContextHolder.appContext, "member_popup_show", buildTrialParams());
    }


    /**
     * Switches to the first level equal to "2", marking the trial as running only if one exists.
     */
    public void switchToVipStream() {
        logTrial("被动试看源开始: ");
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            logTrial("被动试看没有超清源1");
            return;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty()) {
            logTrial("被动试看没有超清源2");
            return;
        }
        int vipIndex = -1;
        for (int i = 0; i < levels.size(); i++) {
            if (TextUtils.equals(levels.get(i), "2")) {
                vipIndex = i;
                break;
            }
        }

        logTrial("被动试看源 index: " + vipIndex);
        if (vipIndex >= 0) {
            trialRunning = true;
            PluginManager.changeStreamByIndex(vipIndex);
        }
    }

    /**
     * Ends the source trial and moves to the first level not equal to "2"; withMessage is true
     * when the trial timed out and false when it failed or was aborted.
     */
    public final void switchToNormalSource(boolean withMessage) {
        trialRunning = false;
        logTrial("切回普通源");
        cancelTimers();
        Map<String, List<String>> streams = AdTracker.getInstance().getStreams();
        if (streams == null || streams.isEmpty() || !streams.containsKey("levels") || UserSession.getInstance().isMember()) {
            return;
        }
        List<String> levels = streams.get("levels");
        if (levels == null || levels.isEmpty()) {
            return;
        }
        // 找到第一个非超清源
        int normalIndex = -1;
        for (int i = 0; i < levels.size(); i++) {
            if (!TextUtils.equals(levels.get(i), "2")) {
                normalIndex = i;
                break;
            }
        }
        // The toast is shown whether or not a normal stream exists, but not for members or missing
        // levels, which return earlier.
        String toast = withMessage ? "超清画质试看结束" : "超清画质试看失败";
        showToastOnMain(toast);
        // Only a timed-out trial opens the product dialog, with countdown 15.
        if (normalIndex >= 0) {
            PluginManager.changeStreamByIndex(normalIndex);
            if (withMessage) {
                showProductDialog(15);
            }
        } else {
            // With only VIP levels there is nothing to switch to, so the listener is told the
            // trial finished.
            notifyTrialFinished(true);
        }
    }

    /**
     * Delivered as an app-wide broadcast with the countdown as an extra; the receiver decides what
     * the value means.
     */
    public void showProductDialog(int countdown) {
        logTrial("展示套餐: " + countdown);
        Intent intent = new Intent("ACTION_SHOW_PRODUCTDIALOG");
        intent.putExtra("product_countdown", countdown);
        ContextHolder.appContext.sendBroadcast(intent);
    }

    /**
     * The prefix is joined directly to the clock's date (yyyy-MM-dd), so the counters and the
     * stream-fail flags are kept per day.
     */
    public final String buildStreamKey(String prefix) {
        return prefix + TimeFormat.formatDate(SettingsManager.getInstance().getTimeFormatValue());
    }

    /**
     * Shape is pid + "_" + the clock's date + "_pCount".
     */
    public final String buildCountKey(String pid) {
        return pid + "_" + TimeFormat.formatDate(SettingsManager.getInstance().getTimeFormatValue()) + "_pCount";
    }

    /**
     * Builds event data for reports; trialRunning decides whether the source trial or the channel
     * preview supplies the type and id.
     */
    public final Map<String, Object> buildTrialParams() {
        Map<String, Object> params = new HashMap<>();
        String trialType = trialRunning ? "VIP源试看" : "VIP频道试看";
        PinDao pinDao = LivePlayPresenter.lastPinDao;
        params.put("trialType", trialType);
        params.put("channelId", pinDao == null ? "" : pinDao.getPid());
        params.put("channelName", pinDao == null ? "" : pinDao.getPName());
        params.put("channelgroupId", group == null ? "" : group.getGId());
        String id = "";
        if (trialRunning) {
            id = sourceWatch == null ? "" : String.valueOf(sourceWatch.getId());
        } else {
            id = okHint == null ? "" : String.valueOf(okHint.getId());
        }
        params.put("trialId", id);
        // isActive stays empty for channel previews because passive only applies to source trials.
        String active = "";
        if (trialRunning) {
            active = passive ? "被动" : "主动";
        }
        params.put("isActive", active);
        params.put("sessionId", AdTracker.currentSessionId());
        return params;
    }

    /**
     * 上报试看播放事件
     */
    public final void reportPlayTrial() {
        DataUploader.uploadUm(ContextHolder.appContext, "play_trial", buildTrialParams());
    }


    /**
     * 统计倒计时次数
     */
    public final void reportTrialCountdown() {
        // Reported once per preview countdown, from the first 101 tick.
        PinDao pinDao = LivePlayPresenter.lastPinDao;
        if (pinDao == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", pinDao.getPid());
        params.put("channelName", pinDao.getPName());
        params.put("channelgroupId", group == null ? "" : group.getGId());
        DataUploader.uploadUm(ContextHolder.appContext, "trial_countdown", params);
    }

    /**
     * An entry is usable only with positive limitNum and limitSeconds and a non-empty ranges
     * string.
     */
    public final boolean isValidWatch(PindaoTryWatch watch) {
        return watch != null && watch.getLimitNum() > 0 && watch.getLimitSeconds() > 0 && !TextUtils.isEmpty(watch.getRanges());
    }

    /**
     * rangeType 1 matches the channel id, rangeType 2 the group id; any other type never matches.
     */
    public final boolean matchesWatch(PindaoTryWatch watch, PinDao pinDao, PGroup pgroup) {
        if (watch == null) {
            return false;
        }
        String ranges = watch.getRanges();
        if (TextUtils.isEmpty(ranges)) {
            return false;
        }
        List<String> strings = Arrays.asList(ranges.split(","));
        if (watch.getRangeType() == 1) {
            return pinDao != null && !TextUtils.isEmpty(pinDao.getPid()) && strings.contains(pinDao.getPid());
        } else if (watch.getRangeType() == 2 && pgroup != null && !TextUtils.isEmpty(pgroup.getGId())) {
            return strings.contains(pgroup.getGId());
        }
        return false;
    }

    /**
     * 根据 pindao 找寻试看数据
     */
    public final PindaoTryWatch findMatchingWatch(PinDao pinDao, PGroup pgroup) {
        // Returns the first valid match in list order; target is only the null fallback.
        PindaoTryWatch target = null;
        if (channelWatches != null && !channelWatches.isEmpty()) {
            for (PindaoTryWatch watch : channelWatches) {
                if (!isValidWatch(watch)) {
                    continue;
                }
                if (matchesWatch(watch, pinDao, pgroup)) {
                    return watch;
                }
            }
        }
        return target;
    }


    /**
     * Inner, non-static handler sharing the manager's fields; each case is one step of a trial
     * schedule.
     */
    @SuppressLint("HandlerLeak")
    public class TryWatchHandler extends Handler {

        public TryWatchHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // 101 preview tick, 102 switch to VIP, 103 source image, 104 countdown tick, 105 back
            // to normal, 106 channel image, 107 preview end, 108 save count.
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 101: {
                    //切换到vip源前的倒计时
                    if (listener != null) {
                        listener.onPreviewTick(countdown);
                    }
                    // Only the first tick has countdown equal to previewSeconds, so the report
                    // fires once per countdown.
                    if (previewSeconds == countdown) {
                        previewSeconds = -1;
                        reportTrialCountdown();
                    }
                    // Ticks reschedule themselves each second until the value shown has been 0.
                    countdown--;
                    if (countdown < 0) {
                        return;
                    }
                    postDelayedMessage(101, 1000);
                    break;
                }
                case 102: {
                    //切换到vip源
                    switchToVipStream();
                    break;
                }
                case 103: {
                    //延迟时间展示运营图
                    String image = sourceWatch == null ? "" : sourceWatch.getSaleImage();
                    showSaleImage(image);
                    break;
                }
                case 104: {
                    //展现默认UI
                    if (listener != null) {
                        listener.onTrialTick(remainingSeconds);
                    }
                    remainingSeconds--;
                    // Like the preview tick, the value is shown before decrementing, so 0 is the
                    // last value the listener receives.
                    if (remainingSeconds < 0) {
                        return;
                    }
                    postDelayedMessage(104, 1000);
                    break;
                }
                case 105: {
                    //切回普通源
                    switchToNormalSource(true);
                    break;
                }
                case 106: {
                    //频道试看图
                    showSaleImage(saleImage);
                    break;
                }
                case 107: {
                    //试看结束，通知监听器并展示套餐
                    notifyTrialFinished(false);
                    showProductDialog(-1);
                    break;
                }

                case 108: {
                    // 记录频道试看次数
                    if (!TextUtils.isEmpty(salePid)) {
                        String permanentKey = buildCountKey(salePid);
                        int permanentCount = SettingsManager.getInstance().getInt(permanentKey, 0) + 1;
                        SettingsManager.getInstance().putInt(permanentKey, permanentCount);
                        logTrial("保存播放次数: " + permanentKey + ", playCount: " + permanentCount);
                    } else {
                        // No preview channel recorded, for example after notifyTrialFinished
                        // cleared it, so nothing is counted.
                        return;
                    }
                    break;
                }
            }
        }

        public final void showSaleImage(String image) {
            if (TextUtils.isEmpty(image)) {
                return;
            }
            if (listener != null) {
                listener.onShowSaleImage(image);
            }
        }
    }

    private void notifyListenerPlaying(boolean needPlay) {
        if (listener != null) {
            listener.onTrialEnd(needPlay);
        }
    }

    /**
     * Delivers onTrialEnd on the main thread, then cancels timers and clears salePid so the same
     * level-one channel can start a new preview.
     */
    public void notifyTrialFinished(boolean needPlay) {
        if (listener != null) {
            if (DeviceUtils.isMainThread()) {
                notifyListenerPlaying(needPlay);
            } else {
                TaskRunner.getInstance().postOnMainThread(() -> notifyListenerPlaying(needPlay));
            }
        }
        cancelTimers();
        salePid = "";
    }

    /**
     * Non-positive delays send the message immediately instead of scheduling it.
     */
    public final void postDelayedMessage(int what, long delayMillis) {
        if (handler == null) {
            return;
        }
        if (delayMillis <= 0) {
            handler.sendEmptyMessage(what);
            return;
        }
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

}
