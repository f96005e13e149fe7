/*
 * Per-request settings with their defaults: transport library, charset, method, connect and read
 * timeouts, redirect and server-auth flags, and content type. The core type, charset, read timeout
 * and content type have no setter, so every instance keeps HTTPURLCONNECTION, UTF-8, 30 * 1000 and
 * form encoding. Redirects and server auth are both on unless switched off per request.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.httpcore.EHttpCoreType;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;

/*****.
 * http server connect configure of one request.
 * The method is null by default, so the request is a GET without a body and a POST with one.
 */
public class HttpConfig {
    private EHttpCoreType coreType = EHttpCoreType.HTTPURLCONNECTION;
    private String charsetName = "UTF-8";
    private EHttpMethod method = null;
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;
    private boolean autoRedirect = true;
    private boolean needAuthServer = true;
    private String contentType = "application/x-www-form-urlencoded";

    public EHttpCoreType getCoreType() {
        return coreType;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public EHttpMethod getMethod() {
        return method;
    }

    public void setMethod(EHttpMethod method) {
        this.method = method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    public boolean isNeedAuthServer() {
        return needAuthServer;
    }

    public void setNeedAuthServer(boolean needAuthServer) {
        this.needAuthServer = needAuthServer;
    }

    public String getContentType() {
        return contentType;
    }
}
