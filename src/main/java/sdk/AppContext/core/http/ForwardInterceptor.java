/*
 * Passes each request on unchanged and rewraps any Throwable from the rest of the chain, unchecked
 * ones included, as an IOException, the only checked exception intercept declares.
 */
package sdk.AppContext.core.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class ForwardInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request  request = chain.request();
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Throwable e) {
            throw new IOException(e);
        }
        return response;
    }

}
