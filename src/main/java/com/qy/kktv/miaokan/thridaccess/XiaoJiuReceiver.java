/*
 * Turns voice-assistant broadcasts with action "voicehelp.tvlive.event" into playback commands.
 * onReceive stores its context in a field, then dispatchAction reads the int "action" extra. That
 * extra either opens a channel activity or starts IntentService with a play action, one optional
 * extra and "from"="xiaojiu". The start helpers use the stored context and do nothing while it is
 * null. A spoken channel code is mapped to an id through a plugin-provided voice list, falling
 * back to ChannelMap when the list is null or loading it throws.
 */
package com.qy.kktv.miaokan.thridaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.qy.kktv.miaokan.console.IntentService;
import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.Map;

import app.common.base.ContextHolder;
import com.app.live.utils.AppState;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.StringUtils;
import app.player.ui.widget.channel.ChannelMap;

public class XiaoJiuReceiver extends BroadcastReceiver {
  /**
   * Built once when the class loads from the current package name; startChannelActivity uses it as
   * an implicit activity action.
   */
  public static String changeChannelAction = String.format("%s.action.CHANGE_CHANNEL_BY_ID",
      ChannelSettings.getCurrentPackage());
  /**
   * Set on each matching broadcast, before dispatchAction runs; every start helper checks it for
   * null.
   */
  public Context context;

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.e("XiaoJiuReceiver", "onReceive = " + intent.getAction());
    if (intent.getAction().equals("voicehelp.tvlive.event")) {
      this.context = context;
      dispatchAction(intent);
    }
  }

  public final void dispatchAction(Intent intent) {
    if (intent == null) {
      return;
    }
    // A missing extra gives 0, which falls to the default branch and only logs.
    int action = intent.getIntExtra("action", 0);
    Log.e("XiaoJiuReceiver", "action = " + action);
    switch (action) {
      case 1:
        startChannelActivity();
        break;
      case 2:
        //通过频道代码播放
        String channelCode = intent.getStringExtra("channelCode");
        // The id is resolved inside the init callback whatever resultCode it reports; channelCode
        // is captured from the broadcast.
        PluginManager.init(ContextHolder.appContext, FeatureFlags.isLiveEnabled(),
            AppState.isSurpriseAnimEnabled(), "com.norrovex.base.player.LiveHost", new InitCallback() {
              @Override
              public void onResult(int resultCode, String errorMessage) {
                try {
                  Map<String, String> voiceChannelIds = PluginManager.initLoadAiVoiceList();
                  if (voiceChannelIds != null) {
                    Log.e("XiaoJiuReceiver", "stringStringMap.size = " + voiceChannelIds.size());
                    // A code absent from the map yields null, which is still forwarded as the
                    // "channel_id" value.
                    String channelId = voiceChannelIds.get(channelCode);
                    Log.e("XiaoJiuReceiver", "channelId = " + channelId);
                    forwardStringExtra(XiaoJiuReceiver.this, IntentService.ACTION_PLAY_CHANNEL_ID, "channel_id", channelId);
                  } else {
                    Map<String, String> channelIds = ChannelMap.buildChannelMap();
                    String channelId = channelIds.get(channelCode);
                    Log.e("XiaoJiuReceiver", "channelId = " + channelId);
                    forwardStringExtra(XiaoJiuReceiver.this, IntentService.ACTION_PLAY_CHANNEL_ID, "channel_id", channelId);
                  }
                } catch (Exception e) {
                  // Any exception while loading or reading the voice list falls back to the same
                  // ChannelMap lookup as the null case.
                  Map<String, String> channelIds = ChannelMap.buildChannelMap();
                  String channelId = channelIds.get(channelCode);
                  Log.e("XiaoJiuReceiver", "channelId = " + channelId);
                  forwardStringExtra(XiaoJiuReceiver.this, IntentService.ACTION_PLAY_CHANNEL_ID, "channel_id", channelId);
                }
              }
            });

        break;
      case 3:
        //通过频道号播放
        int channelNum = intent.getIntExtra("channelNum", 1);
        startServiceWithIntExtra(IntentService.ACTION_PLAY_CHANGE_CHANNEL, "channel_num", channelNum);
        break;
      // Cases 4 and 5 pass a blank key, so the service intent carries only the action and "from".
      case 4:
        //播放上一频道
        startServiceWithStringExtra(IntentService.ACTION_PLAY_PRE_CHANNEL,
            "", "");
        break;
      case 5:
        //播放下一频道
        startServiceWithStringExtra(IntentService.ACTION_PLAY_NEXT_CHANNEL,
            "", "");
        break;
      case 6:
        //播放指定频道 -通过频道名称
        String channelName = intent.getStringExtra("channelName");
        startServiceWithStringExtra(IntentService.ACTION_PLAY_CHANNEL_NAME,
            "channel_name", channelName);
        break;
      default:
        Log.e("XiaoJiuReceiver", "未知唤起");
        break;
    }
  }

  public final void startChannelActivity() {
    Log.e("XiaoJiuReceiver", "startActivity ");
    if (context != null) {
      Log.e("XiaoJiuReceiver", "startActivity 2");
      Intent intent = new Intent();
      intent.setAction(changeChannelAction);
      Log.e("XiaoJiuReceiver", "open action = " + changeChannelAction);
      intent.putExtra("channel_id", "cctv01");
      intent.putExtra("from", "xiaojiu");
      // A BroadcastReceiver context is not an Activity, so the new-task flag is needed to start an
      // activity from it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Static bridge that the anonymous InitCallback uses to reach startServiceWithStringExtra on the
   * receiver.
   */
  public static void forwardStringExtra(XiaoJiuReceiver receiver, String action, String key, String value) {
    receiver.startServiceWithStringExtra(action, key, value);
  }

  /**
   * Builds an explicit intent for IntentService, limited to the current package. The value is
   * added only under a non-blank key. On Android O and later it uses startForegroundService, which
   * obliges the service to call startForeground soon after starting.
   */
  public final void startServiceWithStringExtra(String action, String key, String value) {
    try {
      Log.e("XiaoJiuReceiver", "action = " + action + "  key = " + key + "   value = " + value);
      if (context != null) {
        Log.e("XiaoJiuReceiver", "Display start");
        Intent intent = new Intent(ContextHolder.appContext, IntentService.class);
        intent.setAction(action);
        intent.setPackage(ChannelSettings.getCurrentPackage());
        if (!StringUtils.isBlank(key)) {
          intent.putExtra(key, value);
        }
        intent.putExtra("from", "xiaojiu");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 判断手机系统版本
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          // 注意此处ctx应该为服务启动者的上下文
          // 启动前台服务
          Log.e("XiaoJiuReceiver", "启动1");
          context.startForegroundService(intent);
        } else {
          Log.e("XiaoJiuReceiver", "启动2");
          context.startService(intent);
        }
      }
    } catch (IllegalStateException e) {
      // 捕获可能的异常，例如服务未注册或应用处于后台受限制状态
      // 记录日志或执行相应的错误处理逻辑
      Log.e("XiaoJiuReceiver", "服务启动失败：" + e.getMessage());
    }
  }

  /**
   * Same flow as startServiceWithStringExtra but with an int value; case 3 with channelNum 12
   * sends "channel_num"=12.
   */
  public final void startServiceWithIntExtra(String action, String key, int value) {
    try {
      Log.e("XiaoJiuReceiver", "action = " + action + "  key = " + key + "   value = " + value);
      // With no stored context the method returns without starting anything or logging a failure.
      if (context != null) {
        Log.e("XiaoJiuReceiver", "Display start");
        Intent intent = new Intent(ContextHolder.appContext, IntentService.class);
        intent.setAction(action);
        intent.setPackage(ChannelSettings.getCurrentPackage());

        if (!StringUtils.isBlank(key)) {
          intent.putExtra(key, value);
        }
        intent.putExtra("from", "xiaojiu");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 判断手机系统版本
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          // 注意此处ctx应该为服务启动者的上下文
          // 启动前台服务
          Log.e("XiaoJiuReceiver", "启动1");
          context.startForegroundService(intent);
        } else {
          Log.e("XiaoJiuReceiver", "启动2");
          context.startService(intent);
        }
      }
    } catch (IllegalStateException e) {
      // 捕获可能的异常，例如服务未注册或应用处于后台受限制状态
      // 记录日志或执行相应的错误处理逻辑
      Log.e("XiaoJiuReceiver", "服务启动失败：" + e.getMessage());
    }
  }
}
