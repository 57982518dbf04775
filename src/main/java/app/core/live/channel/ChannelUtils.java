/*
 * Static helpers that classify channels by type, level and origin, and test whether an ad position
 * applies to a channel. They also build and import channels that users add themselves. A
 * self-built channel is recognised by a pid made of selfBuildPrefix plus an MD5: both factories
 * produce it and isSelfBuildChannel checks for it. Imported text flows from parseChannelReader,
 * line by line, into parseChannelLine, which hands each valid name,url pair to
 * WifiUploadServer.addChannel.
 */
package app.core.live.channel;

import android.text.TextUtils;

import api.live.Advertisement;
import api.live.Channel;

import com.norrovex.base.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import com.app.live.utils.HttpUtils;
import app.common.base.ContextHolder;
import com.app.live.utils.Md5Util;
import com.app.live.utils.RemoteConfigManager;
import app.live.core.upload.WifiUploadServer;

public class ChannelUtils {

    /**
     * Returns true for the local, CCTV, all-local and WS PTypes. A null channel or a null type
     * gives false.
     */
    public static boolean isLocalType(Channel.PinDao pinDao){
        boolean isLocal = pinDao != null && pinDao.getPType()   != null && 
                (pinDao.getPType() == Channel.PType.PTypeLocal ||
                        pinDao.getPType() == Channel.PType.PTypeCCTV ||
                        pinDao.getPType() == Channel.PType.PTypeAllLocal ||
                        pinDao.getPType() == Channel.PType.PTypeWS);
        return isLocal;
    }

    public static boolean isAdType(Channel.PinDao pinDao){
        boolean isLocal = pinDao != null && pinDao.getPType()   != null &&(pinDao.getPType() == Channel.PType.PTypeAD);
        return isLocal;
    }
    /**
     * Matches on number, pid and name. isSameBuild swaps the number for buildId, so two channels
     * with equal pid, name and buildId but different numbers count as the same build but not the
     * same channel.
     */
    public static boolean isSameChannel(Channel.PinDao pinDao1,Channel.PinDao pinDao2){
        boolean isSame =  pinDao1 != null && pinDao2 != null
                && pinDao1.getPNumber() == pinDao2.getPNumber()
                &&  TextUtils.equals(pinDao1.getPid(),pinDao2.getPid())
                &&  TextUtils.equals(pinDao1.getPName(),pinDao2.getPName())
                ;
        return isSame;
    }

    public static boolean isSameBuild(Channel.PinDao pinDao1,Channel.PinDao pinDao2){
        boolean isSame =  pinDao1 != null && pinDao2 != null
                &&  TextUtils.equals(pinDao1.getBuildId(),pinDao2.getBuildId())
                &&  TextUtils.equals(pinDao1.getPid(),pinDao2.getPid())
                &&  TextUtils.equals(pinDao1.getPName(),pinDao2.getPName())
                ;
        return isSame;
    }

    // level 1 channel, only while enabled in the remote config
    public static boolean isLevelOneChannel(Channel.PinDao pinDao){
        if (pinDao == null){
            return false;
        }
        // Needs both the remote openVip flag and level 1, so while openVip is false no channel
        // counts as level one. Level two uses openLogin in the same way.
        boolean isLevelOne = RemoteConfigManager.getInstance().openVip && pinDao.getPLevel() == 1;
        return isLevelOne;
    }

    // level 2 channel, only while enabled in the remote config
    public static boolean isLevelTwoChannel(Channel.PinDao pinDao){
        if (pinDao == null){
            return false;
        }
        boolean isLevelTwo = RemoteConfigManager.getInstance().openLogin && pinDao.getPLevel() == 2;
        return isLevelTwo;
    }

    /**
     * Returns false when pos, its ptype list or the channel is null, or when the list is empty. If
     * reading the channel's PType number throws, pType stays -1. For example, the list [3, 5] and
     * a channel whose type number is 5 gives true.
     */
    public static boolean isPosApplicable(Advertisement.Pos pos, Channel.PinDao pinDao) {
        boolean isApplicable = false;
        if (pos != null && pos.getPtypeList() != null
                && pinDao != null ){
            List<Integer> ptypeList = pos.getPtypeList();
            if ( ptypeList.isEmpty()){
                return isApplicable;
            }
            int pType = -1;
            try {
                pType = pinDao.getPType().getNumber();
            }catch (Exception e){

            }

            for (Integer hitType : ptypeList){
                if (hitType == pType){
                    isApplicable = true;
                    break;
                }
            }
        }
        return isApplicable;
    }

    public static Channel.PinDao createSelfBuildChannel(){
        // The name is the same on every call, so each placeholder gets the same pid and buildId
        // and has number 0.
        String buildId  = "添加自建频道";
        String md5Bi    = Md5Util.md5(buildId);
        Channel.PinDao.Builder pinDaoBuilder = Channel.PinDao.newBuilder();
        pinDaoBuilder.setPName(buildId);
        pinDaoBuilder.setPid(selfBuildPrefix + md5Bi);
        pinDaoBuilder.setPNumber(0);
        pinDaoBuilder.setBuildId(selfBuildPrefix + md5Bi);
        pinDaoBuilder.setSelfBuildIcon(R.drawable.ic_audio_selfbuildicon);
        return pinDaoBuilder.build();
    }

    public static boolean isSelfBuildChannel(Channel.PinDao pinDao){
        if (pinDao == null){
            return false;
        }
        String pid = pinDao.getPid();
        if (TextUtils.isEmpty(pid)){
            return false;
        }
        // Channels from both factories pass this check. Pids made under one prefix value stop
        // matching if the static field is reassigned.
        return pid.startsWith(selfBuildPrefix);
    }

    public static String selfBuildPrefix = "ss_selfbuild_";
    /**
     * 创建自建地址
     */
    public static Channel.PinDao createChannel(String url){
        // Returns null for a null or empty URL. The same URL always yields the same pid and
        // buildId, but the number is read from nextFallbackPort on each call, and isSameChannel
        // compares it.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String md5Bi = Md5Util.md5(url);
        Channel.PinDao.Builder pinDaoBuilder = Channel.PinDao.newBuilder();
        pinDaoBuilder.setPName(url);
        pinDaoBuilder.setPid(selfBuildPrefix + md5Bi);
        pinDaoBuilder.setPNumber(WifiUploadServer.getInstance(ContextHolder.appContext).nextFallbackPort());
        pinDaoBuilder.setBuildId(selfBuildPrefix + md5Bi);
        return pinDaoBuilder.build();
    }

    /**
     * Reads until end of stream. Any exception ends the loop without a report, and channels
     * already added from earlier lines stay added. Both the reader and the stream are closed in
     * finally.
     */
    public static void parseChannelReader(InputStreamReader inputStream) {
        BufferedReader      reader      = null;
        try {
            reader = new BufferedReader(inputStream);
            String value = "";
            while ((value = reader.readLine()) != null) {
                parseChannelLine(value);
            }
        } catch (Exception e) {
        } finally {
            HttpUtils.closeQuietly(inputStream);
            HttpUtils.closeQuietly(reader);
        }
    }


    /**
     * Parses a "name,url" line and saves the channel.
     */
    public static void parseChannelLine(String line){
        if (TextUtils.isEmpty(line)) return ;
        //skip comment line of "#"
        if (line.startsWith("#")) return ;
        // strip the byte order mark
        if (line.startsWith("\uFEFF")) {
            // Removes every BOM character in the line, not only the leading one.
            line = line.replace("\uFEFF", "");
        }
        // Only the first two comma fields are used. For example, the line " A ,u,x" gives name "A"
        // and url "u". The url is not trimmed, and a URL that contains a comma is cut at that
        // comma.
        String[] parts = line.split(",");
        if (parts == null || parts.length < 2) {
            return;
        }
        String name = parts[0].trim();
        String url  = parts[1];
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        WifiUploadServer.getInstance(ContextHolder.appContext).addChannel(name, url);
    }
}
