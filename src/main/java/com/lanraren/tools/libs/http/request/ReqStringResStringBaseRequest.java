/*
 * Base for requests that send a string body and hand subclasses the response as a String through
 * onHttpBodyStr.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.BaseRequest;
import com.lanraren.tools.libs.http.convert.ConvertHttpRes2InpustStream;
import com.lanraren.tools.libs.http.convert.ConvertInputstream2String;

/**
 * 字符串请求，字符串响应
 * <p>
 */
public abstract class ReqStringResStringBaseRequest extends BaseRequest {

    public ReqStringResStringBaseRequest(String url) {
        super(url);
        // Two converters are chained, the stream one first and the string one second; the cast in
        // onHttpResObject relies on the last one producing a String.
        this.setResConvert(new ConvertHttpRes2InpustStream(), new ConvertInputstream2String());
    }

    public void setReqBodyStr(String body) {
        super.setReqBodyObject(body);
    }

    /**
     * 收到正常的HTTP请求
     *
     * @param resObject 收到的响应正文
     */
    @Override
    protected void onHttpResObject(Object resObject) {
        this.onHttpBodyStr((String) resObject);
    }

    /**
     * 收到正常的HTTP请求
     *
     * @param bodyStr     收到的响应正文
     */
    protected abstract void onHttpBodyStr(String bodyStr);
}
