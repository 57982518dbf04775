// Stand-in for anet.channel.util.ErrorConstant of Alibaba's network SDK (not served by Maven
// Central): the message of a result code, for app.cache.ipc.RemoteCacheResult.
package anet.channel.util;

public class ErrorConstant {

    public static String getErrMsg(int code) {
        if (code >= 200 && code < 300) {
            return "success";
        }
        if (code >= 300) {
            return "http status " + code;
        }
        return "request failed: " + code;
    }
}
