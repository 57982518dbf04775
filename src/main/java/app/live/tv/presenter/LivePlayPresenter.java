/*
 * Drives live TV playback for one screen. It builds the plugin player and its video view, and
 * keeps the current channel, group and channel list. It starts, stops, switches and time-shifts
 * streams through PluginManager. Entry points such as playStartupChannel, restoreLastChannel,
 * switchChannel and playTimeShift first resolve a channel and group, then call
 * playChannelIfAllowed or tryPlayCurrent. Those check network, login and membership before
 * playCurrentChannel sends tracking parameters and the play request. PlayerController callbacks
 * move playState (0 idle, 1 preparing, 2 playing) and set playStartTime, which
 * getTimeShiftPosition reads; the static lastPinDao and playingGroup are shared by every instance.
 */
package app.live.tv.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;

import com.norrovex.base.R;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.player.LiveHost;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.app.live.utils.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.AppContext.media.widget.VideoPlayer;
import app.common.base.ContextHolder;
import app.tv.base.user.UserSession;
import app.core.live.channel.ChannelType;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.core.live.channel.GroupUtils;
import app.core.media.playback.PlayerController;
import app.core.media.playback.PluginPlayerImpl;
import app.core.media.playback.PluginPlayerApi;
import app.main.tv.ad.RightAdManager;
import app.live.core.upload.WifiUploadServer;
import app.tv.live.settings.SettingsManager;
import app.tv.core.channel.ChannelStats;
import app.tv.core.channel.ChannelSwitchActions;
import tv.live.app.trywatch.TryWatchManager;
import com.app.live.utils.AdJumpHandler;
import com.app.live.utils.AdManager;
import com.app.live.utils.AdTracker;
import com.app.live.utils.ChannelHistory;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.FavoriteManager;
import app.core.net.util.NetworkUtils;
import com.app.live.utils.PinInput;
import app.live.tv.util.PlayGuard;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;

public class LivePlayPresenter implements PlayerController {
    /**
     * Static, so it is shared by every instance. stopPluginPlay sets it to 0, onPreparing to 1,
     * and clearSurface or getPosition to 2. isIdle and isPlaying read it, and playChannelIfAllowed
     * only lets a repeat of the current channel through the time-shift check when it is 0.
     */
    public static int playState;
    public PluginPlayerApi playerListener;
    /**
     * Time of the first Back press during time-shift playback. handleBackPressed returns to live
     * only if a second press comes within 2000 ms of it.
     */
    public long lastExitPromptTime = 0L;
    /**
     * Time of the last accepted channel-switch key. switchChannel drops any key that comes less
     * than 300 ms after it.
     */
    public long lastClickTime = 0L;
    public final Context appContext;

    /**
     * Starts at -1. getCurrentChannelIndex overwrites it, and nextChannelInList and
     * prevChannelInList use it as their moving cursor, so its value depends on whichever of these
     * ran last.
     */
    public int channelIndex = -1;
    /**
     * Normally set through selectChannel. restoreLastChannel and switchToChannelAtTime null it
     * first so the target channel is not seen as a repeat by playChannelIfAllowed.
     */
    public Channel.PinDao currentPinDao;
    /**
     * Static copy of the last channel passed to selectChannel. clearSurface reads it for the
     * look-back and pid reports.
     */
    public static Channel.PinDao lastPinDao;
    public Channel.PGroup currentGroup;
    /**
     * Static snapshot of currentGroup, taken in selectChannel. clearSurface uses its id for the
     * look-back report.
     */
    public static Channel.PGroup playingGroup;
    /**
     * The channels of currentGroup from ChannelListCache. playChannelInternalWithGroup and
     * switchChannel always replace it together with currentGroup, so the two stay in step.
     */
    public List<Channel.PinDao> channelList;
    /**
     * Optional. refreshStatus, reset and prepareAsync report to it only when it is set.
     */
    public PlayStats stats;
    public long lastSwitchTime;

    // 播放器
    public final PluginPlayerImpl player;
    public final VideoPlayer videoView;

    // 事件回调
    public PlayerEvents playerEvents;

    // 时移状态
    public long timeShiftOffset = 0;
    /**
     * Zero means no frame yet for the current stream. clearSurface fills it on the first frame,
     * and resetTimeShift and stopPluginPlay clear it.
     */
    public long playStartTime = 0;  // 播放开始时间戳
    /**
     * Derived only by updateTimeShiftState, which compares timeShiftOffset with the settings
     * limit.
     */
    public int timeShiftState = 0;  // 0: 直播, 1: 超出时移上限, 2: 时移上限内
    /**
     * Read for the "play_cate" key, which picks the list used by the next/previous channel
     * pickers.
     */
    public PreferenceStore prefs;

    public ViewCallback viewCallback;
    /**
     * True once a first frame has arrived (clearSurface), false again after stopPluginPlay.
     */
    public boolean started = false;
    /**
     * One-shot flag shared by playChannelInternal and playProgramAt, so the "fPlay" event is
     * uploaded at most once per instance, by whichever path plays first.
     */
    public boolean playUploaded = false;
    /**
     * Set by setPreparing and cleared by onPreparing and clearSurface. isPreparing reports it.
     */
    public boolean preparing = false;

    /**
     * The player is built before the view because the view takes its decoder type, aspect ratio
     * and render flag. This instance then registers itself with LiveHost and AdJumpHandler.
     */
    public LivePlayPresenter(Context context, ViewGroup viewContainer) {
        // The application context outlives the caller's context, so it is used for prefs, the
        // player, toasts and uploads. The video view alone is built with the caller's context.
        this.appContext = context.getApplicationContext();
        this.prefs = new PreferenceStore(this.appContext);
        // 初始化播放器
        player = new PluginPlayerImpl(this.appContext, null);
        player.setPendingTask(null);

        // 初始化视频视图
        videoView = new VideoPlayer(context, player.getDecoderType(), 
                                   player.getAspectRatio(), 
                                   PluginManager.getNeedRefreshRender());
        // The player reports to the view it has just configured. The view's own events come back
        // through bindPlayerListeners below.
        player.setListener(videoView);

        // 添加视频视图到容器
        attachVideoView(viewContainer);

        // 绑定播放器监听器
        bindPlayerListeners(player);

        // 设置播放控制
        LiveHost.setPlayControl(player);
        LiveHost.setLiveHostCallback(this);
        // Sends one player_create event for each presenter that is built.
        DataUploader.uploadUm(context, "player_create", null);

        // 注册广告跳转回调
        AdJumpHandler.getInstance().setCallback(this);
    }

    /**
     * Optional. Every use of viewCallback in this class checks for null first.
     */
    public void setViewCallback(ViewCallback callback) {
        this.viewCallback = callback;
    }

    public void setAspectRatio(int aspectRatio) {
        // Applied to the live player first, then saved so later sessions start with the same
        // display mode.
        player.setAspectRatio(aspectRatio);
        // The aspect ratio is also saved in settings.
        SettingsManager.getInstance().setDisplayMode(aspectRatio);
    }

    // 绑定播放器监听器
    public final void bindPlayerListeners(PluginPlayerApi listener) {
        // The check is by reference, so passing the same listener again changes nothing. The
        // constructor binds the player itself this way.
        if (this.playerListener == listener) {
            return;
        }
        videoView.setOnPreparedListener(listener);
        videoView.setOnInfoListener(listener);
        videoView.setOnErrorListener(listener);
        videoView.setOnCompletionListener(listener);
        videoView.setOnSeekCompleteListener(listener);
        videoView.setOnBufferingUpdateListener(listener);
        // Stored only after all six view listeners are set, so a later call with the same object
        // returns early.
        this.playerListener = listener;
    }

    /**
     * 把视频视图铺满放入容器
     */
    public void attachVideoView(ViewGroup container) {
        // With a null container the view is not attached, but it still gets keep-screen-on below.
        if (container != null) {
            container.removeAllViews();
            // -1 by -1 is MATCH_PARENT in both directions, so the view fills the container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            container.addView(videoView.getView(), params);
        }
        videoView.getView().setKeepScreenOn(true);
    }

    public void setPlayerEvents(PlayerEvents events) {
        this.playerEvents = events;
    }

    public void setStats(PlayStats stats) {
        this.stats = stats;
    }

    public void resumeChannel() {
        // Keeps timeShiftState in step with timeShiftOffset before the play request.
        // playCurrentChannel itself reads the offset, not the state.
        updateTimeShiftState();
        playCurrentChannel();
    }

    /**
     * 上报埋点参数并开始播放当前频道（有时移偏移时播放时移流）
     */
    public final void playCurrentChannel() {
        // Needs currentPinDao to be non-null. tryPlayCurrent checks this before it reaches here
        // through refreshChannel and resumeChannel.
        Channel.PinDao pinDao = this.currentPinDao;
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("channelNum", String.valueOf(pinDao.getPNumber()));
        trackParams.put("channelName", pinDao.getPName());
        // A missing group is sent as a fixed placeholder for the name, id and type fields.
        trackParams.put("categoryName", this.currentGroup == null ? "空" : this.currentGroup.getGName());
        trackParams.put("categoryId", this.currentGroup == null ? "空" : this.currentGroup.getGId());
        trackParams.put("categoryType", this.currentGroup != null ? this.currentGroup.getTagCode() : "空");
        trackParams.put("channelTag", pinDao.getTagCode());
        trackParams.put("channelArea", pinDao.getArea());
        trackParams.put("vipChannel", String.valueOf(ChannelUtils.isLevelOneChannel(this.currentPinDao)));
        trackParams.put("startModel", String.valueOf(ChannelStats.getChannelCode()));
        trackParams.put("startType", ChannelStats.getChannelFrom());
        // Tracking parameters go to the plugin before the play request, so they belong to this
        // play.
        PluginManager.setTrackParams(trackParams);
        String pid = pinDao.getPid();
        // onPlayStart fires before the stream request, not when the first frame arrives.
        if (this.playerEvents != null) {
            this.playerEvents.onPlayStart();
        }
        long offset = timeShiftOffset;
        // For example, an offset of 600000 requests playTsChannel(pid, 600000). An offset of 0 or
        // less resets time shift and requests the live stream.
        if (offset > 0) {
            PluginManager.playTsChannel(pid, offset);
        } else {
            // The reset also clears playStartTime, so elapsed time for a live play counts from
            // that stream's own first frame.
            resetTimeShift();
            PluginManager.playChannel(pid);
        }
    }

    /**
     * 停止播放
     */
    public void stopPluginPlay() {
        // Sets the state to idle before the plugin stops, so isIdle is already true while the stop
        // runs.
        playState = 0;
        playStartTime = 0;

        started = false;
        // Clears the offset, so any later play starts at live unless timeShiftOffset is set again
        // after this call.
        resetTimeShift();
        PluginManager.stopPlay();
    }

    /**
     * 停止播放并释放资源
     */
    public void stopAndRelease() {
        // Stops the plugin stream first, then fires onPlayPause and tells the player it is paused.
        stopPluginPlay();
        stopPlayback();
    }

    /**
     * 更新时移状态
     */
    public void updateTimeShiftState() {
        // Example with a 3600000 ms limit: an offset of 0 gives 0, 1800000 gives 2, and 5400000
        // gives 1.
        if (timeShiftOffset <= 0) {
            timeShiftState = 0;
        } else if (timeShiftOffset <= SettingsManager.getInstance().getTimeShiftLimitMillis()) {
            timeShiftState = 2;
        } else if (timeShiftOffset > SettingsManager.getInstance().getTimeShiftLimitMillis()) {
            timeShiftState = 1;
        }
    }

    /**
     * 重置时移状态
     */
    public void resetTimeShift() {
        // Clearing playStartTime makes getTimeShiftPosition report elapsed time from the next
        // stream only.
        timeShiftOffset = 0;
        playStartTime = 0;
        updateTimeShiftState();
    }

    /**
     * 时移/回看播放
     */
    public void playTimeShift(Channel.PinDao ch, long milli) {
        // A null group lets playChannelInternalWithGroup look the group up from the cache.
        playTimeShiftInGroup(ch, null, milli);
    }

    /**
     * 时移播放（会记录分组信息）
     */
    public void playTimeShiftInGroup(Channel.PinDao ch, Channel.PGroup group, long milli) {
        // A null channel or an offset of 0 or less does nothing. Live playback goes through
        // playChannel instead.
        if (ch == null || milli <= 0) {
            return;
        }
        // Resets first so playStartTime is zero, then stores the new offset. Elapsed time then
        // restarts at the new stream's first frame.
        resetTimeShift();
        this.timeShiftOffset = milli;

        // Selects the channel only when isSameBuild says it differs, so tryPlayCurrent below has
        // the right currentPinDao.
        if (!ChannelUtils.isSameBuild(this.currentPinDao, ch)) {
            selectChannel(ch);
        }

        // Only updates currentGroup and channelList. Nothing is played here.
        playChannelInternalWithGroup(ch, group, 0);
        if (viewCallback != null) {
            viewCallback.onChannelChanged(ch);
        }
        // tryPlayCurrent passes its checks and reaches playCurrentChannel through refreshChannel
        // and resumeChannel. There the positive offset picks playTsChannel instead of the live
        // stream.
        tryPlayCurrent(true);
    }

    /**
     * 查找指定时间所在的节目，并从节目开始时间回看；找不到时直接播放直播
     */
    public final void playProgramAt(final Channel.PinDao ch, final long timestamp) {
        if (ch == null) {
            return;
        }
        // The loader is given the timestamp times 1000, but programs are compared below against
        // the timestamp as passed in. The result arrives in this callback, so playStartupChannel
        // returns right after calling this method.
        ProgramRepository.getInstance().loadProgramsAt(ch, 1000L * timestamp, new ProgramRepository.ProgramCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                if (programs == null) {
                    // With no program data, the channel is played live.
                    playChannelInternal(ch, 0);
                    return;
                }
                ProgramOuterClass.Program target = null;
                List<ProgramOuterClass.Program> programList = programs.getProgramsList();
                if (programList != null && !programList.isEmpty()) {
                    for (ProgramOuterClass.Program item : programList) {
                        // Picks the first program where start <= timestamp < end. For example,
                        // timestamp 5000 matches a program from 4000 to 6000 but not one starting
                        // at 5000 and ending at 5000.
                        if (item != null && item.getStart() <= timestamp && item.getEnd() > timestamp) {
                            target = item;
                            break;
                        }
                    }
                }
                // If no program covers the time, play falls back to live.
                if (target == null) {
                    playChannelInternal(ch, 0);
                    return;
                }
                if (!playUploaded) {
                    playUploaded = true;
                    String busId;
                    if (ch==null){
                        busId = "null";
                    }else {
                        busId = ch.getPName();
                    }
                    Map mp = new HashMap();
                    mp.put("CName", busId);
                    DataUploader.uploadUm(appContext,"fPlay",mp);
                }
                // The program's start times 1000 becomes the time-shift offset, e.g. a start of
                // 4000 gives 4000000.
                playTimeShift(ch, target.getStart() * 1000L);
            }
        });
    }

    /**
     * 恢复播放当前频道
     */
    public void refreshChannel() {
        // Same path as resumeChannel: update the time-shift state, then send the play request for
        // currentPinDao.
        resumeChannel();
    }

    /**
     * 内部方法：播放指定频道
     */
    public final void playChannelInternal(Channel.PinDao pinDao, int playMode) {
        // Group and list are resolved first, using playMode when no group is given, so the upload
        // and play below see the new group.
        playChannelInternalWithGroup(pinDao, null, playMode);

        if (!playUploaded) {
            playUploaded = true;
            String busId;
            if (pinDao==null){
                busId = "null";
            }else {
                busId = pinDao.getPName();
            }
            Map mp = new HashMap();
            mp.put("CName", busId);
            DataUploader.uploadUm(appContext,"fPlay",mp);
        }

        // Goes through playChannelIfAllowed without forcing. Replaying the current channel at live
        // can therefore be skipped.
        playChannel(pinDao);
    }

    /**
     * 恢复当前频道
     */
    public void restoreLastChannel() {
        // 获取记录的频道
        Channel.PinDao rec = getCurrentPinDao();
        // With no recorded channel, the method goes straight to the CCTV-group and startup
        // fallbacks below.
        if (rec != null) {
            List<Channel.PinDao> channelList;
            // A self-build group reloads its channels from the WiFi upload server and re-registers
            // the group in the cache before searching it.
            if (GroupUtils.isSelfBuildGroup(currentGroup)) {
                channelList = WifiUploadServer.getInstance(ContextHolder.appContext).getChannels();
                if (channelList != null && !channelList.isEmpty()) {
                    ChannelType entry = GroupUtils.createSelfBuildEntry();
                    ChannelListCache.getInstance().addGroupWithPinDaos(entry.getGroup(), channelList);
                    // The group object is fetched again from the cache after re-registration, so
                    // currentGroup points to the cached group.
                    currentGroup = ChannelListCache.getInstance().findGroupById("ID_GROUP_SELFBUILD");
                    Channel.PinDao matchedPinDao = null;
                    for (Channel.PinDao pinDao : channelList) {
                        // Self-build channels are matched by name only. The favorite and cache
                        // paths below also match number and pid.
                        if (pinDao != null && TextUtils.equals(pinDao.getPName(), rec.getPName())) {
                            matchedPinDao = pinDao;
                            break;
                        }
                    }
                    if (matchedPinDao != null) {
                        // At live, currentPinDao is cleared so the same channel is not skipped as
                        // a repeat. With an offset, applyChannelSwitch keeps the offset unless its
                        // checks replay the channel.
                        if (timeShiftOffset == 0) {
                            currentPinDao = null;
                            playChannelInGroup(matchedPinDao, currentGroup);
                        } else {
                            currentPinDao = matchedPinDao;
                            applyChannelSwitch();
                        }
                    }
                    // Returns even when no channel matched, as long as the self-build list was not
                    // empty.
                    return;
                }
            } else {
                channelList = null;
            }
            // Only reached when the self-build branch did not return. Favorites are matched on
            // number, pid and name together.
            if (GroupUtils.isFavGroup(currentGroup)) {
                channelList = FavoriteManager.getInstance().getFavoriteDaos();
                if (channelList != null && !channelList.isEmpty()) {
                    Channel.PinDao matchedPinDao = null;
                    for (Channel.PinDao pinDao : channelList) {
                        if (pinDao != null &&
                                pinDao.getPNumber() == rec.getPNumber() &&
                                TextUtils.equals(pinDao.getPid(), rec.getPid()) &&
                                TextUtils.equals(pinDao.getPName(), rec.getPName())) {
                            matchedPinDao = pinDao;
                            break;
                        }
                    }
                    if (matchedPinDao != null) {
                        if (timeShiftOffset == 0) {
                            currentPinDao = null;
                            playChannelInGroup(matchedPinDao, currentGroup);
                        } else {
                            currentPinDao = matchedPinDao;
                            applyChannelSwitch();
                        }
                    }
                    return;
                }
            }
            // Finds the cached group holding currentPinDao, using currentGroup as the preferred
            // one, and searches that group's channels.
            currentGroup = ChannelListCache.getInstance().findGroupForPinDao(currentPinDao, currentGroup);
            if (currentGroup != null) {
                channelList = ChannelListCache.getInstance().getPinDaosOf(currentGroup);
            }

            boolean isFound = false;
            Channel.PinDao matchedPinDao = null;
            if (channelList != null && !channelList.isEmpty()) {
                for (Channel.PinDao pinDao : channelList) {
                    if (pinDao != null &&
                            pinDao.getPNumber() == rec.getPNumber() &&
                            TextUtils.equals(pinDao.getPid(), rec.getPid()) &&
                            TextUtils.equals(pinDao.getPName(), rec.getPName())) {
                        isFound = true;
                        matchedPinDao = pinDao;
                        break;
                    }
                }
            }

            // When nothing matched, control falls through to the CCTV fallback.
            if (isFound) {
                if (timeShiftOffset == 0) {
                    currentPinDao = null;
                    playChannelInGroup(matchedPinDao, currentGroup);
                } else {
                    currentPinDao = matchedPinDao;
                    applyChannelSwitch();
                }
                return;
            }
        }

        // Fallback: the first channel of the first group that isCctvGroup accepts.
        Channel.PGroup cctvGroup = null;
        List<Channel.PGroup> groups = ChannelListCache.getInstance().getGroups();
        for (Channel.PGroup group : groups) {
            if (GroupUtils.isCctvGroup(group)) {
                cctvGroup = group;
                break;
            }
        }

        if (cctvGroup != null) {
            List<Channel.PinDao> pinDaos = cctvGroup.getPsList();
            if (pinDaos != null && !pinDaos.isEmpty()) {
                // Takes the first entry without checking it for null. playChannelInternalWithGroup
                // and playChannel then do nothing for a null channel.
                playChannelInGroup(pinDaos.get(0), cctvGroup);
                return;
            }
        }

        // Last fallback is the full startup search, with no intent.
        playStartupChannel(null);
    }

    /**
     * 开机启动播放逻辑
     */
    public void playStartupChannel(Intent intent) {
        // Labels the play source before any channel is chosen, so the stats record this start
        // type.
        ChannelStats.switchChannel("开机进入");
        Channel.PinDao targetPinDao = null;
        int playMode = 0;

        // The current ad's jump target has the highest priority. A TypePindao jump names a channel
        // pid in its url.
        Advertisement.Ad ad = AdManager.getInstance(appContext).getCurrentAd();
        if (ad != null && ad.getJump() != null) {
            Advertisement.Jump jump = ad.getJump();
            Advertisement.JumpType jumpType = jump.getType();
            if (jumpType == Advertisement.JumpType.TypePindao) {
                String pinDaoId = jump.getUrl();
                if (!TextUtils.isEmpty(pinDaoId)) {
                    targetPinDao = ChannelListCache.getInstance().findFirstByPid(pinDaoId);
                }
            } else if (jumpType == Advertisement.JumpType.TypeProgram) {
                String pinDaoId = jump.getUrl();
                if (!TextUtils.isEmpty(pinDaoId)) {
                    targetPinDao = ChannelListCache.getInstance().findFirstByPid(pinDaoId);
                }
                if (targetPinDao != null) {
                    long startTime = 0;
                    try {
                        startTime = Long.parseLong(jump.getParamsMap().get("start_time"));
                    } catch (Exception e) {
                    }
                    if (startTime > 0) {
                        // Program lookup is asynchronous and starts playback itself, so this
                        // method ends here.
                        playProgramAt(targetPinDao, startTime);
                        return;
                    }
                }
            }
        }

        if (targetPinDao == null) {
            // Only intents with an action are resolved. One fixed "from" value is excluded and
            // falls through to the next source.
            if (intent != null && intent.getAction() != null && !"lejia_zm_xc".equals(intent.getStringExtra("from"))) {
                targetPinDao = resolveChannelFromIntent(intent);
            }
        }

        if (targetPinDao == null) {
            // The next sources in order are the cache's current channel, then the channel history.
            targetPinDao = ChannelListCache.getInstance().getCurrentPinDao();
        }

        if (targetPinDao == null) {
            Channel.PinDao lastPinDao = ChannelHistory.getInstance().getFirstChannel();
            if (lastPinDao != null) {
                targetPinDao = lastPinDao;
                // The history's last local index becomes the playMode, which
                // playChannelInternalWithGroup passes to the cache group lookup.
                playMode = ChannelHistory.getInstance().getLastLocalIndex();
            }
        }

        // With no saved channel, the first non-null channel of the CCTV group is tried, then the
        // first entry of the first group with a non-empty list.
        if (targetPinDao == null) {
            List<Channel.PGroup> groups = ChannelListCache.getInstance().getGroups();
            Channel.PGroup cctvGroup = null;
            for (Channel.PGroup group : groups) {
                if (GroupUtils.isCctvGroup(group)) {
                    cctvGroup = group;
                    break;
                }
            }
            if (cctvGroup != null) {
                List<Channel.PinDao> pinDaos = ChannelListCache.getInstance().getPinDaosOf(cctvGroup);
                if (pinDaos != null && !pinDaos.isEmpty()) {
                    for (Channel.PinDao pinDao : pinDaos) {
                        if (pinDao != null) {
                            targetPinDao = pinDao;
                            break;
                        }
                    }
                }
            }

            if (targetPinDao == null) {
                for (Channel.PGroup group : groups) {
                    if (group != null) {
                        List<Channel.PinDao> pinDaos = group.getPsList();
                        if (pinDaos != null && !pinDaos.isEmpty()) {
                            targetPinDao = pinDaos.get(0);
                            break;
                        }
                    }
                }
            }
        }

        // Nothing to play, so a toast is shown and nothing starts.
        if (targetPinDao == null) {
            ToastUtil.showCenterToast(ContextHolder.appContext, "查询频道失败，请稍候重启试试~");
            return;
        }

        // The chosen channel goes through group resolution, the one-time upload and playChannel.
        playChannelInternal(targetPinDao, playMode);
    }

    /**
     * Sets the group first so selectChannel, reached through playChannel, copies the right group
     * into playingGroup.
     */
    public boolean playChannelInGroup(Channel.PinDao pinDao, Channel.PGroup group) {
        playChannelInternalWithGroup(pinDao, group, 0);
        return playChannel(pinDao);
    }

    /**
     * 内部方法：播放频道（支持指定分组）
     */
    public void playChannelInternalWithGroup(Channel.PinDao pinDao, Channel.PGroup group, int playMode) {
        // A null channel leaves the group and list unchanged.
        if (pinDao == null) {
            return;
        }

        Channel.PGroup resolvedGroup = group;
        // Without a group, the cache picks one from the channel and mode.
        if (resolvedGroup == null) {
            resolvedGroup = ChannelListCache.getInstance().findGroupByPinDaoAndMode(pinDao, playMode);
        }

        // If no group is found, the previous currentGroup and channelList are kept.
        if (resolvedGroup != null) {
            this.currentGroup = resolvedGroup;
            this.channelList = ChannelListCache.getInstance().getPinDaosOf(resolvedGroup);
        }
    }

    /**
     * Plays without forcing, so the current channel at live may be skipped. Returns whether
     * tryPlayCurrent started the request.
     */
    public final boolean playChannel(Channel.PinDao pinDao) {
        return playChannelIfAllowed(pinDao, false);
    }

    public final boolean playChannelIfAllowed(Channel.PinDao pinDao, boolean forceRestart) {
        // A null channel clears lastSwitchTime and reports failure.
        if (pinDao == null) {
            lastSwitchTime = 0;
            return false;
        }
        // Clears any pending PinInput before switching.
        PinInput.getInstance().clear();

        // Replaying the same channel without forceRestart goes ahead only if the view allows time
        // shift while playState is 0, or a time-shift position is active. In every other case it
        // returns false and the stream keeps running.
        if (pinDao.equals(this.currentPinDao) && !forceRestart) {
            boolean canTimeShift = viewCallback != null && viewCallback.isTimeShiftAllowed()
                    && playState == 0;
            if (!canTimeShift && getTimeShiftPosition() == 0) {
                return false;
            }
        }

        // When PlayGuard allows the channel it is still stopped and selected below, but not
        // played, and false is returned.
        boolean isEyeShield = PlayGuard.getInstance().isAllowed(pinDao);

        if (viewCallback != null) {
            viewCallback.onChannelPlayed(pinDao, isEyeShield);
        }
        // stopPluginPlay calls resetTimeShift, so every play through this method starts at live.
        // Time-shift playback goes through playTimeShiftInGroup, which calls tryPlayCurrent
        // directly and keeps the offset.
        stopPluginPlay();
        // Selection comes after the stop, so the static lastPinDao and playingGroup describe the
        // new channel before play starts.
        selectChannel(pinDao);
        if (isEyeShield) {
            return false;
        }
        return tryPlayCurrent(true);
    }

    /**
     * 尝试播放当前频道
     */
    public boolean tryPlayCurrent(boolean showEyeShield) {
        // Without a network, or with no current channel, the stats are reset and nothing is
        // stopped or played.
        if (!NetworkUtils.isNetworkAvailable(this.appContext)) {
            ChannelStats.reset();
            return false;
        }
        if (this.currentPinDao == null) {
            ChannelStats.reset();
            return false;
        }

        // A login channel plays only while the user is logged in.
        if (ChannelUtils.isLevelTwoChannel(this.currentPinDao) &&
                !UserSession.getInstance().isLoggedIn()) {
            stopAndRelease();
            ChannelStats.reset();
            if (viewCallback != null) {
                viewCallback.onPlayFailed();
            }
            return false;
        }

        // A VIP channel needs a member or an activatable trial for this channel and group.
        if (ChannelUtils.isLevelOneChannel(this.currentPinDao)
                && !UserSession.getInstance().isMember()
                && !TryWatchManager.getInstance().canPlayTrialChannel(this.currentPinDao, this.currentGroup)) {
            // The offset is captured before stopAndRelease, because stopPluginPlay resets it.
            // initStopChannel then gets the offset that was in use.
            long stopOffset = timeShiftOffset;
            stopAndRelease();
            AdTracker.getInstance().triggerAd("id_bgVip", "bg_vip_channel");
            ChannelStats.reset();
            PluginManager.initStopChannel(currentPinDao.getPid(), stopOffset);
            if (viewCallback != null) {
                viewCallback.onVipRequired();
            }
            return false;
        }

        // A missing group sends empty strings here, while playCurrentChannel sends its placeholder
        // value.
        String groupName = this.currentGroup != null ? this.currentGroup.getGName() : "";
        String groupId = this.currentGroup != null ? this.currentGroup.getGId() : "";
        ChannelStats.setChannelInfo(
                this.currentPinDao.getPName(),
                this.currentPinDao.getPid(),
                this.currentPinDao.getTagCode(),
                groupName,
                groupId,
                "",
                this.currentPinDao.getPType(),
                ChannelUtils.isLevelOneChannel(this.currentPinDao),
                false
        );
        // Starts the request through resumeChannel and playCurrentChannel. true means the request
        // was sent, not that a frame arrived.
        refreshChannel();

        return true;
    }

    /**
     * 是否空闲（未在播放）
     */
    public boolean isIdle() {
        // Idle is playState 0, which stopPluginPlay sets.
        return playState == 0;
    }

    /**
     * 记录当前频道并通知界面
     */
    public boolean selectChannel(Channel.PinDao pinDao) {
        // Compares by reference, so an equal but different channel object counts as a change and
        // resets the right-side ad.
        boolean changed = pinDao != this.currentPinDao;
        this.currentPinDao = pinDao;
        lastPinDao = pinDao;
        // Copies currentGroup as it is now. Callers set the group first, as playChannelInGroup and
        // playChannelInternal do.
        playingGroup = this.currentGroup;

        // 频道变化时重置广告
        if (changed) {
            RightAdManager.getInstance().reset();
        }

        if (viewCallback != null) {
            // The view learns of every selection, changed or not.
            viewCallback.onChannelSelected(pinDao, changed);
        }
        // Always returns true.
        return true;
    }

    /**
     * 处理返回键按压
     */
    public boolean handleBackPressed() {
        // Only time-shift playback handles Back here. At live it returns false so the caller
        // handles the key.
        if (timeShiftOffset > 0) {
            long now = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint. A second press at 11500 ms returns to
            // live; one at 12500 ms only shows the hint again.
            if (now - lastExitPromptTime > 2000) {
                showToast("再按一次退出回到直播");
                lastExitPromptTime = now;
                return true;
            }
            showToast("已回到直播");
            // stopAndRelease clears the offset, so tryPlayCurrent replays the same channel at
            // live.
            stopAndRelease();
            selectChannel(this.currentPinDao);
            tryPlayCurrent(true);
            return true;
        }
        return false;
    }

    /**
     * 获取当前分组
     */
    public Channel.PGroup getCurrentGroup() {
        return this.currentGroup;
    }

    /**
     * 获取当前频道
     */
    public Channel.PinDao getCurrentPinDao() {
        return this.currentPinDao;
    }

    /**
     * 当前频道在列表中的位置，找不到时为0
     */
    public int getCurrentChannelIndex() {
        // Example: with five channels and the current one at position 3, it returns 3. With a null
        // list or an absent channel it returns 0, and channelIndex is updated to match.
        List<Channel.PinDao> list = this.channelList;
        int index;
        if (list == null) {
            index = -1;
        } else {
            index = list.indexOf(this.currentPinDao);
        }
        channelIndex = index;
        if (index < 0) {
            channelIndex = 0;
        }
        return channelIndex;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return playState == 2;
    }

    /**
     * 处理频道切换按键（上/下）
     */
    public boolean switchChannel(boolean isNext) {
        // Without a callback. The result only says whether a switch was attempted.
        return switchChannel(isNext, null);
    }

    /**
     * Callback interface for channel switch results
     */
    public interface ChannelSwitchCallback {
        void onResult(boolean success);
    }

    /**
     * 处理频道切换按键（上/下）
     */
    public boolean switchChannel(boolean isNext, final ChannelSwitchCallback callback) {
        if (this.currentPinDao == null) {
            return false;
        }

        // The plugin is notified before the debounce, so dropped presses are still reported.
        PluginManager.triggerClick();
        long currentTime = System.currentTimeMillis();

        // Presses less than 300 ms apart are dropped without any switch.
        if (currentTime - this.lastClickTime < 300) {
            return false;
        }
        this.lastClickTime = currentTime;

        int direction = isNext ? 1 : -1;
        // The "KEY_Turn_Key" setting swaps up and down.
        boolean reversed = SettingsManager.getInstance().getBoolean("KEY_Turn_Key", false);
        if (reversed) {
            direction = -direction;
        }

        // With no group or list, they are resolved from the current channel before moving.
        if (this.currentGroup == null || this.channelList == null || this.channelList.isEmpty()) {
            playChannelInternalWithGroup(this.currentPinDao, this.currentGroup, 0);
        }

        if (this.currentGroup == null || this.channelList == null) {
            return false;
        }

        ChannelListCache cache = ChannelListCache.getInstance();
        Channel.PinDao targetPinDao = null;

        // An empty list moves to the neighboring non-empty group: its first channel going forward,
        // its last going back.
        if (this.channelList.isEmpty()) {
            Channel.PGroup targetGroup;
            if (direction > 0) {
                targetGroup = cache.getNextNonEmptyGroup(this.currentGroup);
                if (targetGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                this.currentGroup = targetGroup;
                this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                targetPinDao = this.channelList.get(0);
            } else {
                targetGroup = cache.getPrevNonEmptyGroup(this.currentGroup);
                if (targetGroup == null) {
                    showToast("已经是第一个了");
                    return false;
                }
                this.currentGroup = targetGroup;
                this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                targetPinDao = this.channelList.get(this.channelList.size() - 1);
            }
            // The callback reports success before playChannel runs, so it fires even if that play
            // is refused.
            if (callback != null) {
                callback.onResult(true);
            }
            playChannel(targetPinDao);
            return true;
        }

        // Local groups step through the current channel's area list and move into the neighboring
        // region's list at its ends.
        if (GroupUtils.isLocalGroup(this.currentGroup)) {
            List<Channel.PinDao> areaList = ChannelListCache.getInstance().getSameAreaPinDaos(this.currentPinDao);
            // Example: four channels in the area, current at 3, going forward gives 4. That
            // switches to the next region's list at 0. If that list is empty, or there is no next
            // region code, the next group's first channel is used.
            int index = areaList.indexOf(this.currentPinDao) + direction;

            if (index >= areaList.size()) {
                String nextCode = RegionHelper.getNeighborCode(this.currentPinDao.getArea(), true);
                if (!TextUtils.isEmpty(nextCode)) {
                    areaList = ChannelListCache.getInstance().getPinDaosByArea(nextCode);
                    index = 0;
                }
            }

            if (index >= areaList.size()) {
                Channel.PGroup nextGroup = cache.getNextNonEmptyGroup(this.currentGroup);
                if (nextGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                this.currentGroup = nextGroup;
                this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                targetPinDao = this.channelList.get(0);
            } else if (index < 0) {
                // Going back from index 0 takes the last channel of the previous region. An empty
                // list or missing region code leaves index negative and moves to the previous
                // group's last channel.
                String prevCode = RegionHelper.getNeighborCode(this.currentPinDao.getArea(), false);
                if (!TextUtils.isEmpty(prevCode)) {
                    List<Channel.PinDao> prevAreaList = ChannelListCache.getInstance().getPinDaosByArea(prevCode);
                    index = prevAreaList.size() - 1;
                    if (index >= 0) {
                        targetPinDao = prevAreaList.get(index);
                    }
                }
                if (index < 0) {
                    Channel.PGroup prevGroup = cache.getPrevNonEmptyGroup(this.currentGroup);
                    if (prevGroup == null) {
                        showToast("已经是第一个了");
                        return false;
                    }
                    this.currentGroup = prevGroup;
                    this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                    targetPinDao = this.channelList.get(this.channelList.size() - 1);
                }
            } else {
                targetPinDao = areaList.get(index);
            }
        } else {
            // Example: ten channels, current at 9, forward gives 10, which moves to the next
            // group's first channel. If the current channel is missing, indexOf gives -1, so
            // forward picks item 0 and back gives -2, the previous group.
            int index = this.channelList.indexOf(this.currentPinDao) + direction;

            if (index >= this.channelList.size()) {
                Channel.PGroup nextGroup = cache.getNextNonEmptyGroup(this.currentGroup);
                if (nextGroup == null) {
                    showToast("已经到最后了");
                    return false;
                }
                this.currentGroup = nextGroup;
                this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                targetPinDao = this.channelList.get(0);
            } else if (index < 0) {
                Channel.PGroup prevGroup = cache.getPrevNonEmptyGroup(this.currentGroup);
                if (prevGroup == null) {
                    showToast("已经是第一个了");
                    return false;
                }
                this.currentGroup = prevGroup;
                this.channelList = ChannelListCache.getInstance().getPinDaosOf(this.currentGroup);
                targetPinDao = this.channelList.get(this.channelList.size() - 1);
            } else {
                targetPinDao = this.channelList.get(index);
            }
        }

        if (callback != null) {
            callback.onResult(true);
        }
        // playChannel may still skip the target through its repeat check.
        playChannel(targetPinDao);
        return true;
    }

    /**
     * 通过Intent中的动作类型来确定要跳转的Channel.PinDao中对象
     */
    public final Channel.PinDao resolveChannelFromIntent(Intent intent) {
        Channel.PinDao pinDao = null;
        String action = intent.getAction();
        if (action.equals(ChannelSwitchActions.actionChannelPrev)) {
            pinDao = getPrevChannel();
        } else if (action.equals(ChannelSwitchActions.actionChannelNext)) {
            pinDao = getNextChannel();
        } else if (action.equals(ChannelSwitchActions.actionChannelById)) {
            String pid = intent.getStringExtra(ChannelSwitchActions.channelIdExtra);
            pinDao = ChannelListCache.getInstance().findByPid(pid);
        } else if (action.equals(ChannelSwitchActions.actionChannelByNum)) {
            int num = intent.getIntExtra(ChannelSwitchActions.channelNumExtra, -1);
            pinDao = ChannelListCache.getInstance().findByPNumber(num);
        } else if (action.equals(ChannelSwitchActions.actionChannelByName)) {
            String name = intent.getStringExtra(ChannelSwitchActions.channelNameExtra);
            pinDao = ChannelListCache.getInstance().findByPName(name);
        }

        return pinDao;
    }

    /**
     * 获取下一个频道
     */
    public Channel.PinDao getNextChannel() {
        // Needs a non-empty channelList even when the favorites list is the one searched.
        if (this.channelList == null || this.channelList.isEmpty()) {
            return null;
        }
        return pickNextFavoriteChannel();
    }

    /**
     * 在列表中循环查找当前频道的下一个频道
     */
    public final Channel.PinDao nextChannelInList(List<Channel.PinDao> pinDaoList) {
        // Matches by pid and build id. After a match, channelIndex moves forward one step and
        // wraps from the last entry to 0, and null entries make the loop step again. Example:
        // three channels with the current one at 2 gives entry 0. No match gives null.
        Channel.PinDao nextPinDao = null;
        int currentIndex = -1;
        for (int pinDaoNum = 0; pinDaoNum < pinDaoList.size(); pinDaoNum++) {
            Channel.PinDao ch = pinDaoList.get(pinDaoNum);
            if ((this.currentPinDao != null) && (ch != null)
                    && (ch.getPid().equals(this.currentPinDao.getPid()))
                    && (TextUtils.equals(ch.getBuildId(), this.currentPinDao.getBuildId()))) {
                currentIndex = channelIndex = pinDaoNum;
            }
            if ((currentIndex == -1)) {
                continue;
            }

            // 找到了, 考虑List列表下一个ListPinDao
            if (channelIndex == pinDaoList.size() - 1) {
                // 列表首冲
                channelIndex = 0;
            } else {
                // 列表向后一个
                channelIndex++;
            }

            if (pinDaoList.size() > channelIndex) {
                nextPinDao = pinDaoList.get(channelIndex);
            }
            if (nextPinDao != null) {
                return nextPinDao;
            }
        }
        return nextPinDao;
    }

    public Channel.PinDao getPrevChannel() {
        if (this.channelList == null || this.channelList.isEmpty()) {
            return null;
        }
        return pickPrevFavoriteChannel();
    }

    /**
     * 选择下一个收藏频道
     */
    public final Channel.PinDao pickNextFavoriteChannel() {
        List<Channel.PinDao> pinDaoList;
        // When "play_cate" is "favroity_id" the current channelList is searched, otherwise the
        // favorites list. An empty favorites list gives null.
        if ("favroity_id".equals(prefs.getString("play_cate", ""))) {
            pinDaoList = channelList;
            return nextChannelInList(pinDaoList);
        } else {
            pinDaoList = FavoriteManager.getInstance().getFavoriteDaos();
            if (pinDaoList == null || pinDaoList.size() == 0) {
                return null;
            }
            return nextChannelInList(pinDaoList);
        }
    }

    /**
     * 选择上一个收藏频道
     */
    public final Channel.PinDao pickPrevFavoriteChannel() {
        List<Channel.PinDao> pinDaoList;
        if ("favroity_id".equals(prefs.getString("play_cate", ""))) {
            pinDaoList = channelList;
            return prevChannelInList(pinDaoList);
        } else {
            pinDaoList = FavoriteManager.getInstance().getFavoriteDaos();
            if (pinDaoList == null || pinDaoList.size() == 0) {
                return null;
            }
            return prevChannelInList(pinDaoList);
        }
    }

    /**
     * Mirror of nextChannelInList, scanning from the end and wrapping from 0 to the last index.
     * Example: three channels with the current one at 0 gives entry 2.
     */
    public final Channel.PinDao prevChannelInList(List<Channel.PinDao> pinDaoList) {
        Channel.PinDao prevPinDao = null;
        int currentIndex = -1;
        for (int pinDaoNum = pinDaoList.size() - 1; pinDaoNum >= 0; pinDaoNum--) {
            Channel.PinDao ch = pinDaoList.get(pinDaoNum);
            if ((this.currentPinDao != null) && (ch != null)
                    && (ch.getPid().equals(this.currentPinDao.getPid()))
                    && (TextUtils.equals(ch.getBuildId(), this.currentPinDao.getBuildId()))) {
                channelIndex = pinDaoNum;
                currentIndex = pinDaoNum;
            }
            if ((currentIndex == -1)) {
                continue;
            }
            // 找到了, 考虑List列表Up一个ListPinDao
            if (channelIndex == 0) {
                channelIndex = pinDaoList.size() - 1;
            } else {
                channelIndex--;
            }
            if (pinDaoList.size() > channelIndex) {
                prevPinDao = pinDaoList.get(channelIndex);
            }
            if (prevPinDao != null) {
                return prevPinDao;
            }
        }
        return prevPinDao;
    }

    /**
     * 获取时移总偏移量（毫秒）
     */
    public long getTimeShiftOffset() {
        // The raw offset stored at the start of time-shift play, without elapsed play time.
        return this.timeShiftOffset;
    }

    /**
     * 获取当前时移相关进度位置（毫秒）
     */
    public long getTimeShiftPosition() {
        // Returns -1 with no channel and 0 at live. Otherwise it returns the offset plus the time
        // since the first frame; e.g. an offset of 600000 with a first frame 30000 ms ago gives
        // 630000. Before the first frame, elapsed time counts as 0.
        if (this.currentPinDao == null) {
            return -1;
        }

        long elapsed = playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;

        if (this.timeShiftOffset != 0) {
            return this.timeShiftOffset + elapsed;
        }

        return 0;
    }

    /**
     * 是否为当前列表的最后一个直播频道
     */
    public boolean isLastChannelInGroup() {
        // True only when the current channel is last in channelList and the cache's isLastGroup is
        // true for currentGroup.
        boolean isCurrentChannelLast = this.channelList != null
                && this.currentPinDao != null
                && (this.channelList.indexOf(this.currentPinDao) == this.channelList.size() - 1);

        if (isCurrentChannelLast) {
            boolean hasNextVideoGroup = ChannelListCache.getInstance()
                    .isLastGroup(this.currentGroup);
            return hasNextVideoGroup;
        }

        return false;
    }

    /**
     * 是否正在准备播放
     */
    public boolean isPreparing() {
        return this.preparing;
    }

    /**
     * 标记正在准备播放
     */
    public void setPreparing() {
        // Asks the player to settle its decoder type while the flag is set.
        this.preparing = true;
        player.resolveDecoderType();
    }

    /**
     * 显示短文本提示
     */
    public final void showToast(String message) {
        // Empty messages are ignored. The toast is posted to the main thread through TaskRunner,
        // so it can come from the program loader callback.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortCenterToast(appContext, message);
            }
        });
    }

    // ==================== PlayerController 接口实现 ====================

    @Override
    public void setStartPosition(int mDuration) {
        // Passes the value straight to the view as progress.
        if (this.viewCallback != null) {
            this.viewCallback.onProgressUpdate(mDuration);
        }
    }

    @Override
    public void refreshStatus() {
        // Stops and releases first, then reports the stop to stats if they are set.
        stopAndRelease();
        if (stats != null) {
            stats.reportStopped();
        }
    }

    @Override
    public void getPosition() {
        // Marks playing, then fires onPlayComplete followed by onPlayResume.
        playState = 2;
        if (this.playerEvents != null) {
            this.playerEvents.onPlayComplete();
            this.playerEvents.onPlayResume();
        }
    }

    /**
     * 切换到下一个频道
     */
    @Override
    public void release() {
        // Moves to the next channel with the same debounce and group rules as a key press.
        switchChannel(true);
    }

    @Override
    public void setEnvironment(boolean isOfflineMode, boolean useServerDecoder, String deviceId) {
    }

    /**
     * 回看失败时提示并回到直播
     */
    @Override
    public void pausePlayback() {
        // The fixed text is used if the string resource cannot be read. playStartTime is cleared
        // before the lookup either way.
        String tips = "播放回看失败，已为您返回直播！";
        try {
            playStartTime = 0;
            tips = this.appContext.getResources().getString(R.string.live_time_shift_play_failed);
        } catch (Exception e) {
        }
        showToast(tips);
        // Clears the offset so tryPlayCurrent replays the channel at live.
        resetTimeShift();
        tryPlayCurrent(true);
        if (viewCallback != null) {
            viewCallback.onPlayerIdle();
        }
    }

    @Override
    public void onPreparing() {
        if (this.playerEvents != null) {
            this.playerEvents.onPlayPrepare();
        }
        // playState 1 marks preparing; clearSurface and getPosition move it to 2, and
        // stopPluginPlay back to 0.
        playState = 1;
        // Fires onPlayPrepare before the state change and onPlayResume after it.
        preparing = false;
        if (this.playerEvents != null) {
            this.playerEvents.onPlayResume();
        }
    }

    @Override
    public void reset() {
        // Same stop as refreshStatus, but it reports a pause to stats.
        stopAndRelease();
        if (stats != null) {
            stats.reportPause();
        }
    }

    @Override
    public void prepareAsync() {
        // Only reports to stats. The player is not touched.
        if (stats != null) {
            stats.reportPrepare();
        }
    }

    @Override
    public void clearSurface() {
        // The look-back success report uses the static lastPinDao and playingGroup, sending empty
        // strings when they are missing.
        if (timeShiftOffset > 0) {
            app.tv.core.report.AdTracker.getInstance().reportLookBackSuccess(lastPinDao==null?"":lastPinDao.getPid(),
                    playingGroup!=null?playingGroup.getGId():"");
        }
        if (lastPinDao != null) {
            AdTracker.getInstance().updatePid(lastPinDao.getPid(), timeShiftOffset > 0);
        }

        if (playerEvents != null) {
            playerEvents.onPlayStop();
        }

        // playStartTime is set only on the first start after a reset, so elapsed time counts from
        // the first frame of this stream. resetTimeShift and stopPluginPlay zero it for the next
        // stream.
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }

        // Marks success in the stats before the state becomes playing.
        ChannelStats.markPlaySuccess();
        playState = 2;
        preparing = false;
        if (this.playerEvents != null) {
            this.playerEvents.onPlayResume();
        }
        started = true;
        // Each first frame adds the channel to history and saves its pid as the last channel id.
        ChannelHistory.getInstance().addChannel(currentPinDao);
        if (currentPinDao != null) {
            ChannelSettings.setLastChannelId(currentPinDao.getPid());
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayback() {
        if (this.playerEvents != null) {
            this.playerEvents.onPlayPause();
        }
        // Fires onPlayPause before notifying the player.
        this.player.notifyPaused();
    }

    @Override
    public void onPlayStartWithTimeShiftCheck() {

    }

    @Override
    public void seekTo(long milli) {
    }

    /**
     * 滑动屏幕快进seek
     */
    public void seekToPinDao(long milli) {
        // Offsets of 0 or less, or a missing channel, are ignored. Any other offset restarts the
        // current channel as time-shift play.
        if (milli > 0 && currentPinDao != null) {
            playTimeShift(currentPinDao, milli);
        }
    }

    @Override
    public void finishPlayer() {
    }

    @Override
    public void openStream(Map<String, String> map, long startTime) {
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
    }

    @Override
    public void setDataSource(boolean first, String playUrl) {
    }

    @Override
    public void applyOptions(int decode, boolean first, boolean adjustSpeed) {
    }

    /**
     * 应用频道切换
     */
    public final void applyChannelSwitch() {
        // Reloads the group and list for currentPinDao, keeping currentGroup when it is set.
        playChannelInternalWithGroup(currentPinDao, currentGroup, 0);

        // A VIP channel without membership is always re-run so tryPlayCurrent can show the VIP
        // prompt. Other channels replay only when the user is not logged in, but the view is
        // notified either way.
        if (ChannelUtils.isLevelOneChannel(currentPinDao)
                && !UserSession.getInstance().isMember() ) {
            playChannelIfAllowed(currentPinDao, true);
        } else if (!UserSession.getInstance().isLoggedIn() ) {
            resetTimeShift();
            playChannelIfAllowed(currentPinDao, true);
        }

        // The view is told of the switch whichever branch ran.
        if (viewCallback != null) {
            viewCallback.onChannelSwitched();
        }
    }

    /**
     * 在当前分组中切换到指定频道的指定时间
     */
    public void switchToChannelAtTime(Channel.PinDao targetPinDao, long milli) {

        // The target group comes from findGroupByNameOrDefault. An empty list hands off to the
        // startup search.
        Channel.PGroup targetGroup = ChannelListCache.getInstance().findGroupByNameOrDefault(currentGroup);
        List<Channel.PinDao> channelList = ChannelListCache.getInstance().getPinDaosOf(targetGroup);

        if (channelList == null || channelList.isEmpty()) {
            playStartupChannel(null);
            return;
        }

        String targetPid = targetPinDao != null ? targetPinDao.getPid() : "";
        Channel.PinDao reqPinDao = null;

        for (Channel.PinDao pinDao : channelList) {
            // Matches by pid. An empty target pid matches nothing, so the group's first channel is
            // used.
            if (pinDao != null && !TextUtils.isEmpty(targetPid) && TextUtils.equals(targetPid, pinDao.getPid())) {
                reqPinDao = pinDao;
                break;
            }
        }

        if (reqPinDao == null) {
            reqPinDao = channelList.get(0);
        }

        // If the fallback channel is not the requested one, the time offset is dropped and the
        // channel plays live.
        if (!TextUtils.equals(reqPinDao.getPid(), targetPid)) {
            milli = 0;
        }

        if (milli == 0) {
            // Clearing currentPinDao stops playChannelIfAllowed from skipping the target as a
            // repeat.
            currentPinDao = null;
            playChannelInGroup(reqPinDao, targetGroup);
            return;
        }

        playTimeShift(reqPinDao, milli);
    }

    public void reportLoginSuccess(Context context) {
        try {
            // Sends the login source, channel id and group id, with empty strings when either is
            // missing. Any exception from the upload or toast is caught and ignored.
            Map<String, Object> params = new HashMap<>();
            params.put("loginSource", app.tv.core.report.AdTracker.getInstance().getPositionName());

            Channel.PinDao pinDao = getCurrentPinDao();
            String channelId = pinDao == null ? "" : pinDao.getPid();
            params.put("channelId", channelId);

            Channel.PGroup group = getCurrentGroup();
            String channelGroupId = group != null ? group.getGId() : "";
            params.put("channelgroupId", channelGroupId);

            DataUploader.uploadUm(context, "login_success", params);
            ToastUtil.showCenterToast(context, "登录成功");
        } catch (Exception e) {
        }
    }

    /**
     * 频道播放的回调事件
     */
    public interface PlayerEvents {
        /**
         * onPlayPrepare comes from onPreparing, and onPlayStart from playCurrentChannel before the
         * request. onPlayPause comes from stopPlayback and onPlayStop from clearSurface.
         * onPlayComplete comes from getPosition. onPlayResume comes from onPreparing, clearSurface
         * and getPosition.
         */
        void onPlayPrepare();
        void onPlayStart();
        void onPlayPause();
        void onPlayResume();
        void onPlayComplete();
        void onPlayStop();
    }

    /**
     * 播放器视图相关的回调
     */
    public interface ViewCallback {
        void onChannelSelected(Channel.PinDao pinDao, boolean changed);
        void onChannelChanged(Channel.PinDao pinDao);
        void onPlayFailed();
        void onVipRequired();
        void onPlayerIdle();
        void onChannelSwitched();
        void onChannelPlayed(Channel.PinDao pinDao, boolean isEyeShield);
        /**
         * Read by playChannelIfAllowed to decide whether the current channel can be replayed while
         * playState is 0.
         */
        boolean isTimeShiftAllowed();
        void onProgressUpdate(int progress);
    }

    public DecoderMode getDecoderMode() {
        if (videoView == null) {
            return DecoderMode.DECODER_SYSTEM;
        }
        // 1 maps to hardware and 2 to software. Any other value, or a null view, gives the system
        // decoder.
        int decoderType = videoView.getCurrentPlayer();
        if (decoderType == 1) {
            return DecoderMode.DECODER_HARDWARE;
        } else if (decoderType == 2) {
            return DecoderMode.DECODER_SOFTWARE;
        }
        return DecoderMode.DECODER_SYSTEM;
    }
}
