/*
 * Plain holder that the lower http layer receives, filled field by field before the request runs.
 * Nothing is checked or defaulted here, so any field left unset stays null, 0 or false.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.util.Map;

/**
 * What the lower http layer sends: built by RequestItem from a request and its HttpConfig.
 */
public class HttpReq {
    private String url;
    /**
     * Extra request headers by name; null when none were set.
     */
    private Map<String, String> headerParams;
    /**
     * Body text, null when the request has none; charset names its encoding.
     */
    private String body;
    private String charset;
    /**
     * Copied from HttpConfig, where null is the default, so a null here is passed on as it is.
     */
    private EHttpMethod method;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Carries HttpConfig's autoRedirect value under a shorter name.
     */
    private boolean autoDirect;
    private boolean needAuthServer;
    private String contentType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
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

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isAutoDirect() {
        return autoDirect;
    }

    public void setAutoDirect(boolean autoDirect) {
        this.autoDirect = autoDirect;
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

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Log form: method, URL, headers and body only; timeouts, charset, content type and flags
        // are left out.
        return method + " " + url + " headers:" + headerParams + " body:" + body;
    }
}
