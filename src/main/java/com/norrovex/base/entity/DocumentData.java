package com.norrovex.base.entity;

/**
 * The document service's answer: its data is the JSON text of the requested documents, e.g. the
 * start-up switches ({@link SplashSwitchData}) of "app,member,device_decode_config".
 */
public class DocumentData {
    public String data;

    public String getData() {
        return data;
    }

    /** The "app" and "member" documents. */
    public static class SplashSwitchData {
        public UserSwitchData app;
        public VipRights member;

        public UserSwitchData getApp() {
            return app;
        }

        public VipRights getMember() {
            return member;
        }
    }

    /** Switches of the login pop-up, the membership entry and the channel list; "lx" ones for that flavour. */
    public static class UserSwitchData {
        public boolean lxLogin;
        public boolean login;
        public boolean lxMember;
        public boolean member;
        public boolean openChannelList = true;

        public boolean lxLogin() {
            return lxLogin;
        }

        public boolean isLogin() {
            return login;
        }

        public boolean lxMember() {
            return lxMember;
        }

        public boolean isMember() {
            return member;
        }

        public boolean openChannelList() {
            return openChannelList;
        }
    }

    /** Membership texts and pictures, per flavour. */
    public static class VipRights {
        public String tv_equity;
        public String tv_lxequity;
        public String tv_mkequity;
        public String tv_vipBackground;
        public String tv_lxVipBackground;
        public String tv_loginBackground;
        public String tv_lxloginBackground;
        public String tv_kkloginBackground;
        public String tv_mkloginBackground;
        public String product_img_focus;
        public String product_img_default;

        public String getTv_equity() {
            return tv_equity;
        }

        public String getTv_lxequity() {
            return tv_lxequity;
        }

        public String getTv_mkequity() {
            return tv_mkequity;
        }

        public String getTv_vipBackground() {
            return tv_vipBackground;
        }

        public String getTv_lxVipBackground() {
            return tv_lxVipBackground;
        }

        public String getTv_loginBackground() {
            return tv_loginBackground;
        }

        public String getTv_lxloginBackground() {
            return tv_lxloginBackground;
        }

        public String getTv_kkloginBackground() {
            return tv_kkloginBackground;
        }

        public String getTv_mkloginBackground() {
            return tv_mkloginBackground;
        }

        public String getProduct_img_focus() {
            return product_img_focus;
        }

        public String getProduct_img_default() {
            return product_img_default;
        }
    }
}
