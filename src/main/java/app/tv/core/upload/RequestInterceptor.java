package app.tv.core.upload;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.FileUploadException;
import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Handles requests of a web server session through the base class.
 */
public class RequestInterceptor extends FileUpload {

    /**
     * @param request Factory handed to the base class.
     */
    public RequestInterceptor(FileItemFactory request) {
        // The base class receives the logger given here.
        super(request);
    }

    /**
     * Check if a request should be intercepted.
     * @param request Request to check if it should be intercepted.
     * @return Whether the request is a POST that {@link FileUploadBase#isMultipartContent} accepts.
     */
    public final static boolean shouldIntercept(NanoHTTPD.IHTTPSession request) {
        // && short-circuits, so only POST sessions are wrapped and passed to FileUploadBase.isMultipartContent.
        return request.getMethod() == NanoHTTPD.Method.POST && FileUploadBase.isMultipartContent(new ResponseWrapper(request));
    }

    /**
     * Intercept the request.
     * @param request Request to intercept.
     * @return The base class result for the wrapped request.
     */
    public List<FileItem> interceptRequest(NanoHTTPD.IHTTPSession request) throws FileUploadException, IOException {
        // Each call wraps the session afresh. The wrapper holds only the session reference.
        return super.parseRequest(new ResponseWrapper(request));
    }

	/**
	 * Adapts a session to {@link UploadContext}; the content length is -1 when the header is missing or invalid.
	 */
	public static class ResponseWrapper implements UploadContext {
        public NanoHTTPD.IHTTPSession wrapped;

        public ResponseWrapper(NanoHTTPD.IHTTPSession response) {
            wrapped = response;
        }

        @Override
        public String getContentType() {
            return wrapped.getHeaders().get("content-type");
        }

        @Override
        public int getContentLength() {
            // This narrowing cast wraps lengths above Integer.MAX_VALUE, e.g. 3000000000 becomes
            // -1294967296. The -1 fallback stays -1.
            return (int) contentLength();
        }

        @Override
        public long contentLength() {
            long toReturn = -1;
            try {
                // parseLong throws NumberFormatException for a null string as well as for
                // non-numeric text, so an absent header also leaves -1. A negative number in the
                // header passes through unchanged.
                toReturn = Long.parseLong(wrapped.getHeaders().get("content-length"));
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
