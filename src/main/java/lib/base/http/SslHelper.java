/*
 * Builds a TLS context from the default trust managers of the platform's key store and returns its
 * socket factory and the X509 trust manager it uses together.
 */
package lib.base.http;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The socket factory and trust manager of the clients: the platform's trusted certificates.
 */
public class SslHelper {

    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getSslParams() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory load the system's default trusted certificates.
        factory.init((KeyStore) null);
        SslParams params = new SslParams();
        // If several X509 managers are returned, the last one is kept.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                params.trustManager = (X509TrustManager) manager;
            }
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // With no key managers no client certificate is offered, and null randomness uses the
        // default source.
        context.init(null, new TrustManager[]{params.trustManager}, null);
        params.sslSocketFactory = context.getSocketFactory();
        return params;
    }
}
