/*
 * Builds a new OkHttp client on each call whose TLS checks certificates against the platform
 * default trust store, with 10-second connect and read timeouts. Any setup failure is rethrown as
 * an unchecked RuntimeException.
 */
package app.main.core.download;

import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UnsafeSslClient {

    public static OkHttpClient createClient() {
        try {
            // 使用系统默认的 TrustManager 校验证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // 创建一个 SSLContext 并使用 TrustManager 初始化
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // 获取 SSLSocketFactory
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 创建 HTTP 客户端
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Relies on the first default trust manager being an X509TrustManager, which OkHttp
            // needs together with the socket factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            // 设置超时时间
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);


            // No client is cached, so each download gets its own connection pool.
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
