/*
 * SSLSocketFactory that takes its sockets from a TLS SSLContext initialised with
 * HttpX509TrustManager and a SecureRandom. It then removes every cipher suite whose name contains
 * "RC4" from each socket before returning it. Each createSocket overload delegates to the
 * context's own factory and passes the result through setEnableSafeCipherSuites. Failure while
 * building the context is only logged by the constructor, not rethrown.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.HttpX509TrustManager;
import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureNetSSLSocketFactory extends SSLSocketFactory {

    /**
     * Set only in the constructor and read by every createSocket overload.
     */
    SSLContext sslContext = null;
    private static final String TAG = "SecureNetSSLSocketFactory";

    public SecureNetSSLSocketFactory() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManager[] tm = new TrustManager[1];
            tm[0] = new HttpX509TrustManager();
            SecureRandom secureRandom = new SecureRandom();
            // The single trust manager replaces the default trust managers, so server trust is
            // decided by HttpX509TrustManager.
            sslContext.init(null, tm, secureRandom);
        } catch (GeneralSecurityException e) {
            HttpLog.log(HttpLog.ELogType.E, TAG, "SSLContext init exception");
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    /**
     * @param sslSocket 设置 Enabled CipherSuites (去除RC4)
     */
    public static void setEnableSafeCipherSuites(SSLSocket sslSocket) {

        // Filters the socket's currently enabled suites in their order, so preference order is
        // kept; e.g. [TLS_RSA_WITH_RC4_128_SHA, TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256] becomes
        // only the second suite.
        String[] originSuites = sslSocket.getEnabledCipherSuites();

        List<String> safeSuites = new ArrayList<String>();

        for (String suite : originSuites) {
            // Case-sensitive substring match; if every enabled suite contains "RC4", the socket is
            // left with none to negotiate.
            if (!suite.contains("RC4")) {
                safeSuites.add(suite);
            }
        }

        String[] safeSuiteArr = new String[safeSuites.size()];
        // The array is sized exactly, so toArray fills it in place and returns it.
        safeSuiteArr = safeSuites.toArray(safeSuiteArr);

        sslSocket.setEnabledCipherSuites(safeSuiteArr);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns empty arrays rather than the context factory's lists, so callers asking this
        // factory for suites see none; created sockets still use their own enabled suites.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }


    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The overloads that open a new connection create the TLS socket directly and apply the
        // same RC4 filtering.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        // Binds the socket to the given local address and port before connecting.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
        setEnableSafeCipherSuites(sslSocket);
        return sslSocket;
    }
}
