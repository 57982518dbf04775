package com.norrovex.base.user.entity;

/**
 * The backend's answer with the address of a web page to show as a QR code (JSON).
 */
public class H5UrlInfo {
    public H5UrlData data;

    public H5UrlData getData() {
        return data;
    }

    public static class H5UrlData {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
