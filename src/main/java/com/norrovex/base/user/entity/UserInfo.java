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

    public UserData getData() {
        return data;
    }

    public static class UserData {
        public long equityTime;

        public long getEquityTime() {
            return equityTime;
        }
    }
}
