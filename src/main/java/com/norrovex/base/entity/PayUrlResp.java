package com.norrovex.base.entity;

/**
 * The backend's answer to a pay-QR request (JSON): the URL the QR code carries.
 */
public class PayUrlResp {
    public String url;

    public String getUrl() {
        return url;
    }
}
