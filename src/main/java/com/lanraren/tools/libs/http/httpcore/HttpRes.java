/*
 * Filled after one request and handed to IHttpResultParser.doParse. errCode reports whether the
 * transport worked, while statusCode holds the server's HTTP status, so a request can succeed at
 * transport level and still carry an error status.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.io.InputStream;
import java.util.Map;

/**
 * What the lower http layer got back: the transport result, the HTTP status, headers and body.
 */
public class HttpRes {
    private EErrorCode errCode;
    private String errDesc;
    private int statusCode;
    private Map<String, String> headers;
    /**
     * Response body as a stream, which can be read through only once.
     */
    private InputStream stream;

    public EErrorCode getErrCode() {
        return errCode;
    }

    public void setErrCode(EErrorCode errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public String toString() {
        // Log form leaves out the headers and the body stream.
        return errCode + " " + statusCode + " " + errDesc;
    }
}
