/*
 * Schedules and shows popup ads over live channels in two separate slots, a center popup and a
 * right-side popup, each with its own ad list, shown-count map and pending main-thread tasks. Ads
 * are fetched through AdRepository when the singleton is built, and loadAds sorts them by
 * position; showAd, called per channel, cancels pending work and runs the center and right
 * schedulers. Each scheduler filters the ads for the channel, picks one by shown counts and either
 * shows it or posts a delayed task. When another dialog is up, scheduleRedisplay posts a next-task
 * that reruns the scheduler with LivePlayPresenter.lastPinDao. Every post goes through the
 * TaskRunner main handler, and nothing is displayed until showAd has stored a FragmentManager.
 */
package app.AppContext.module.popup;

import app.core.ui.dialog.DialogStack;
import app.common.base.ContextHolder;
import app.common.base.PriceFormatter.PlayerListener;
import app.common.base.PriceFormatter.PopupListener;
import com.app.live.utils.AdTracker;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.TimeFormat;
import app.tv.base.user.UserSession;
import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import app.core.live.channel.ChannelUtils;
import app.main.core.dialog.AdDialogFragment;
import app.live.tv.presenter.LivePlayPresenter;
import app.main.tv.ad.AdRepository;
import app.tv.live.settings.SettingsManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import api.live.Advertisement;
import api.live.Channel;

import com.norrovex.base.data.DataUploader;
import com.norrovex.base.entity.StartChannelResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupAdManager {
    /**
     * Built lazily by getInstance; building it starts both the ad fetch and the start-channel
     * request.
     */
    public static PopupAdManager instance;
    /**
     * Keyed by ad code; pickAd compares these counts with each ad's nub to decide which right-side
     * ads are still eligible.
     */
    public final Map<String, Integer> rightShownCounts = new HashMap<>();
    public final Map<String, Integer> centerShownCounts = new HashMap<>();
    /**
     * Receives onRightAd for ads that are not closable and onRefresh from refreshDisplay; each
     * showAd call replaces it.
     */
    public PopupListener listener;

    public PopupAdManager(Context context) {
        requestDialogData();
        registerAdsCallback();
    }

    /**
     * Double-checked creation; the context is only handed to the constructor on the first call.
     */
    public static PopupAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PopupAdManager.class) {
                if (instance == null) {
                    instance = new PopupAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty messages are dropped; all popup logging uses the "pop_ad" tag.
     */
    public static void logPop(String message) {
        if (TextUtils.isEmpty(message))
            return;
        Log.i("pop_ad", message);
    }

    /**
     * Filled by loadAds: centerAds holds Center-position ads and rightAds holds every other
     * position.
     */
    public final List<Advertisement.Ad> rightAds = new ArrayList<>();
    public final List<Advertisement.Ad> centerAds = new ArrayList<>();

    /**
     * Stored by showAd; the show methods and scheduleRedisplay return early while it is null.
     */
    public FragmentManager fragmentManager = null;

    /**
     * Posted by scheduleRedisplay to rerun right-side selection once the wait is over.
     */
    public class RightNextTask implements Runnable {
        public boolean fromLoop = false;

        public RightNextTask(boolean isLoop) {
            fromLoop = isLoop;
        }

        @Override
        public void run() {
            // Cleared before the rerun so that getRightNextTask builds a fresh task for any later
            // redisplay.
            rightNextTask = null;
            // Uses LivePlayPresenter.lastPinDao rather than currentDao, and passes loopJust true
            // so an unchanged ad is shown at once.
            showRightAds(LivePlayPresenter.lastPinDao, true, fromLoop);
        }
    }

    public class CenterNextTask implements Runnable {
        public boolean fromLoop = false;

        public CenterNextTask(boolean isLoop) {
            fromLoop = isLoop;
        }

        @Override
        public void run() {
            centerNextTask = null;
            logPop("大弹窗间隔结束 展示下一个");
            showCenterAds(LivePlayPresenter.lastPinDao, true, fromLoop);
        }
    }

    /**
     * Posted by showRightAds to show one chosen ad after its delay.
     */
    public class RightDelayTask implements Runnable {
        public Advertisement.Ad ad;

        public RightDelayTask(Advertisement.Ad ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            rightDelayTask = null;
            showRightAd(ad);
        }
    }

    // 弹窗相关变量
    public Runnable rightNextTask = null;
    public Runnable centerNextTask = null;
    public Channel.PinDao currentDao = null;
    /**
     * Time value in milliseconds from SettingsManager; -1 or 0 means unset, and showCenterAds then
     * seeds it with the current time.
     */
    public long lastShowTime = -1;
    /**
     * Interval in seconds of the last center ad shown; it is added to the wait before the next
     * center ad.
     */
    public int lastInterval = 0;
    /**
     * Removes both pending right-side tasks and dismisses any right dialog, so work queued for an
     * earlier channel cannot show later.
     */
    public final void cancelRightCallbacks() {
        if (rightNextTask != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(rightNextTask);
            rightNextTask = null;
        }
        if (rightDelayTask != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(rightDelayTask);
            rightDelayTask = null;
        }
        DialogStack.dismissByTag(AdDialogFragment.TAG_RIGHT);
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * Restarts the center timing clock from now, so the next timed center ad waits its full
     * expected delay again.
     */
    public void refreshDisplay() {
        setLastShowTime(SettingsManager.getInstance().getTimeFormatValue());
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    /**
     * Clearing currentDao lets the next showAd run even for the same channel; currentCenterAd is
     * kept.
     */
    public void resetState() {
        currentDao = null;
        currentRightAd = null;
    }

    public void cancelAllCallbacks() {
        cancelRightCallbacks();
        cancelCenterCallbacks();
    }

    public static boolean isCenterAd(Advertisement.Ad ad) {
        return ad != null && ad.getPos() != null && ad.getPos().getPos() != null && ad.getPos().getPos() == Advertisement.PosType.Center;
    }

    public static void reportAdEvent(boolean isShow, Advertisement.Ad ad) {
        if (ad == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("adName", ad.getName());
        params.put("adId", ad.getCode());
        params.put("sessionId", AdTracker.currentSessionId());
        Advertisement.AdType type = ad.getType();
        // Public and H5Url types match no branch and keep this first label; types that are not
        // listed get the "other" label.
        String adType = "登录";
        if (type == Advertisement.AdType.Img) {
            adType = "图片";
        } else if (type == Advertisement.AdType.Video) {
            adType = "视频";
        } else if (type == Advertisement.AdType.Charge) {
            adType = "支付";
        } else if (type != Advertisement.AdType.Public && type != Advertisement.AdType.H5Url) {
            adType = "其他";
        }
        params.put("adType", adType);
        // isShow selects the show event name, otherwise the click event name.
        DataUploader.uploadUm(ContextHolder.appContext, isShow ? "popup_ad_show" : "popup_ad_click", params);
    }

    public Advertisement.Ad currentCenterAd = null;
    public Advertisement.Ad currentRightAd = null;

    /**
     * Removes both pending center tasks and dismisses any center dialog.
     */
    public final void cancelCenterCallbacks() {
        if (centerShowTask != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(centerShowTask);
            centerShowTask = null;
        }
        if (centerNextTask != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(centerNextTask);
            centerNextTask = null;
        }
        DialogStack.dismissByTag(AdDialogFragment.TAG_CENTER);
    }

    // 调度方法，包含延迟逻辑
    public void showCenterAds(Channel.PinDao pinDao, boolean loopJust, boolean isLoop) {
        long currentTime = SettingsManager.getInstance().getTimeFormatValue();
        // After requestDialogData resets the clock to -1, this seeds it, so alreadyShow starts at
        // 0 and the whole expectedDelay is waited.
        if (lastShowTime <= 0)
            setLastShowTime(currentTime);
        if (centerAds.isEmpty())
            return;
        // Returns an empty list for a null pinDao, so pinDao is non-null on the lines below.
        List<Advertisement.Ad> ads = filterAdsForChannel(centerAds, pinDao);
        if (ads.isEmpty()) {
            logPop("当前频道未命中大弹窗广告");
            return;
        }
        StringBuilder logs = new StringBuilder();
        logs.append("频道: ").append(pinDao.getPName()).append("命中大弹窗: ");
        for (Advertisement.Ad centerAd : ads) {
            logs.append("\n").append(centerAd.getName());
        }
        logPop(logs.toString() + ", " + centerShownCounts.toString());

        Advertisement.Ad targetAd = pickAd(ads, centerShownCounts);
        if (targetAd == null) {
            logPop("大弹窗 无可展示广告，中断");
            return;
        }
        // Ads with empty codes are filtered out earlier, so this is false while no center ad has
        // been shown.
        boolean isSameAd = TextUtils.equals(targetAd.getCode(), currentCenterAd == null ? "" : currentCenterAd.getCode()); // 判断是否是同一个广告
        // Reached from CenterNextTask: an unchanged ad is shown at once, while a different ad
        // waits only its own delay and ignores lastShowTime.
        if (loopJust) {
            if (isSameAd) {
                logPop(String.format("大弹窗循环后立即展示相同广告%s", targetAd.getName()));
                showCenterAd(targetAd);
            } else {
                logPop(String.format("大弹窗循环后延迟%s秒展示%s", targetAd.getDelay(), targetAd.getName()));
                // If a show task is already pending, the getter returns that task, which still
                // holds its earlier ad.
                TaskRunner.getInstance().getMainHandler().postDelayed(
                    getCenterShowTask(targetAd), targetAd.getDelay() * 1000L);
            }
            return;
        }
        // Server time is in milliseconds, so alreadyShow is in whole seconds. Example:
        // lastShowTime 10000, currentTime 25000, delay 5 and lastInterval 30 give alreadyShow 15
        // and expectedDelay 35, so the ad is posted 20 seconds later.
        long alreadyShow = (currentTime - lastShowTime) / 1000;
        // An unchanged ad waits only the previous interval; a different ad also waits its own
        // delay.
        long expectedDelay = isSameAd ? lastInterval : (targetAd.getDelay() + lastInterval);
        if (isSameAd) {
            logPop(String.format("大弹窗:当前应该延迟%sS，只有上一个广告的间隔%s", expectedDelay, lastInterval));
        } else {
            logPop(String.format("大弹窗:当前应该延迟%sS，其中本次展示的广告延迟%s，上一个广告的间隔%s", expectedDelay, targetAd.getDelay(), lastInterval));
        }
        logPop("大弹窗: " + "上次展示时间：" + lastShowTime + ", 当前时间： " + currentTime + ", 已经展示: " + alreadyShow + ", 剩余：" + (alreadyShow - expectedDelay));
        // A loop call never waits, even when less time than expectedDelay has passed.
        if (!isLoop && alreadyShow < expectedDelay) {
            logPop(String.format("大弹窗: 应该延迟%s秒展示%s，已展示%s秒，实际延迟%s秒", expectedDelay, targetAd.getName(), alreadyShow, expectedDelay - alreadyShow));
            TaskRunner.getInstance().getMainHandler().postDelayed(
                    getCenterShowTask(targetAd), (expectedDelay - alreadyShow) * 1000L);
        } else {
            if (isLoop) {
                logPop("正在展示弹窗后续: 大弹窗: 立即展示: " + targetAd.getName());
            } else {
                logPop("大弹窗 : 播放成功时间超过延迟时间，立即展示: " + targetAd.getName());
            }
            showCenterAd(targetAd);
        }
    }

    /**
     * Posted by showCenterAds to show the chosen center ad after the computed wait.
     */
    public class CenterShowTask implements Runnable {
        public final Advertisement.Ad ad;

        public CenterShowTask(Advertisement.Ad ad) {
            this.ad = ad;
        }

        @Override
        public void run() {
            centerShowTask = null;
            showCenterAd(ad);
        }
    }

    public CenterShowTask centerShowTask = null;

    /**
     * While a task is pending, a call with a different ad gets back the pending task with its
     * original ad.
     */
    public final CenterShowTask getCenterShowTask(Advertisement.Ad ad) {
        if (centerShowTask == null)
            centerShowTask = new CenterShowTask(ad);
        return centerShowTask;
    }

    public final Runnable getCenterNextTask(boolean isLoop) {
        if (centerNextTask == null)
            centerNextTask = new CenterNextTask(isLoop);
        return centerNextTask;
    }

    public final Runnable getRightNextTask(boolean isLoop) {
        if (rightNextTask == null)
            rightNextTask = new RightNextTask(isLoop);
        return rightNextTask;
    }

    public Runnable rightDelayTask = null;

    public final Runnable getRightDelayTask(Advertisement.Ad ad) {
        if (rightDelayTask == null)
            rightDelayTask = new RightDelayTask(ad);
        return rightDelayTask;
    }

    // 单循环广告取展示次数最少的，全循环广告取第一个，再按位置决定用哪一个
    public final synchronized Advertisement.Ad pickAd(List<Advertisement.Ad> targets, Map<String, Integer> tracker) {
        if (targets == null || targets.isEmpty())
            return null;
        Advertisement.Ad toShow = null;
        Advertisement.Ad fullLoopAd = null;
        int minShownIndex = -1, fullLoopIndex = -1, minShown = -1;
        // Null entries are skipped, but indexes still count every position in targets.
        for (int i = 0; i < targets.size(); i++) {
            Advertisement.Ad ad = targets.get(i);
            if (ad == null)
                continue;
            int showed = 0;
            if (tracker.containsKey(ad.getCode())) {
                Integer value = tracker.get(ad.getCode());
                showed = value == null ? 0 : value;
            }
            // Ads shown nub times or more are skipped; missing or null tracker entries count as 0.
            if (showed < ad.getNub()) {
                // Repeat type 1 competes on the lowest shown count; any other repeat type is a
                // full-loop candidate.
                if (ad.getRepeatType() == 1) {
                    if ((minShown < 0 || minShown > showed)) {
                        minShown = showed;
                        minShownIndex = i;
                        toShow = ad;
                    }
                    // After a new minimum this sets the same index again; on a tie it moves
                    // minShownIndex to the later ad while toShow stays the earlier one. Example:
                    // [A type 1 shown 0, B type 1 shown 0] gives toShow A and minShownIndex 1.
                    if (minShown == showed)
                        minShownIndex = i;
                } else {
                    // Only the first eligible full-loop ad is kept, whatever its count.
                    if (fullLoopAd == null) {
                        fullLoopIndex = i;
                        fullLoopAd = ad;
                    }
                }
            }
        }
        // The full-loop ad wins in three cases: it sits before minShownIndex, no repeat type 1 ad is
        // eligible, or it follows minShownIndex directly and the lowest count is above zero. Example:
        // [S1 shown 1, F shown 0] gives minShown 1, minShownIndex 0 and fullLoopIndex 1, so F is returned.
        if ((fullLoopIndex < minShownIndex || minShownIndex < 0 || (minShown > 0 && (fullLoopIndex - minShownIndex) == 1)) && fullLoopAd != null)
            toShow = fullLoopAd;
        return toShow;
    }

    public void recordAdShown(Advertisement.Ad ad) {
        if (ad == null || TextUtils.isEmpty(ad.getCode())) {
            return;
        }
        try {
            String adId = ad.getCode();
            Integer currentCount = null;

            // 优先检查右下角map
            if (rightShownCounts.containsKey(adId)) {
                currentCount = rightShownCounts.get(adId);
            } else if (centerShownCounts.containsKey(adId)) {
                currentCount = centerShownCounts.get(adId);
            }

            // The earlier count may come from either map, but the new count is written by
            // position. Example: right map has the code at 2 and the ad is Center, so the center
            // map gets 3 and the right map keeps 2.
            int newCount = (currentCount == null ? 0 : currentCount) + 1;
            if (isCenterAd(ad)) {
                centerShownCounts.put(adId, newCount);
            } else {
                rightShownCounts.put(adId, newCount);
            }
        } catch (Exception ignored) {
        }
    }

    public final synchronized List<Advertisement.Ad> filterAdsForChannel(List<Advertisement.Ad> ads, Channel.PinDao
            pinDao) {
        List<Advertisement.Ad> targetAds = new ArrayList<>();
        // A null pinDao yields an empty list, which the schedulers treat as no match.
        if (ads == null || ads.isEmpty() || pinDao == null)
            return targetAds;
        for (Advertisement.Ad ad : ads) {
            boolean isCenter = isCenterAd(ad);
            // isInvalidAd returns true for ads that must be dropped, so a true result skips the ad.
            if (isInvalidAd(ad))
                continue;
            Advertisement.Pos posData = ad.getPos();
            boolean isOnTime = ChannelUtils.isPosApplicable(posData, pinDao);
            boolean channelContain = posData.getPindaosList() != null && posData.getPindaosList().contains(pinDao.getPid());
            // The ad matches the channel when ChannelUtils accepts the position for it or when its
            // pindao list names the channel's pid.
            boolean contain = channelContain || isOnTime;
            if (posData.getIsRev()) { // 反向，只要出现一个就不展示
                if (!contain)
                    targetAds.add(ad);
                else if (isCenter)
                    logPop(ad.getName() + ": 反向且命中，不展示");
            } else {
                if (contain)
                    targetAds.add(ad);
                else if (isCenter)
                    logPop(ad.getName() + ": 正向且未命中，不展示");
            }
        }
        return targetAds;
    }

    // 返回 true 表示广告不可展示
    public static boolean isInvalidAd(Advertisement.Ad ad) {
        // Checks run in order and stop at the first reason; ads without a code are dropped first,
        // which the shown-count maps depend on.
        if (ad == null || TextUtils.isEmpty(ad.getCode())) {
            return true;
        }
        if (ad.getType() == Advertisement.AdType.Public && UserSession.getInstance().isLoggedIn()) {
            logPop(ad.getName() + ": 已登录，失效");
            return true;
        }
        // The ad's start and end times are compared in seconds and both bounds are inclusive, so
        // start <= now <= end stays valid.
        long currentTime = SettingsManager.getInstance().getTimeFormatValue() / 1000;
        if (ad.getStartTime() > currentTime || ad.getEndTime() < currentTime) {
            logPop(ad.getName() + ": 时间失效: " + currentTime + ", [" + ad.getStartTime() + ", " + ad.getEndTime() + "]");
            return true;
        }
        // Size, url, duration, nub and position must all be present and positive; a nub of 0 would
        // make pickAd skip the ad anyway.
        if (ad.getWide() <= 0 || ad.getHigh() <= 0 || TextUtils.isEmpty(ad.getUrl()) || ad.getDuration() <= 0 || ad.getNub() <= 0 || ad.getPos() == null) {
            logPop(ad.getName() + ": " + String.format("其他失效宽: %s, 高: %s, 地址: %s, 展示时长: %s, 展示次数: %s", ad.getWide(), ad.getHigh(), ad.getUrl(), ad.getDuration(), ad.getNub()));
            return true;
        }
        Advertisement.Pos posData = ad.getPos();
        Advertisement.PosType pos = posData.getPos();
        // Only Center, DownRight and UpRight are accepted, which drops the other positions that
        // loadAds placed in rightAds.
        boolean supportedPos = pos == Advertisement.PosType.Center || pos == Advertisement.PosType.DownRight || pos == Advertisement.PosType.UpRight;
        if (!supportedPos) {
            logPop(ad.getName() + ": pos数据有误");
            return true;
        } else {
            if (!posData.getIsRev()) { // 仅正向需要
                // A forward ad needs either a channel list or a tag list to target; a reverse ad
                // may have neither.
                if ((posData.getPindaosList() == null || posData.getPindaosList().isEmpty()) && (posData.getPtypeList() == null || posData.getPtypeList().isEmpty())) {
                    logPop(ad.getName() + ": 正向投放，但是没有频道数据，且没有标签数据");
                    return true;
                }
            }
        }
        List times = posData.getTimesList();
        if (times == null || times.isEmpty()) {
            logPop(ad.getName() + ": 投放时间区间为空");
            return true;
        } else {
            // A reverse ad is invalid inside its time ranges, a forward ad outside them.
            boolean inTimeRange = TimeFormat.isInTimeRange(times);
            if (posData.getIsRev()) { // 反向, 只要出现一次就不播放
                if (inTimeRange)
                    logPop(ad.getName() + "反向: 投放时间区间未命中");
                return inTimeRange;
            } else {
                if (!inTimeRange)
                    logPop(ad.getName() + "正向: 投放时间区间未命中");
                return !inTimeRange;
            }
        }
    }

    /**
     * Dismisses only the right dialog; a center dialog that is showing is left up.
     */
    public void resetAdStates() {
        DialogStack.dismissByTag(AdDialogFragment.TAG_RIGHT);
    }

    /**
     * Shares the instance lock with pickAd and filterAdsForChannel; both lists are cleared before
     * reading, so an empty or null result leaves both empty and both schedulers return early.
     */
    public final synchronized void loadAds() {
        centerAds.clear();
        rightAds.clear();
        List<Advertisement.Ad> newData = AdRepository.getInstance().getAds();
        if (newData == null || newData.isEmpty()) {
            logPop("广告数据为空");
            return;
        }
        for (Advertisement.Ad ad : newData) {
            if (ad == null || ad.getPos() == null || ad.getPos().getPos() == null)
                continue;
            // Every position other than Center goes to rightAds; unsupported positions are dropped
            // later by isInvalidAd.
            if (ad.getPos().getPos() == Advertisement.PosType.Center) {
                centerAds.add(ad);
                logPop("接口返回大弹窗广告: " + ad.getName() + ", " + ((ad.getRepeatType() == 1) ? "单循环" + ad.getNub() + "次" : "全循环" + ad.getNub() + "次"));
            } else {
                rightAds.add(ad);
                logPop("接口返回右边广告: " + ad.getName() + ", " + ((ad.getRepeatType() == 1) ? "单循环" + ad.getNub() + "次" : "全循环" + ad.getNub() + "次"));
            }
        }
    }

    public static String popupPage = "";

    /**
     * Runs asynchronously; popupPage takes the first element of the response data, and any parse
     * failure or empty data leaves its earlier value.
     */
    public final void registerAdsCallback() {
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getStartCn(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    popupPage = JsonUtils.parseObject(response.body().string(), StartChannelResp.class).getData()[0];
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    public void requestDialogData() {
        try {
            logPop("loadDialogData");
            // Resets the center clock so the next showCenterAds seeds it afresh.
            setLastShowTime(-1);
            AdRepository.getInstance().fetchAds(new PlayerListener() {
                @Override
                public void onAdsFetched(boolean success) {
                    // Reloads whether or not the fetch succeeded, from whatever the repository
                    // holds.
                    loadAds();
                }
            }, "pop", "screen", "right");
        } catch (Exception ignored) {
            // If starting the fetch throws, the lists are still rebuilt from the repository's
            // current data.
            loadAds();
        }
    }

    public void showAd(FragmentManager fragmentManager, Channel.PinDao pinDao, PopupListener listener) {
        // The latest listener replaces any earlier one.
        this.listener = listener;
        // The same channel again keeps its pending tasks and dialogs untouched.
        if (currentDao != null && ChannelUtils.isSameBuild(pinDao, currentDao))
            return;
        cancelAllCallbacks();
        resetAdStates();
        logPop("showAd start");
        // Pending work is already cancelled here, but currentDao is not updated, so a later call
        // for the same channel still runs.
        if (fragmentManager == null)
            return;
        currentDao = pinDao;
        this.fragmentManager = fragmentManager;
        // Center runs before right, so its timing and state are set before right-side selection
        // starts.
        showCenterAds(pinDao, false, false);
        showRightAds(pinDao, false, false);
    }

    // 具体的展示逻辑（显示弹窗）
    public final void showCenterAd(Advertisement.Ad targetAd) {
        try {
            logPop("展示大弹窗广告——1");
            if (targetAd == null || fragmentManager == null) {
                logPop("展示大弹窗广告——return");
                return;
            }
            // 有弹窗正在展示：不是右边弹窗则稍后重新展示，是右边弹窗则关闭右边弹窗
            if (DialogStack.isAnyShowing()) {
                // Any other dialog blocks the center ad and a retry is queued in 500 ms; a right
                // dialog is closed instead, so center takes priority.
                if (!TextUtils.equals(DialogStack.getCurrentTag(), AdDialogFragment.TAG_RIGHT)) {
                    scheduleRedisplay(targetAd, true);
                    return;
                }
                DialogStack.dismissByTag(AdDialogFragment.TAG_RIGHT);
                logPop("showAd 展示大弹窗，关闭右边弹窗");
            }
            // Stored before display so the next timed center selection adds this ad's interval.
            lastInterval = targetAd.getInterval();
            currentCenterAd = targetAd; // 记录当前正在播放的大弹窗
            if (targetAd.getClose()) {
                logPop("展示大弹窗广告——2: " + targetAd.getName());
                AdDialogFragment.showAd(targetAd, listener, fragmentManager);
            } else {
                logPop("展示大弹窗常驻——2: " + targetAd.getName());
                if (listener != null) {
                    listener.onRightAd(targetAd);
                }
                // Only the listener path restarts the clock here; the closable dialog path leaves
                // lastShowTime as it was.
                setLastShowTime(SettingsManager.getInstance().getTimeFormatValue());
            }
            // Counted whether the ad went to the dialog or the listener.
            recordAdShown(targetAd);
        } catch (Exception e) {
            logPop("展示大弹窗异常: " + e);
            // Any failure while showing reruns selection in 500 ms rather than dropping the ad.
            scheduleRedisplay(targetAd, true);
        }
    }

    // ---------------------------------------------------- 右下角 ----------------------------------------------------
    public void showRightAds(Channel.PinDao pinDao, boolean loopJust, boolean isLoop) {
        if (rightAds.isEmpty())
            return;
        List<Advertisement.Ad> ads = filterAdsForChannel(rightAds, pinDao);
        if (ads.isEmpty()) {
            logPop("当前频道未命中右边广告");
            return;
        }
        StringBuilder logs = new StringBuilder();
        logs.append("频道: ").append(pinDao.getPName()).append("命中右边: ");
        for (Advertisement.Ad centerAd : ads) {
            logs.append("\n").append(centerAd.getName());
        }
        logPop(logs.toString() + ", " + rightShownCounts.toString());

        Advertisement.Ad targetAd = pickAd(ads, rightShownCounts);
        if (targetAd == null) {
            logPop("右边 无可展示广告，中断");
            return;
        }
        // Ads with empty codes are filtered out, so this is false until a right ad has been shown.
        boolean isSameAd = TextUtils.equals(targetAd.getCode(), currentRightAd == null ? ""  : currentRightAd.getCode()); // 判断是否是同一个广告
        if (isSameAd) {
            logPop(String.format("右边弹窗立即展示相同广告%s", targetAd.getName()));
            showRightAd(targetAd);
            return;
        }
        // Example: delay 3 posts the task after 3000 ms; on a loop rerun the wait is cut to 500
        // ms.
        long delayMills = targetAd.getDelay() * 1000L;
        if (isLoop) {
            delayMills = 500; // 刷新显示
            logPop("正在展示弹窗后续: 右边弹窗: 立即展示: " + targetAd.getName());
        }
        logPop("右边延迟展示: " + targetAd.getName() + ", delay: " + String.valueOf(1.0f * delayMills / 1000));
        // As with the center task, a pending delay task is reused with its earlier ad.
        TaskRunner.getInstance().getMainHandler().postDelayed(
                getRightDelayTask(targetAd), delayMills);
    }

    public final void showRightAd(Advertisement.Ad targetAd) {
        try {
            logPop("展示右边广告——1");
            if (targetAd == null || fragmentManager == null)
                return;
            // 有弹窗正在展示时稍后重新展示
            if (DialogStack.isAnyShowing()) {
                scheduleRedisplay(targetAd, true);
                return;
            }
            // Set before display so the next selection shows this same ad immediately.
            currentRightAd = targetAd; // 同步上下文
            if (targetAd.getClose()) {
                logPop("展示右边弹窗——2: " + targetAd.getName());
                AdDialogFragment.showAd(targetAd, listener, fragmentManager);
            } else {
                logPop("展示右边常驻——2: " + targetAd.getName());
                if (listener != null) {
                    listener.onRightAd(targetAd);
                }
            }
            recordAdShown(targetAd);
        } catch (Exception e) {
            logPop("展示右边弹窗异常: " + e);
            scheduleRedisplay(targetAd, true);
        }
    }

    public void scheduleRedisplay(Advertisement.Ad targetAd, boolean isLoop) {
        if (targetAd == null)
            return;
        if (fragmentManager == null)
            return;
        // Example: interval 0 gives 1000 ms and interval 5 gives 5000 ms; isLoop replaces either
        // with 500 ms.
        int delayMills = Math.max(targetAd.getInterval(), 1) * 1000;
        if (isLoop)
            delayMills = 500; // 刷新显示
        String tipTime = String.valueOf(delayMills * 1.0f / 1000);
        logPop((isLoop ? "延迟" : "间隔") + tipTime + (isLoop ? "秒重新展示" : "秒展示下一个") + (isCenterAd(targetAd) ? "大弹窗" : "右边弹窗"));
        // Cancelling first drops the slot's pending tasks and dismisses its dialog, so only one
        // next-task is queued per slot.
        if (isCenterAd(targetAd)) {
            cancelCenterCallbacks();
            TaskRunner.getInstance().getMainHandler().postDelayed(
                    getCenterNextTask(isLoop), delayMills);
        } else {
            cancelRightCallbacks();
            TaskRunner.getInstance().getMainHandler().postDelayed(
                    getRightNextTask(isLoop), delayMills);
        }
    }
}
