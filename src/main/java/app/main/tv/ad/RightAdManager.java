/*
 * Decides which right-side ad to show for a channel and counts how often each has been shown.
 * getAdForChannel reads the fetched right ads from AdRepository, keeps those isAdValid accepts
 * through filterValidAds, and lets selectAd pick one using the show counts; the result is cached
 * per channel id. recordAdShown reports a display and increments the ad's count unless the same ad
 * was recorded last, and those counts later make selectAd skip ads that used up their allowed
 * number. reset forgets the cached channel, ad and last code but keeps the counts.
 */
package app.main.tv.ad;

import android.text.TextUtils;
import android.util.Log;

import api.live.Advertisement.RightAd;
import api.live.Advertisement.RightAdType;
import api.live.Advertisement.RightPos;
import api.live.Channel.PGroup;
import api.live.Channel.PinDao;

import com.norrovex.base.data.DataUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.ContextHolder;
import com.app.live.utils.TimeFormat;
import app.tv.base.user.UserSession;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;

public class RightAdManager {

    public static RightAdManager instance;

    public static RightAdManager getInstance() {
        if (instance == null) {
            synchronized (RightAdManager.class) {
                if (instance == null) {
                    instance = new RightAdManager();
                }
            }
        }
        return instance;
    }

    public RightAdManager() {
        showCounts = new HashMap<>();
    }

    /**
     * 显示过的右侧广告 -> 显示次数
     */
    public final Map<String, Integer> showCounts;
    /**
     * 最后一个显示过的右侧广告 -> code
     */
    public String lastAdCode;
    /**
     * 上次频道id，即最后一个广告对应的频道id
     */
    public String cachedPid;
    /**
     * 上个频道命中的广告
     */
    public RightAd cachedAd;

    // [ϟ] 右侧广告过滤
    public final List<RightAd> filterValidAds(PinDao pinDao, List<RightAd> rightAds) {
        // A null or empty input gives a new empty list; otherwise the ads isAdValid accepts are
        // copied in their original order, which selectAd's index comparisons depend on.
        if (pinDao == null || rightAds == null || rightAds.isEmpty()) {
            return new ArrayList<>();
        }

        List<RightAd> valids = new ArrayList<>();
        for (RightAd rightAd : rightAds) {
            if (!isAdValid(rightAd, pinDao)) {
                continue;
            }
            valids.add(rightAd);
        }
        return valids;
    }

    // [ϟ] 右侧广告选择
    public final RightAd selectAd(List<RightAd> validAds) {
        if (validAds == null || validAds.isEmpty()) {
            return null;
        }

        // last：单次循环中显示次数最少的广告；broad：第一个多次循环的广告
        int lastIndex = -1;
        int broadIndex = -1;
        RightAd broad = null;
        int lastCount = -1;
        RightAd last = null;
        for (int i = 0; i < validAds.size(); i++) {
            RightAd rightAd = validAds.get(i);
            if (rightAd == null) {
                continue;
            }
            // The count comes from showCounts by code, with a missing entry or null value read as
            // zero.
            int count = 0;
            if (showCounts.containsKey(rightAd.getCode())) {
                Integer value = showCounts.get(rightAd.getCode());
                if (value != null) {
                    count = value;
                }
            }
            // An ad whose count has reached its nub is out; e.g. nub 3 with three recorded shows
            // drops it, and an ad with nub 0 never passes this check.
            if (count >= rightAd.getNub()) {
                logInfo(String.format("%s显示次数已经消耗完了", rightAd.getName() + ": " + rightAd.getCode()));
                continue;
            }
            // 单次循环
            if (rightAd.getRepeatType() == 1) {
                // 找显示次数最少的
                if (lastCount < 0 || lastCount > count) {
                    lastIndex = i;
                    last = rightAd;
                    lastCount = count;
                }
                continue;
            }
            // 多次循环 -> 找第一个可选中
            if (broad == null) {
                broadIndex = i;
                broad = rightAd;
            }
        }
        RightAd adm = last;
        // 多次循环的广告排在前面、没有单次循环的广告，或单次循环的广告已显示过且多次循环的广告紧跟其后时，选多次循环的广告
        if ((broadIndex < lastIndex || lastIndex < 0 || lastCount > 0 && broadIndex - lastIndex == 1)
                && broad != null) {
            adm = broad;
        }
        return adm;
    }

    public RightAd getAdForChannel(PinDao pinDao) {
        if (pinDao == null) {
            return null;
        }

        // 同一个频道再次触发时直接返回上次命中的广告
        if (!TextUtils.isEmpty(cachedPid)
                && TextUtils.equals(pinDao.getPid(), cachedPid)) {
            // A cached null does not short-circuit: for the same pid with no cached ad, filtering
            // and selection run again.
            if (cachedAd != null) {
                logInfo("相同的频道触发: " + cachedPid + ", "
                        + cachedAd.getName() + ": " + cachedAd.getCode());
                return cachedAd;
            }
        }

        // 获取源数据
        List<RightAd> rightAds = AdRepository.getInstance().getRightAds();
        if (rightAds == null || rightAds.isEmpty()) {
            logInfo("接口数据为空");
            return null;
        }

        // [ϟ] 右侧广告过滤
        List<RightAd> validAds
                = filterValidAds(pinDao, rightAds);
        // [ϟ] 右侧广告选择
        RightAd adm = selectAd(validAds);

        logInfo(String.format("有%s条接口数据，%s条有效数据，最终命中: %s",
                rightAds.size(), validAds.size(), describeAd(adm)));

        // Stored even when null, and overwritten on each call that gets this far, so only the
        // latest channel's hit is remembered.
        this.cachedAd = adm;
        this.cachedPid = pinDao.getPid();
        return adm;
    }

    /**
     * 记录一下显示
     */
    public void recordAdShown(RightAd rightAd) {
        // 上报操作
        reportAdShown(rightAd);

        // The report above runs before these checks, so a repeat of the last ad is still reported
        // though not counted.
        if (rightAd == null) {
            return;
        }

        if (TextUtils.isEmpty(rightAd.getCode())) {
            return;
        }

        // 是否是相同的Ad
        if (TextUtils.equals(lastAdCode, rightAd.getCode())) {
            return;
        }

        // 自增
        int adCount = 0;
        // Example: recording A, A, B, A leaves A at 2 and B at 1, since the second A matches
        // lastAdCode and is skipped.
        try {
            if (showCounts.containsKey(rightAd.getCode())) {
                Integer value = showCounts.get(rightAd.getCode());
                if (value != null) {
                    adCount = value;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        showCounts.put(rightAd.getCode(), ++adCount);
        lastAdCode = rightAd.getCode();

        logInfo("record: " + showCounts.toString());
    }

    /**
     * 上报监测
     */
    public void reportAdShown(RightAd rightAd) {
        if (rightAd == null) {
            return;
        }

        // The channel id is the cached pid from the latest getAdForChannel, not taken from the ad,
        // and the group id is "" when no group is playing.
        Map<String, Object> um = new HashMap<>();
        um.put("channelId", cachedPid);
        PGroup playingGroup = LivePlayPresenter.playingGroup;
        um.put("channelgroupId", playingGroup == null ? "" : playingGroup.getGId());
        um.put("adId", rightAd.getCode());

        // 上报数据埋点
        DataUploader.uploadUm(ContextHolder.appContext, "right_button_ad_show", um);
    }

    /**
     * 右侧广告有效性判断
     */
    public final boolean isAdValid(RightAd rightAd, PinDao pinDao) {

        //  广告是否有效
        //
        //  1.显示次数大于0次
        //  2.开始以及结束时间有效，且包含现在的时间
        //  3.图片地址不为空
        //  4.有播放位置配置
        //  5.类型为4且已登录时无效
        //  6.isRev为false时，播放时段命中且频道类型或pid命中则有效，否则无效
        //  7.isRev为true时，播放时段、频道类型以及pid都未命中则有效，否则无效

        //  Nub                 显示次数
        //  Code                Ad 标识
        //  Start               开始时间
        //  End                 结束时间
        //  Adtype > Url        图片地址
        //  Pos                 位置类型
        //  Pos > Ptype         频道类型列表
        //  Pos > Pindaos       频道pid列表
        //  Pos > IsRev         是否反投
        //  Pos > Times         播放时间 （播放时段）

        if (rightAd == null || rightAd.getNub() <= 0 || TextUtils.isEmpty(rightAd.getCode())
                || pinDao == null || TextUtils.isEmpty(pinDao.getPid())) {
            // Rejects a null ad, a nub of zero or less, a missing code, or a channel without pid
            // before any other check.
            logInfo("adValid -> 1");
            {
                return false;
            }
        }
        // The settings time value is divided by 1000 to compare with the ad's start and end; both
        // bounds are inclusive, e.g. start 100 and end 200 accept now from 100 through 200.
        long now = SettingsManager.getInstance().getTimeFormatValue() / 1000;
        if (rightAd.getStart() > now || rightAd.getEnd() < now) {
            logInfo(String.format("时间无效 -> %s", rightAd.getName() + ": " + rightAd.getCode()));
            return false;
        }

        RightAdType adType = rightAd.getAdtype();
        if (adType == null || TextUtils.isEmpty(adType.getUrl())) {
            logInfo(String.format("图片无效 -> %s", rightAd.getName() + ": " + rightAd.getCode()));
            return false;

        }
        RightPos rightPos = rightAd.getPos();

        if (rightPos == null || adType == null) {
            logInfo(String.format("类型无效 -> %s", rightAd.getName() + ": " + rightAd.getCode()));
            return false;
        }

        if (adType.getType() == 4) {
            if (UserSession.getInstance().isLoggedIn()) {
                logInfo(String.format("已登录无效 -> %s", rightAd.getName() + ": " + rightAd.getCode()));
                return false;
            }
        }

        // Stays -1 if reading the channel type throws, and -1 is then looked up in the ptype list
        // like any other value.
        int clientType = -1;
        try {
            clientType = pinDao.getPType().getNumber();
        } catch (Exception e) {
            // ignore
        }

        // 频道id
        String pid = pinDao.getPid();

        // 检查播放时间
        boolean hitTimes = TimeFormat.isInTimeRange(rightPos.getTimesList());

        // 频道类型
        boolean hitType = false;
        List<Integer> ptypeList = rightPos.getPtypeList();
        // A null or empty ptype list never hits, and the same holds for the pid list below.
        if (ptypeList != null && !ptypeList.isEmpty()) {
            hitType = ptypeList.contains(clientType);
        }
        // 频道 id
        boolean hitPid = false;

        // 检查pid
        List<String> pindaos = rightPos.getPindaosList();
        if (pindaos != null && !pindaos.isEmpty() && pindaos.contains(pid)) {
            hitPid = true;
        }

        // 反向
        boolean adRev = rightPos.getIsRev();
        // Example: with isRev true, a channel whose pid is listed fails even outside the play
        // times, because any single hit rejects a reverse ad.
        if (adRev) {
            boolean rev = !hitType && !hitPid && !hitTimes;
            if (rev) {
                logInfo(String.format("反向有效 -> %s, hitType = %s, hitId = %s, hitTime = %s",
                        rightAd.getName() + ": " + rightAd.getCode(),
                        hitType, hitPid, hitTimes));
            } else {
                logInfo(String.format("反向无效 -> %s, hitType = %s, hitId = %s, hitTime = %s",
                        rightAd.getName() + ": " + rightAd.getCode(),
                        hitType, hitPid, hitTimes));
            }
            return rev;
        }

        // 正向
        if (hitTimes && (hitType || hitPid)) {
            logInfo(String.format("正向有效 -> %s, hitType = %s, hitId = %s, hitTime = %s",
                    rightAd.getName() + ": " + rightAd.getCode(),
                    hitType, hitPid, hitTimes));
            return true;
        }
        logInfo(String.format("正向无效 -> %s, hitType = %s, hitId = %s, hitTime = %s",
                rightAd.getName() + ": " + rightAd.getCode(),
                hitType, hitPid, hitTimes));
        return false;
    }

    public final void logInfo(String message) {
        Log.i("rightAd", message);
    }

    /**
     * Builds the one-line summary for getAdForChannel's log; type codes 1 to 4 map to the labels
     * below, any other to 其他, and a null ad gives 无.
     */
    public final String describeAd(RightAd ad) {
        if (ad == null) {
            return "无";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("name: ").append(ad.getName()).append(", code: ").append(ad.getCode());
        builder.append(", num: ").append(ad.getNub()).append(", loop: ").append(
                ad.getRepeatType() == 1 ? "单次循环" : "多次循环");
        if (ad.getAdtype() != null) {
            switch (ad.getAdtype().getType()) {
                case 1:
                    builder.append(", type: 图片");
                    break;
                case 2:
                    builder.append(", type: 支付");
                    break;
                case 3:
                    builder.append(", type: 公众号登录");
                    break;
                case 4:
                    builder.append(", type: h5");
                    break;
                default:
                    builder.append(", type: 其他");
            }
            builder.append(", PCode: ").append(ad.getAdtype().getPcode());
        }
        builder.append("]");
        return builder.toString();
    }

    // 清空缓存的频道和广告记录
    public void reset() {
        // showCounts is kept; clearing lastAdCode lets the next recordAdShown count even the same
        // ad again, and clearing cachedPid makes the next getAdForChannel select afresh.
        cachedPid = null;
        cachedAd = null;
        lastAdCode = null;
    }
}
