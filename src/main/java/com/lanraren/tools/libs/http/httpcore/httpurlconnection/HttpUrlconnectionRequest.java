/*
 * Adapts HttpUrlconnectionCore to IHttpBaseRequest. Each request cancels any previous core,
 * creates a fresh one and runs synchronously on the caller's thread.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.IHttpBaseRequest;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;

//下层http实现接口IHttpBaseRequest
public class HttpUrlconnectionRequest implements IHttpBaseRequest {

    private HttpUrlconnectionCore requestCore;

    @Override
    public void cancel() {
        // Disconnects the running transfer, then drops the reference.
        if (requestCore != null){
            requestCore.cancel();
            // Dropping the reference makes a later cancel a no-op until the next request.
            requestCore = null;
        }
    }

    @Override
    public void request(HttpReq httpReq, IHttpResultParser resultParser) {
        // A core still held from an earlier call is disconnected before it is replaced.
        cancel();
        requestCore = new HttpUrlconnectionCore();
        requestCore.doRequest(httpReq, resultParser);
    }
}
