package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpLog.ELogType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/****
 * http tool.
 */
public final class HttpTool {
            
    /******.
     * TAG
     */ 
    private static final String TAG = "HttpTool";
    
    /******.
     * INST
     */ 
    public static final HttpTool INST = new HttpTool();
     
    /******.
     * a fixed thread pool
     */ 
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);
    
    /******.
     * onGoing Requests
     */
    private Map<String ,RequestItem<? extends BaseRequest>> onGoingRequests = new HashMap<String ,RequestItem<? extends BaseRequest>>();
   
    
    private HttpTool(){};
   
    
    /******.
     * cancel a request by requestId
     * @return  true if the request was ongoing and is being canceled, false if not found.
     */
    public boolean cancel(final String requestId){
       // Removing first means a second cancel of the same id returns false, and the pool task's
       // later remove leaves a new request with the same id in place.
       final RequestItem reqItem = removeFromOnGoingRequests(requestId);
       if(reqItem == null){
           return false;
       }
       
       // Cancel runs on its own thread so the caller does not block on closing the connection or
       // on the listener callback.
       Thread th = new Thread(){
           public void run() {
               HttpLog.log(ELogType.D, TAG, "begin to cancel the request: "+requestId);
               reqItem.cancel();             
               HttpLog.log(ELogType.D, TAG, "end to cancel the request: "+requestId);
           }; 
       };
       th.start();
       return true;
   }  
    
    /*****.
     * Sends the request synchronously and returns it with the result filled in.
     * The request can't be null, otherwise an IllegalArgumentException is thrown.
     */
    public <T extends BaseRequest> T synchSend(T request){
        if(request == null){
            throw new IllegalArgumentException("In synchSend request or result can't be null.");
        }
        
        RequestItem<T> reqItem = new RequestItem<T>(request, null);
        reqItem.doRequest();
        return reqItem.getRequest();    
    }
        
    /*****.
     * you can use HttpTool.cancel(String requestId) method to cancel the request.
     * In this method the request can't be NULL, otherwise an IllegalArgumentException is thrown.
     * If the request id have been used at a onGoing request, return false
     * @param request
     * @param listener  called when the request is done, may be null.
     * @return
     */
    public <T extends BaseRequest> boolean asynchSend(final T request, IHttpListener<T> listener){
        if(request == null){
            throw new IllegalArgumentException("In asynchSend request or result can't be null.");
        }

        HttpLog.log(ELogType.D, TAG, "begin to asynchSend the request: "+request.getRequestId());
        
        // Early check only; addToOnGoingRequests repeats it under the lock so two racing sends
        // with one id cannot both register.
        if(getFromOnGoingRequests(request.getRequestId()) != null){
            return false;
        }    
        
        final RequestItem reqItem = new RequestItem<T>(request, listener);
        if(!addToOnGoingRequests(reqItem)){
            return false;
        }   
        
        // Requests run on a shared pool of 6 threads; more concurrent sends queue until a thread
        // is free.
        fixedThreadPool.execute(new Runnable() { 
            public void run() {
                try {
                    reqItem.doRequest();
                } finally {
                    //remove the request when done, unless a new one took its id after a cancel.
                    removeFromOnGoingRequests(reqItem);
                }
                HttpLog.log(ELogType.D, TAG, "end to asynchSend the request: "+request.getRequestId());
            }
        });   
        
        return true;
    }
    

    private synchronized boolean addToOnGoingRequests(RequestItem<? extends BaseRequest> reqItem){
        String reqId = reqItem.getRequest().getRequestId();
        if(onGoingRequests.get(reqId) != null){
            return false;
        }else{
            onGoingRequests.put(reqId, reqItem);
            return true;
        }
    }
    
    private synchronized RequestItem<? extends BaseRequest> removeFromOnGoingRequests(String requestid){
        return onGoingRequests.remove(requestid);
    }
    
    private synchronized void removeFromOnGoingRequests(RequestItem<? extends BaseRequest> reqItem){
        onGoingRequests.remove(reqItem.getRequest().getRequestId(), reqItem);
    }
    
    private synchronized RequestItem<? extends BaseRequest> getFromOnGoingRequests(String requestid){
        return onGoingRequests.get(requestid);
    }

}
