package com.norrovex.base.user.entity;

/**
 * The backend's answer to a finished login (JSON): the user's id and the authorization the later
 * requests carry.
 */
public class LoginInfo {
    public LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        public String userId;
        public String authorization;

        public String getUserId() {
            return userId;
        }

        public String getAuthorization() {
            return authorization;
        }
    }
}
