package com.norrovex.base.entity;

/**
 * The backend's configuration document (JSON): data holds the value of the keys asked for, itself
 * JSON, such as SplashSwitchData.
 */
public class DocumentData {
    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The start-up switches: the app section (login, membership, channel list) and the member
     * section (rights texts and backgrounds).
     */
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

    /**
     * Whether login and membership are open, for the Lx channels and for the others, and whether
     * the channel list opens.
     */
    public static class UserSwitchData {
        public boolean lxLogin;
        public boolean login;
        public boolean lxMember;
        public boolean member;
        public boolean openChannelList;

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

    /**
     * Membership rights texts and background images for each channel family, and the product
     * images.
     */
    public static class VipRights {
        public String tv_mkequity;
        public String tv_lxequity;
        public String tv_equity;
        public String tv_vipBackground;
        public String tv_lxVipBackground;
        public String tv_mkloginBackground;
        public String tv_kkloginBackground;
        public String tv_lxloginBackground;
        public String tv_loginBackground;
        public String product_img_focus;
        public String product_img_default;

        public String getTv_mkequity() {
            return tv_mkequity;
        }

        public String getTv_lxequity() {
            return tv_lxequity;
        }

        public String getTv_equity() {
            return tv_equity;
        }

        public String getTv_vipBackground() {
            return tv_vipBackground;
        }

        public String getTv_lxVipBackground() {
            return tv_lxVipBackground;
        }

        public String getTv_mkloginBackground() {
            return tv_mkloginBackground;
        }

        public String getTv_kkloginBackground() {
            return tv_kkloginBackground;
        }

        public String getTv_lxloginBackground() {
            return tv_lxloginBackground;
        }

        public String getTv_loginBackground() {
            return tv_loginBackground;
        }

        public String getProduct_img_focus() {
            return product_img_focus;
        }

        public String getProduct_img_default() {
            return product_img_default;
        }
    }
}
