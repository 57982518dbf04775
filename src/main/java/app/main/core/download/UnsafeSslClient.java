package app.main.core.download;

import O0OOou168O0OOoua9au168.Oo0oOu186Oo0oOu842u186;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UnsafeSslClient {

    public static Oo0oOu186Oo0oOu842u186 createClient() {
        try {
            // 使用系统默认的 TrustManager 校验证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // 创建一个 SSLContext 并使用 TrustManager 初始化
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // 获取 SSLSocketFactory
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 创建 HTTP 客户端
            Oo0oOu186Oo0oOu842u186.oOooou11aoOooou44eu11a_2 builder = new Oo0oOu186Oo0oOu842u186.oOooou11aoOooou44eu11a_2();
            builder.O0oOoųO0oOoৈų(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            // 设置超时时间
            builder.O000oŠO000o͗Š(10, TimeUnit.SECONDS);
            builder.O0oO0űO0oO0ƙű(10, TimeUnit.SECONDS);


            return builder.oOoOŞoOoO๓Ş();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
