/*
 * Wraps the platform's default X.509 trust manager: the constructor looks it up once, and each
 * check and the issuer list are passed straight to it, so certificates are judged as the default
 * setup would judge them.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust managers.
 */
public class HttpX509TrustManager implements X509TrustManager {

    private final X509TrustManager defaultManager;

    public HttpX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager the factory returns is used; finding none is reported as a
        // KeyStoreException rather than leaving the delegate null.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("no default X509TrustManager");
        }
        defaultManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultManager.getAcceptedIssuers();
    }
}
