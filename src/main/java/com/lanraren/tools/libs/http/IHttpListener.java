package com.lanraren.tools.libs.http;

/****
 * called once when an asynchronous request is done, canceled or failed.
 */
public interface IHttpListener<T extends BaseRequest> {

    /**
     * Gets the request object itself, so one listener can serve several requests.
     */
    void onRequestResponsed(T request);
}
