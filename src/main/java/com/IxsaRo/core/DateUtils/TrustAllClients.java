/*
 * Builds a new OkHttpClient on each call, with TLS sockets from an SSLContext initialised with the
 * platform's default trust managers. The client has a ForwardInterceptor registered as an
 * application interceptor and 20-second connect and read timeouts. Any checked failure during
 * setup is rethrown as an unchecked RuntimeException.
 */
package com.IxsaRo.core.DateUtils;

import sdk.AppContext.core.http.ForwardInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TrustAllClients {

    public static OkHttpClient createClient() {
        try {
            // Platform default trust store; certificates and host names are verified
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(new ForwardInterceptor());

            // OkHttp's builder takes the trust manager together with the socket factory. The cast
            // assumes that the default factory's first manager is an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
