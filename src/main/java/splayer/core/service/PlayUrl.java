package splayer.core.service;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;

import splayer.core.service.http.LogWriter;

public class PlayUrl {

    public final String localPrefix = "http://127.0.0.1:";
    public final String urlFormat;

    public final String encodedUrl;
    public String query;

    /**
     * local http url
     *
     * @param port      local http server port
     * @param url       video url
     * @param query     exists query params
     * @param taskID    task id
     */
    public PlayUrl(long port, String url, String taskID, String query) {
        // The three placeholders are, in order, the request path, the encoded URL and the query.
        urlFormat = localPrefix + port + "/%s?enc=base64&url=%s&%s";

        if (TextUtils.isEmpty(url)) {
            this.query = query;
        } else {
            // indexOf must be above zero, so for example "v.m3u8" (index 2) gains
            // "&mediatype=m3u8".
            this.query = query + (url.indexOf("m3u8")>0 ? "&mediatype=m3u8" : "");
        }
        if (!TextUtils.isEmpty(taskID)) {
            this.query = this.query + "&taskid=" + URLEncoder.encode(taskID);
        }
        // NO_WRAP keeps the encoded value on one line; a null url is encoded as the text "null".
        encodedUrl = Base64.encodeToString(("" + url).getBytes(), Base64.NO_WRAP);
    }

    public String stopUrl;

    public String getStop() {
        stopUrl = String.format(urlFormat, "play/stop", encodedUrl, query);
        LogWriter.write("[PlayUrl.getStop] stop url:" + stopUrl);
        return stopUrl;
    }

}
