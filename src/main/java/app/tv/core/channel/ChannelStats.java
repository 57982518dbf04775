package app.tv.core.channel;

import android.os.SystemClock;
import android.text.TextUtils;

import api.live.Channel;

import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;

import com.norrovex.base.data.DataUploader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide static record of one play cycle. switchChannel starts a cycle, the setters fill it
 * in, and finishStats reports and clears it.
 */
public class ChannelStats {
  public static int fromCode = 0;
  public static String channelName = "";
  public static String channelId = "";
  public static boolean reportPending = false;
  public static String channelTag = "";
  public static String channelGroupName = "";
  public static boolean isLive = false;
  public static String channelGroupId = "";
  public static String sourceId = "";
  public static String playStatus = "没有起播";
  public static String channelType = "";
  public static String channelNote = "";

  public static boolean isAutoPlay = false;
  /**
   * A value of -1 means unset. reset puts these back to -1.
   */
  public static long statsSessionId = -1;
  public static long switchUptimeMillis = -1;
  public static long playStartMillis = -1;
  public static boolean isPlaySuccess = false;
  public static long playEndMillis = -1;
  public static boolean isStartupChannelList = false;
  public static String channelFrom = "未知";
  public static String lastSourcePage = "";
  public static String lastSourceId = "";
  public static String lastPlayStatus = "没有起播";
  public static final List<StreamInfo> streamList = new LinkedList<>();
  public static StreamInfo currentStream = null;
  public static String currentStreamTag = "";
  public static long lastStreamStartMillis = -1;
  public static String currentStreamKey = "";

  // Maps the name of a channel-switch source to its numeric report code.
  public static int toFromCode(String fromName) {
    if (TextUtils.isEmpty(fromName)) {
      return 0;
    } else {
      // A list pick made while isStartupChannelList is set is renamed. It then maps to 52 instead
      // of 11, and channelFrom records the new name.
      if ("频道列表".equals(fromName)) {
        if (isStartupChannelList) {
          channelFrom = "启动频道列表";
          fromName = "启动频道列表";
        }
      }
      // Prefix checks run before the switch, so any text after these prefixes still matches. Every
      // name starting with the first prefix returns 24.
      if (!TextUtils.isEmpty(fromName) && fromName.startsWith("广告推荐频道")) {
        return 24;
      } else if (!TextUtils.isEmpty(fromName) && fromName.startsWith("惊喜模式分类:")) {
        return 51;
      } else {
        switch (fromName) {
          case "开机进入":
            return 1;
          case "上下键":
            return 2;
          case "数字键":
            return 3;
          case "下线推荐频道":
            return 4;
          case "下线下一个":
            return 5;
          case "下线指定频道":
            return 6;
          case "语音上下键":
            return 7;
          case "语音数字":
            return 8;
          case "语音id":
            return 9;
          case "语音名称":
            return 10;
          case "频道列表":
            return 11;
          case "自建清理":
            return 12;
          case "自建刷新":
            return 13;
          case "流量提示":
            return 14;
          case "网络断开":
            return 15;
          case "频道刷新":
            return 16;
          case "退出推荐":
            return 17;
          case "时移":
            return 18;
          case "回看":
            return 19;
          case "节目单-抢先看":
            return 20;
          case "频道播放失败换台":
            return 21;
          case "投屏下一个":
            return 22;
          case "专享解锁下一个":
            return 23;
          case "广告推荐频道":
            return 24;
          case "投屏解锁成功":
            return 25;
          case "取消收藏":
            return 26;
          case "购物任务":
            return 27;
          case "回看返回直播":
            return 28;
          case "回看失败返回直播":
            return 29;
          case "轮播推荐播放":
            return 30;
          case "源失效推荐播放":
            return 31;
          case "频道推荐播放":
            return 32;
          case "搜索推荐":
            return 35;
          case "搜索结果":
            return 34;
          case "专题页":
            return 36;
          case "退出页":
            return 37;
          case "广告":
            return 39;
          case "简单模式":
            return 38;
          case "高能片段":
            return 40;
          case "收藏":
            return 41;
          case "个人中心-历史记录":
            return 42;
          case "个人中心-内容推荐":
            return 43;
          case "续看提醒":
            return 44;
          case "搜索无结果推荐":
            return 45;
          case "搜索历史":
            return 45;
          case "我的-付费内容":
            return 46;
          case "惊喜模式固定频道列表":
            return 47;
          case "惊喜模式banner":
            return 48;
          case "惊喜模式运营位":
            return 49;
          case "惊喜模式大数据推荐":
            return 50;
          case "启动频道列表":
            return 52;
          case "提示框架":
            return 53;
          case "网页跳转":
            return 54;
          case "支付跳转":
            return 55;
          case "新右键运营位推荐":
            return 56;
          case "新惊喜模式运营位":
            return 57;
          case "新惊喜模式直播位":
            return 58;
          case "屏显":
            return 59;
          case "右下角广告":
            return 60;
          case "信息流广告":
            return 61;
          case "开机广告":
            return 62;
          case "个人中心大数据推荐":
            return 63;
          case "新个人中心-预约":
            return 64;
          case "新个人中心-历史":
            return 65;
          case "新个人中心-收藏":
            return 66;
          case "节目单-直播":
            return 101;
          case "节目单-回看":
            return 102;
          case "弹窗广告":
            return 103;
          case "屏显广告":
            return 104;
          case "手势上下键":
            return 102;
        }
        // Unmatched names give 0, the same as an empty name.
        return 0;
      }
    }
  }

  /**
   * Null gives an empty string. Any type not listed below gets the catch-all label.
   */
  public static String resolveChannelType(Channel.PType type) {
    if (type == null) {
      return "";
    } else if (type == Channel.PType.PTypeCCTV) {
      return "央视";
    } else if (type == Channel.PType.PTypeWS) {
      return "卫视";
    } else if (type == Channel.PType.PTypeLocal) {
      return "地方台";
    } else if (type == Channel.PType.PTypeAD) {
      return "购物台";
    } else if (type == Channel.PType.PTypeLoop) {
      return "轮播";
    } else {
      return "其他";
    }
  }

  /**
   * With no streams the array is empty. If a conversion throws, the loop stops and the entries
   * already added are kept.
   */
  public static JSONArray buildStreamArray() {
    JSONArray result = new JSONArray();
    if (!streamList.isEmpty()) {
      try {
        for (int i = 0; i < streamList.size(); i++) {
          result.put(streamList.get(i).toJson());
        }
      } catch (Exception ignored) {
      }
    }
    return result;
  }

  public static void switchChannel(String fromName) {
    // Order matters here. finishStats reports and clears the previous channel, so the new source
    // and times must be set after it or reset would wipe them.
    finishStats();
    channelFrom = fromName;
    // Refresh and fallback-to-live switches keep the earlier lastSourcePage.
    if (!TextUtils.equals(fromName, "频道刷新") && !TextUtils.equals(fromName, "回看失败返回直播")) {
      lastSourcePage = fromName;
    }
    fromCode = toFromCode(fromName);
    SettingsManager manager = SettingsManager.getInstance();
    statsSessionId = manager.getTimeFormatValue();
    // Uptime does not jump when the wall clock is changed, so durations measured from it stay
    // consistent.
    switchUptimeMillis = SystemClock.uptimeMillis();
    reportPending = false;
  }

  public static void setPlayStatus(String status) {
    playStatus = status;
  }

  public static void markPlaySuccess() {
    // Every call flags the current stream. Only the first call in a cycle, while playStartMillis
    // is still -1, records success and the start time. Later calls leave the start time where it
    // is.
    if (currentStream != null) {
      currentStream.played = true;
    }
    if (playStartMillis > 0) {
      return;
    }
    isPlaySuccess = true;
    setPlayStatus("播放成功");
    playStartMillis = SystemClock.uptimeMillis();
    SettingsManager manager = SettingsManager.getInstance();
    playEndMillis = manager.getSessionTime();
  }

  public static void setChannelInfo(
      String name,
      String id,
      String tag,
      String groupName,
      String groupId,
      String note,
      Channel.PType type,
      boolean autoPlay,
      boolean isLiveStream) {
    channelName = name;
    channelId = id;
    channelTag = tag;
    channelGroupName = groupName;
    channelGroupId = groupId;
    channelNote = note;
    channelType = resolveChannelType(type);
    isAutoPlay = autoPlay;
    isLive = isLiveStream;
  }

  // Reports the current channel's play details, then clears the collected state.
  public static void finishStats() {
    // With no channel id there is nothing to report, and the collected state is left as it is.
    if (TextUtils.isEmpty(channelId)) {
      return;
    }
    if (reportPending) {
      SettingsManager manager = SettingsManager.getInstance();
      manager.getSessionTime();
    }
    // A failed report is only logged, and reset still runs afterwards.
    try {
      reportPlayDetail();
    } catch (Exception e) {
      e.printStackTrace();
    }
    reset();
  }

  public static void reset() {
    streamList.clear();
    currentStream = null;
    // Status and source id are copied into the last* fields before they are cleared, so they carry
    // into the next cycle.
    lastPlayStatus = playStatus;
    lastSourceId = sourceId;
    channelFrom = "未知";
    fromCode = 0;
    channelName = "";
    channelId = "";
    channelTag = "";
    channelGroupName = "";
    channelGroupId = "";
    sourceId = "";
    channelNote = "";
    statsSessionId = -1;
    switchUptimeMillis = -1;
    playStartMillis = -1;
    playEndMillis = -1;
    isAutoPlay = false;
    playStatus = "没有起播";
    isPlaySuccess = false;
  }

  public static void reportPlayDetail() {
    long uptime = SystemClock.uptimeMillis();
    JSONArray streamInfo = buildStreamArray();
    // A switch made with an empty or null source is reported under the unknown label.
    if (TextUtils.isEmpty(channelFrom)) {
      channelFrom = "未知";
    }
    // Whole seconds since the first successful play, truncated: a start 2500 ms earlier gives 2.
    // If playback never started, the value is 0.
    long durationSec = playStartMillis >= 0 ? (uptime - playStartMillis) / 1000 : 0;
    try {
      Map<String, Object> map = new HashMap<>();
      map.put("channel_from", channelFrom);
      map.put("channelType", channelType);
      map.put("channelTag", channelTag);
      map.put("channelId", channelId);
      map.put("channelName", channelName);
      map.put("channelgroupId", channelGroupId);
      map.put("channelgroupName", channelGroupName);
      map.put("isSuccess", isPlaySuccess ? "是" : "否");
      map.put("playTime", durationSec);
      map.put("streamInfo", streamInfo);
      DataUploader.uploadUm(ContextHolder.appContext, "tv_playdetail_new", map);
    } catch (Throwable ignored) {
    }
  }

  public static int getChannelCode() {
    return fromCode;
  }

  public static String getChannelFrom() {
    return channelFrom;
  }

  /**
   * The new stream is appended and becomes current, so markPlaySuccess flags only the latest one.
   */
  public static void addStream(String streamId, int decodeType) {
    StreamInfo info = new StreamInfo(streamId, decodeType);
    currentStream = info;
    streamList.add(info);
  }

  public static class StreamInfo {
    public String streamId;
    public int decodeType;

    public boolean played = false;

    public StreamInfo(String streamId, int decodeType) {
      this.streamId = streamId;
      this.decodeType = decodeType;
    }

    public JSONObject toJson() {
      JSONObject result = new JSONObject();
      try {
        result.put("streamId", streamId);
        // Codes 1 and 2 are IJK hardware and software decoding. Any other value is reported as the
        // system decoder.
        switch (decodeType) {
          case 1:
            result.put("decode", "IJK硬解");
            break;
          case 2:
            result.put("decode", "IJK软解");
            break;
          default:
            result.put("decode", "系统解码");
            break;
        }
        // A stream never flagged by markPlaySuccess is reported as failed.
        result.put("play", played ? "成功" : "失败");
      } catch (Exception ignored) {
      }
      return result;
    }
  }
}
