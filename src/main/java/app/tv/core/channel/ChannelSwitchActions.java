/*
 * Holds the names used to ask for a channel change: the previous or next channel, or a change by
 * id, number or name. Each action name starts with the package from ChannelSettings, so package
 * x.y gives x.y.action.CHANGE_CHANNEL_NEXT.
 */
package app.tv.core.channel;

import com.app.live.utils.ChannelSettings;

public class ChannelSwitchActions {
  public static String channelNameExtra = "channel_name";
  public static String channelIdExtra = "channel_id";
  public static String channelNumExtra = "channel_num";
  /**
   * These strings are built once, when the class is initialized, so a later change of the package
   * is not picked up.
   */
  public static String actionChannelPrev =
      String.format("%s.action.CHANGE_CHANNEL_PRE", ChannelSettings.getCurrentPackage());
  public static String actionChannelNext =
      String.format("%s.action.CHANGE_CHANNEL_NEXT", ChannelSettings.getCurrentPackage());
  public static String actionChannelById =
      String.format("%s.action.CHANGE_CHANNEL_BY_ID", ChannelSettings.getCurrentPackage());
  public static String actionChannelByNum =
      String.format("%s.action.CHANGE_CHANNEL_BY_NUM", ChannelSettings.getCurrentPackage());
  public static String actionChannelByName =
      String.format("%s.action.CHANGE_CHANNEL_BY_NAME", ChannelSettings.getCurrentPackage());
}
