/*
 * Predicates that classify a PGroup, plus factories that build fixed groups in code. Some
 * predicates test the group's tp enum and others compare its gId with a fixed string through
 * TextUtils.equals; all of them return false for a null group. ChannelType calls these predicates
 * in a fixed order to choose icons. The create...Entry factories wrap the group they build in a
 * ChannelType.
 */
package app.core.live.channel;

import android.text.TextUtils;

import api.live.Channel;

public class GroupUtils {
    //自建频道
    public static boolean isSelfBuildGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeSelfBuild;
    }


    /**
     * isLocalAllGroup below tests the same PgTypeAlllocal value, so the two give the same answer
     * for any group.
     */
    public static boolean isAllLocalGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeAlllocal;
    }

    public static boolean isWsGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeWs;
    }


    public static boolean isCctvGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeCctv;
    }

    //本地频道
    public static boolean isLocalGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeLocal;
    }

    public static boolean isLocalAllGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeAlllocal;
    }

    //经典频道
    public static boolean isClassicGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }

        return pGroup.getTp() ==  Channel.PgType.PgTypeClassic;
    }

    //产品
    public static boolean isProductGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeProduct;
    }

    //收藏和历史
    public static boolean isHisGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }

        return pGroup.getTp() ==  Channel.PgType.PgTypeHis;
    }

    public static boolean isFavGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return pGroup.getTp() ==  Channel.PgType.PgTypeFav;
    }

    /**
     * The gId checks look only at the string id, so a group with a matching gId matches whatever
     * its tp is.
     */
    public static boolean isEtlyGroup(Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        // TextUtils.equals accepts a null gId, which then fails to match.
        return TextUtils.equals(pGroup.getGId(),"lb-etly");
    }

    public static boolean isAqzqGroup( Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-dsaq");
    }

    public static boolean isBxxjGroup(  Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-bxxj");
    }

    public static boolean isDsjtGroup( Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-dsjt");
    }

    public static boolean isHjndGroup( Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-hjnd");
    }

    public static boolean isXztaGroup( Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-xzta");
    }

    public static boolean isYslbGroup(  Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        // Unlike the other gId checks, this id has no "lb-" prefix.
        return TextUtils.equals(pGroup.getGId(),"yslb");
    }

    public static boolean isZzjlGroup( Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-zzjl");
    }

    public static boolean isYylsGroup(  Channel.PGroup pGroup ){
        if (pGroup == null){
            return false;
        }
        return TextUtils.equals(pGroup.getGId(),"lb-yyls");
    }

    /**
     * No ChannelType branch tests PgTypeSelfBuild, so this entry gets the common icons and, from
     * the "" argument, an empty typeId.
     */
    public static ChannelType createSelfBuildEntry(){
        Channel.PGroup.Builder groupEntryBuilder = Channel.PGroup.newBuilder();
        groupEntryBuilder.setTp(Channel.PgType.PgTypeSelfBuild);//自己增加的标签
        groupEntryBuilder.setGId("ID_GROUP_SELFBUILD");
        groupEntryBuilder.setGName("自建频道");
        ChannelType channelType = new ChannelType(groupEntryBuilder.build(), "");
        return channelType;
    }
    /**
     * Returns the bare group rather than a ChannelType. Passed to ChannelType, it gets the region
     * icons and ID_TYPE_REGION.
     */
    public static Channel.PGroup createAllLocalGroup(){
        Channel.PGroup.Builder groupEntryBuilder = Channel.PGroup.newBuilder();
        groupEntryBuilder.setTp(Channel.PgType.PgTypeAlllocal);//自己增加的标签
        groupEntryBuilder.setGId("ID_GROUP_alllocal");
        groupEntryBuilder.setGName("地方频道");
        return groupEntryBuilder.build();
    }

    /**
     * The product branch matches this group, so the "" argument is ignored and the entry gets the
     * vip icons and ID_TYPE_ORTHER.
     */
    public static ChannelType createProductEntry(){
        Channel.PGroup.Builder groupEntryBuilder = Channel.PGroup.newBuilder();
        groupEntryBuilder.setTp(Channel.PgType.PgTypeProduct);//自己增加的标签
        groupEntryBuilder.setGId("ID_GROUP_PRODUCT");
        groupEntryBuilder.setGName("会员中心");
        ChannelType channelType = new ChannelType(groupEntryBuilder.build(), "");
        return channelType;
    }
    /**
     * The gId "ID_GROUP_FAV" matches none of the earlier gId checks, so this group reaches the fav
     * branch and gets ID_TYPE_Fav.
     */
    public static ChannelType createFavEntry(){
        Channel.PGroup.Builder groupEntryBuilder = Channel.PGroup.newBuilder();
        groupEntryBuilder.setTp(Channel.PgType.PgTypeFav);//自己增加的标签
        groupEntryBuilder.setGId("ID_GROUP_FAV");
        groupEntryBuilder.setGName("收藏频道");
        ChannelType channelType = new ChannelType(groupEntryBuilder.build(), "");
        return channelType;
    }
}
