/*
 * Wraps one BaseRequest with its transport object and an optional listener, and makes sure the
 * listener is called at most once. doRequest builds an HttpReq from the request and runs the
 * transport, which hands the response back through doParse; it then finishes by calling the
 * listener. cancel can run from another thread and finishes with a canceled response instead.
 * Every finishing path checks and clears isValid under the write lock, so whichever of completion,
 * cancel or build error gets there first is the only one that calls back.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.convert.CovertRuntimeException;
import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.EHttpCoreType;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.httpcore.IHttpBaseRequest;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;
import com.lanraren.tools.libs.http.httpcore.httpurlconnection.HttpUrlconnectionRequest;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpLog.ELogType;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class RequestItem<T extends BaseRequest> {
    private static final String TAG                 = "RequestItem";
    /**
     * Static, so one lock is shared by every item and the finishing sections of all requests run
     * one at a time.
     */
    private static final ReentrantReadWriteLock OPERATE_LOCK = new ReentrantReadWriteLock();
    private T request;
    private IHttpListener<T> listener;
    private IHttpBaseRequest httpRequest;
    
    /**
     * Volatile, so the check in doParse, which holds only the item's monitor and not the lock,
     * sees a clear made by cancel.
     */
    private volatile boolean isValid = true;
    
    T getRequest(){
        return request;
    }
    
    
    RequestItem(T request, IHttpListener<T> listener) {
        if(request == null){
            throw new IllegalArgumentException("In RequestItem constructor param is error.");
        }
        this.httpRequest = getNewHttpRequest(request);
        this.request = request;
        this.listener = listener;
    }
    
    
    void cancel(){
        // Unlocked pre-check; the flag is checked again and cleared under the write lock, and a
        // cancel that arrives after completion does nothing.
        if(!isCurRequestValid()){
            return ;
        }
        
        ReentrantReadWriteLock.WriteLock lock = OPERATE_LOCK.writeLock();
        try {
            lock.lock();
            if(!this.isValid){
                return;
            }
            this.isValid = false;
            // The transport is cancelled first, then the request is given a REQUEST_CANCELED
            // response with status 0 and no headers.
            httpRequest.cancel();
            HttpRes res = createCanceldResItem();
            // parseResult holds the item's monitor, so this waits for a doParse that is already
            // running.
            parseResult(res);
            callbackResult();
        } finally {
            lock.unlock();
        }
    }
    
    void doRequest(){
        //build the http request from the request object
        HttpReq reqParams;
        try {
            // Builds the URL and headers and runs the request converters; a converter failure is
            // turned into a PARAMS_CONVERT_ERR result below.
            reqParams = createHttpReqItemFromRequest(request);
            HttpLog.log(ELogType.D, TAG, "reqParams:" + reqParams);
        } catch (RuntimeException e) {
            HttpLog.log(ELogType.E, TAG, "reqParams: create params exception");
            onCreateHttpReqErr("create httpreq err:"+ e.getMessage());
            return;
        }  
            
        //request
        httpRequest.request(reqParams, new IHttpResultParser() {
            // Results that arrive after a cancel are dropped so they do not overwrite the canceled
            // state. The check and the parse hold the item's monitor, so a cancel's parse waits
            // for one already running.
            public void doParse(HttpRes res) {
                synchronized (RequestItem.this) {
                    if(isValid){
                        parseResult(res);
                    }
                }
            }
            
        });
        
        //return result,if need,call listener.callback 
        if(isCurRequestValid()){
            ReentrantReadWriteLock.WriteLock lock = OPERATE_LOCK.writeLock();
            try {
                lock.lock();
                if(!this.isValid){
                    return;
                }
                // The flag is cleared before the callback, so a cancel that arrives during the
                // listener call returns at its own checks.
                this.isValid = false;
                callbackResult();
            } finally {
                lock.unlock();
            }
        }   
    }
    
    
    private IHttpBaseRequest getNewHttpRequest(T request){
        HttpConfig httpConfig = request.getHttpConfig();
        if(httpConfig == null){
            throw new IllegalArgumentException("http config can not be null.");
        }
        // Only the HTTPURLCONNECTION core type yields a transport; any other type gives null.
        if(httpConfig.getCoreType() == EHttpCoreType.HTTPURLCONNECTION){
            return new HttpUrlconnectionRequest();
        }
        return null;
    }
    
    
    private void onCreateHttpReqErr(String errMsg){
        if(isCurRequestValid()){
            ReentrantReadWriteLock.WriteLock lock = OPERATE_LOCK.writeLock();
            try {
                lock.lock();
                if(!this.isValid){
                    return;
                }
                this.isValid = false;
                HttpRes res = createHttpReqErrResItem(errMsg);
                parseResult(res);
                callbackResult();
            } finally {
                lock.unlock();
            }
        }   
    }
    
    
    private void callbackResult(){
        if(listener != null){
            listener.onRequestResponsed(request);
        }
    }
    
    
    /**
     * Synchronized on the item, the same monitor that doParse takes before it checks isValid.
     */
    private synchronized void parseResult(HttpRes res)
    {
        try {               
            //request result parse
            request.parse(res);
        } catch (Exception e) {
            EErrorCode errCode = res.getErrCode();
            // An error code already set, such as REQUEST_CANCELED, is kept; only a missing or
            // success code is replaced with RESPONESE_PARSE_ERROR.
            if(errCode == null || errCode == EErrorCode.SUCCESSS){
                res.setErrCode(EErrorCode.RESPONESE_PARSE_ERROR);
                res.setErrDesc("in doParse:" + e.getMessage());
            }
        }
    }
    
    
    private HttpRes createCanceldResItem(){
        HttpRes res = new HttpRes();
        res.setErrCode(EErrorCode.REQUEST_CANCELED);
        res.setErrDesc("request:" + request.getRequestId() + " canceled!");
        res.setHeaders(null);
        res.setStatusCode(0);
        res.setStream(null);
        return res;
    }
    
    
    private HttpRes createHttpReqErrResItem(String errMsg){
        HttpRes res = new HttpRes();
        res.setErrCode(EErrorCode.PARAMS_CONVERT_ERR);
        // No separator is added: request id "7" and message "create httpreq err:x" give
        // "request:7create httpreq err:x".
        res.setErrDesc("request:" + request.getRequestId() + errMsg);
        res.setHeaders(null);
        res.setStatusCode(0);
        res.setStream(null);
        return res;
    }
    
    
    private HttpReq createHttpReqItemFromRequest(BaseRequest request) throws CovertRuntimeException{
        HttpReq res = new HttpReq();
        if(request !=null){
            res.setUrl(request.getFullUrl());
            res.setHeaderParams(request.getReqHeaderParams());
            // getReqBody runs the request converters and throws if any converter fails or if the
            // last one does not return a String or null.
            res.setBody(request.getReqBody());
            HttpConfig config = request.getHttpConfig();
            if(config != null){
                res.setCharset(config.getCharsetName());
                res.setMethod(config.getMethod());
                res.setConnectTimeout(config.getConnectTimeout());
                res.setReadTimeout(config.getReadTimeout());
                res.setAutoDirect(config.isAutoRedirect());
                res.setNeedAuthServer(config.isNeedAuthServer());
                res.setContentType(config.getContentType());
            }
        }
        //default method : GET; if body not null: POST
        if(res.getMethod() == null){
            // With no method configured, a null body gives GET and a body such as "a=1" gives
            // POST.
            res.setMethod(res.getBody() == null ? EHttpMethod.GET : EHttpMethod.POST);
        }
         
        return res;
    }
    
    
    /**
     * Takes the read lock, so checks can run in parallel but wait while any item is inside a
     * write-locked finishing section.
     */
    private boolean isCurRequestValid(){
        ReentrantReadWriteLock.ReadLock lock = OPERATE_LOCK.readLock();
        try {
            lock.lock();
            return this.isValid;
        } finally {
            lock.unlock();
        }
    }

}
