/*
 * Base for requests whose response body reaches subclasses as a raw InputStream. The constructor
 * installs ConvertHttpRes2InpustStream, and onHttpResObject passes the converted object on to
 * onHttpBodyStream.
 */
package com.lanraren.tools.libs.http.request;

import com.lanraren.tools.libs.http.BaseRequest;
import com.lanraren.tools.libs.http.convert.ConvertHttpRes2InpustStream;

import java.io.InputStream;

/**
 * 字符串请求，输入流响应
 * <p>
 */
public abstract class ReqStringResInputstreamBaseRequest extends BaseRequest {
    public ReqStringResInputstreamBaseRequest(String url) {
        super(url);
        this.setResConvert(new ConvertHttpRes2InpustStream());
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
        // The cast relies on the converter set in the constructor producing an InputStream; any
        // other type throws ClassCastException.
        this.onHttpBodyStream((InputStream) resObject);
    }

    /**
     * 收到正常的HTTP请求
     *
     * @param inputStream 收到的响应正文
     */
    protected abstract void onHttpBodyStream(InputStream inputStream);
}
