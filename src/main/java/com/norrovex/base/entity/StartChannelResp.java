package com.norrovex.base.entity;

/**
 * The backend's answer naming the pop-up pages to show at start (JSON): a list of page names.
 */
public class StartChannelResp {
    public String[] data;

    public String[] getData() {
        return data;
    }
}
