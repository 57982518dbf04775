package com.norrovex.base.user.entity;

/**
 * The backend's answer about the logged-in user (JSON): a result code (8 ends the session) and
 * the end of the user's membership (seconds, 0 for none).
 */
public class UserInfo {
    public int code;
    public UserData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    public static class UserData {
        public long equityTime;

        public long getEquityTime() {
            return equityTime;
        }

        public void setEquityTime(long equityTime) {
            this.equityTime = equityTime;
        }
    }
}
