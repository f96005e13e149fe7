package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.convert.CovertRuntimeException;
import com.lanraren.tools.libs.http.convert.IConvert;
import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpLog.ELogType;
import com.lanraren.tools.libs.http.utils.SeqUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/*****.
 * http client base request object
 *
 */
public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";
    
    /*****. result errorcode, default is EErrorCode.SUCCESSS***/
    protected EErrorCode errorCode = EErrorCode.SUCCESSS;
    
    /*****. result errordesc, default is null***/
    protected String errorDesc = null;
    
    /*****. request id, default is null***/
    private String requestId = null;
    
    /*****. request url***/
    private String url;
  
    /*****. request url params***/
    private Map<String, String> urlParams = null;  
    
    /*****. request http head params  ***/
    private Map<String, String> reqHeaderParams = null;
    
    /*****. response http head params***/
    private Map<String, String> resHeaderParams;
    
    /*****. response http status***/
    private int resHttpStatus = 200;
    
    /*****. request body.***/
    private Object  reqBodyObj = null;
    
    /*****. http server connect configure.***/
    private HttpConfig httpConfig = new HttpConfig();
     
    /*****. request convert list,deal with httpreq's body.***/
    private List<IConvert> convertsIn = new ArrayList<IConvert>();
    
    /*****. response convert list,deal with the http response.***/
    private List<IConvert> convertsOut = new ArrayList<IConvert>();
       
    /**constructor.
     * 
     * @param url : http url such as : http://localhost...
     */
    protected BaseRequest(String url){
    	if(url == null){
    		throw new IllegalArgumentException("url can't be null!!!");
    	}
    	
    	this.url = url;
    	genReqID();
    }
    
    /**getHttpConfig.
     * 
     * @return : http server connect configure.
     */
    public final HttpConfig getHttpConfig() {
    	return httpConfig;
    }

    
    /**getRequestId.
     * 
     * @return : request id
     */
    public final String getRequestId(){
    	return requestId;
    }
    
    /**toString.
     * 
     * @return : request information.
     */
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("{\n");
    	sb.append("url:"+url);
    	sb.append("\nurlParams:"+urlParams);
    	sb.append("\nheaderParams:"+reqHeaderParams);
    	sb.append("\nbody:"+reqBodyObj+"\n}");
    	return sb.toString();
    }
    
    /**setUrlParam.
     * 
     * @param key : param's key.
     * @param value : param's value.
     */
    public final void setUrlParam(String key,String value){
    	if(urlParams == null)
    		urlParams = new HashMap<String, String>();
    	
    	urlParams.put(key, value);
    }
    
    /**setHeaderParam.
     * 
     * @param key : param's key.
     * @param value : param's value.
     */
    public final void setReqHeaderParam(String key,String value){
    	if(reqHeaderParams == null)
    		reqHeaderParams = new HashMap<String, String>();
    	
    	reqHeaderParams.put(key, value);
    }

    /**setBody.
     * 
     * @param obj : request object
     */
    public final void setReqBodyObject(Object obj){
    	reqBodyObj = obj;
    }

    /**setParamsConvert.
     * 
     * @param converts : request params convert.
     */
    public final void setReqConvert(IConvert... converts){
    	convertsIn.clear();
    	if(converts!= null){
    		for(IConvert convert : converts){
    			convertsIn.add(convert);
    		}
    	}
    }
    
    /**setHandlerConvert.
     * 
     * @param converts : request handler convert.
     */
    public final void setResConvert(IConvert... converts){
    	convertsOut.clear();
    	if(converts != null){
    		for(IConvert convert : converts){
    			convertsOut.add(convert);
    		}
    	}
    }
    
    /**
     * contruct request url with urlParams, each key and value encoded in the config's charset.
     * 
     * @return full url.
     */
    final String getFullUrl(){
    	
    	StringBuilder sb = new StringBuilder(this.url);
    	
    	if(urlParams != null){
    		//url end with '?' or end with '&' 
    		if(!url.endsWith("?") && !url.endsWith("&")){
    			if(url.contains("?"))
    				sb.append('&');
    			else 
    				sb.append('?');
    		}
    		   		
    		Charset charset = Charset.forName(httpConfig.getCharsetName());
    		Set<Entry<String,String>> entrySet = urlParams.entrySet();
    		
    		if(entrySet != null){
		    	for(Entry<String,String> entry:entrySet){
		    		if(entry != null && entry.getValue() != null){
		    			sb.append(URLEncoder.encode(entry.getKey(), charset));
		    			sb.append("=");
		    			sb.append(URLEncoder.encode(entry.getValue(), charset));
		    			sb.append("&");
		    		}
		    	}
    		}
    	}
    	
    	return sb.toString();
    }
    
    final Map<String, String> getReqHeaderParams(){
    	return reqHeaderParams;
    }
    
    /** get request body.
     * 
     * @return : request's body.
     * @throws CovertRuntimeException 
     */
    final String getReqBody() throws CovertRuntimeException{
    	Object body = reqBodyObj;
    	
    	boolean covertOK = false;
    	String convertErrMsg = null;
    	
    	try{
    		for(IConvert convert : convertsIn){
    			if(convert != null)
    				body = convert.convert(body);
    		}
    		covertOK = true;
    	}catch(CovertRuntimeException e){
    		// Any converter failure is rethrown with its message wrapped, so callers see a single
    		// error type.
    		covertOK = false;
    		convertErrMsg = e.getMessage();
    	}
    	
    	if(!covertOK){
    		throw new CovertRuntimeException("request param convet error:" + convertErrMsg);
    	}
    	
    	// A null body is allowed and later selects GET when no method is configured.
    	if( body == null || body instanceof String ){
    		return (String)body;
    	}else{
    		throw new CovertRuntimeException("request last convet not retun String.");
    	}
    }


    
    /**genRequestId.
     * 
     */
    private void genReqID(){
    	requestId = SeqUtils.getSeq();
    }
    
    /**getErrorCode.
     * 
     * @return : result errorcode
     */
    public final EErrorCode getErrorCode() {
    	return errorCode;
    }
    
    /**getErrorDesc.
     * 
     * @return : result errordesc
     */
    public final String getErrorDesc() {
    	return errorDesc;
    }
    
    
    public final Map<String, String> getResHeaderParams() {
    	return resHeaderParams;
    }
    
    public final int getHttpStatus() {
    	return resHttpStatus;
    }
       
    /**parse.
     * 
     * @param res : http response.
     */
    public final void parse(HttpRes res){
    	HttpLog.log(ELogType.D, TAG, "res:" + res);
    	callBackError(res.getErrCode(), res.getErrDesc());
    	onHttpResParser(res);
    }
      
    /** convert http response to result object.
     * 
     * @param res : http response.
     */
    private void onHttpResParser(HttpRes res){  	
    	//set the result object
    	Object obj = res;
    	 
		//http head
    	resHeaderParams = res.getHeaders();
    	
    	resHttpStatus = res.getStatusCode();
    	   	
    	//convert httpres object
    	for(IConvert con:convertsOut){
    		// Converters run in order, each receiving the previous output, starting from the raw
    		// HttpRes; a converter exception is not caught here and goes to the caller.
    		if(con != null) 
    			obj = con.convert(obj);
    	}
    	
    	onHttpResObject(obj);
    }
    
    /**callBackError.
     * 
     * @param code : errocode from  http's server response
     * @param msg : errordesc from  http's server response.
     */
    private void callBackError(EErrorCode code,String msg){
    	errorCode = code;
    	
    	// Descriptions accumulate across calls, joined by " -> ", so a cancel after an earlier
    	// result keeps both messages.
    	errorDesc = errorDesc == null ? msg : (errorDesc + " -> "+ msg);
    	
    	if(!EErrorCode.SUCCESSS.equals(errorCode)){
    		HttpLog.log(ELogType.E, TAG, "errorCode:"+errorCode+ " errorDesc:"+errorDesc);
    	}
    }
    
    /**onHttpResObject.
     * 
     * @param res
     */
    protected abstract void onHttpResObject(Object res);
    
}
