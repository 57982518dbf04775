package com.norrovex.base.user.entity;

/**
 * A login or pay QR code from the backend (JSON): the URL it carries, the ticket a login poll
 * asks with, how long it lives and how often to poll (seconds), and, once logged in, the user.
 */
public class QrCodeDataEntity {
    public QrCodeDataEntityData data;

    public QrCodeDataEntityData getData() {
        return data;
    }

    public void setData(QrCodeDataEntityData data) {
        this.data = data;
    }

    public static class QrCodeDataEntityData {
        public String url;
        public String ticket;
        public int expire;
        public int pollingTime;
        public String name;
        public String headImgUrl;
        public long equityTime;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTicket() {
            return ticket;
        }

        public int getExpire() {
            return expire;
        }

        public int getPollingTime() {
            return pollingTime;
        }

        public String getName() {
            return name;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public long getEquityTime() {
            return equityTime;
        }
    }
}
