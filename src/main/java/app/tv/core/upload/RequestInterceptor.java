package app.tv.core.upload;

import multipart.lib.form.parser.AndroidLogger;
import multipart.lib.form.parser.ApiEndpoint;
import multipart.lib.form.parser.BaseInterceptor;
import multipart.lib.form.parser.ChannelListFragment;
import multipart.lib.form.parser.ChannelPlistManager;
import multipart.lib.form.parser.InterceptException;
import webserver.lib.http.WebServer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles requests of a web server session through the base class.
 */
public class RequestInterceptor extends BaseInterceptor {

    /**
     * @param request Factory handed to the base class.
     */
    public RequestInterceptor(AndroidLogger request) {
        // The base class receives the logger given here.
        super(request);
    }

    /**
     * Check if a request should be intercepted.
     * @param request Request to check if it should be intercepted.
     * @return Whether the request is a POST that {@link ApiEndpoint#openUrl} accepts.
     */
    public final static boolean shouldIntercept(WebServer.Session request) {
        // && short-circuits, so only POST sessions are wrapped and passed to ApiEndpoint.openUrl.
        return request.getMethod() == WebServer.WebMethod.POST && ApiEndpoint.openUrl(new ResponseWrapper(request));
    }

    /**
     * Intercept the request.
     * @param request Request to intercept.
     * @return The base class result for the wrapped request.
     */
    public ChannelListFragment interceptRequest(WebServer.Session request) throws InterceptException, IOException {
        // Each call wraps the session afresh. The wrapper holds only the session reference.
        return super.handleRequest(new ResponseWrapper(request));
    }

	/**
	 * Adapts a session to {@link ChannelPlistManager}; the content length is -1 when the header is missing or invalid.
	 */
	public static class ResponseWrapper implements ChannelPlistManager {
        public WebServer.Session wrapped;

        public ResponseWrapper(WebServer.Session response) {
            wrapped = response;
        }

        @Override
        public String getContentType() {
            return wrapped.getResponseHeaders().get("content-type");
        }

        @Override
        public int getIntContentLength() {
            // This narrowing cast wraps lengths above Integer.MAX_VALUE, e.g. 3000000000 becomes
            // -1294967296. The -1 fallback stays -1.
            return (int) getContentLength();
        }

        @Override
        public long getContentLength() {
            long toReturn = -1;
            try {
                // parseLong throws NumberFormatException for a null string as well as for
                // non-numeric text, so an absent header also leaves -1. A negative number in the
                // header passes through unchanged.
                toReturn = Long.parseLong(wrapped.getResponseHeaders().get("content-length"));
            } catch (NumberFormatException e) {
            }
            return toReturn;
        }

        @Override
        public InputStream getInputStream() {
            return wrapped.getInputStream();
        }

        @Override
        public String getCharacterEncoding() {
            // Always UTF-8, whatever charset the content type names.
            return "UTF-8";
        }
	}


}
