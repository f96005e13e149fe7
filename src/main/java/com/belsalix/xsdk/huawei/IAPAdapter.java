/*
 * Payment plugin that connects the game's IAP interface to the HMS pay API. The constructor stores
 * the activity, registers itself as the static instance and starts SDKWrapper initialization on
 * the main thread. payForProduct checks init state, network and the product map before payInSDK
 * builds a PayReq and submits it. Every outcome goes through payResult to IAPWrapper.onPayResult
 * as a numeric code tagged with mInstance, so results are reported against the most recently
 * constructed adapter.
 */
package com.belsalix.xsdk.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.belsalix.xsdk.IAPWrapper;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;

public class IAPAdapter implements InterfaceIAP {
	
	private static final String LOG_TAG = "huawei.IAPAdapter";

	private Activity mActivity = null;
	/**
	 * Static so callbacks can report against it; each constructor overwrites it.
	 */
	private static IAPAdapter mInstance = null;
	private static boolean mDebug = false;
	
	/**
	 * The context must be an Activity or the cast throws; initialization starts at once with
	 * PluginWrapper's developer info.
	 */
	public IAPAdapter(Context context) {
		mActivity = (Activity)context;
		mInstance = this;
		
		configDeveloperInfo(PluginWrapper.getDeveloperInfo());
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		final Hashtable<String, String> curDevInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reports 5 when the init callback succeeds, and 6 when it fails or when initSDK
                // returns false right away.
                if (!SDKWrapper.getInstance().initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {

					@Override
					public void onSuccessed(int ret, String msg) {
						payResult(5, msg);
					}

					@Override
					public void onFailed(int ret, String msg) {
						payResult(6, "initSDK failed! " + msg);
					}
                })) {
                	payResult(6, "SDKWrapper.getInstance().initSDK return false");
                }
            }
        });
	}
	
	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
		final Hashtable<String, String> curInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	
                SDKWrapper sdkWrapper = SDKWrapper.getInstance();
                
                // Checks run in order: not initialized reports 6, no network 3, missing product
                // map 1.
                if(!sdkWrapper.isInited()){
                	payResult(6, "inited fialed!");
                	return;
                }
                
        		if (!PluginHelper.networkReachable(mActivity)) {
        			payResult(3,"Network not available!");
        		    return;
        		}
                
        		if (curInfo == null) {
        			payResult(1,"ProductInfo error!");
        			return;
        		}
                
        		//在SDK内支付
        		payInSDK(curInfo);
        		return;
        		
            }
        });
	}
	
	/**
	 * Reads RequestId or else product_id, ProductName or else product_name, and ProductDesc or
	 * else product_name again. A missing Amount becomes 0, and a non-numeric one throws
	 * NumberFormatException.
	 */
	private void payInSDK(Hashtable<String, String> cpInfo){
		String orderId = null;
		if (cpInfo.get("RequestId") != null)
		{
			orderId = cpInfo.get("RequestId");
		}
		else
		{
			orderId = cpInfo.get("product_id");
		}

		float amount = 0;
		if (cpInfo.get("Amount") != null)
		{
			amount = Float.parseFloat(cpInfo.get("Amount"));
		}
		
		String productName = null;
		if (cpInfo.get("ProductName") != null)
		{
			productName = cpInfo.get("ProductName");
		}
		else
		{
			productName = cpInfo.get("product_name");
		}
		
		String productDesc = null;
		if (cpInfo.get("ProductDesc") != null)
		{
			productDesc = cpInfo.get("ProductDesc");
		}
		else
		{
			productDesc = cpInfo.get("product_name");
		}
		
		// Without a Sign entry the request fails with code 1 and the pay API is not called.
		if(cpInfo.get("Sign") != null)
		{
			final String sign = cpInfo.get("Sign");
			PayReq request = new PayReq();
			request.productName = productName;
			request.productDesc = productDesc;
			request.merchantId = SDKWrapper.getInstance().getPayID();
			request.applicationID = SDKWrapper.getInstance().getAppID();
			// Two decimals in Locale.US keep a dot separator on any device locale: 6 becomes
			// "6.00", 0.5 becomes "0.50".
			request.amount = String.format(Locale.US, "%.2f", amount);
			request.requestId = orderId;
			request.country = "CN";
			request.currency = "CNY";
			request.sdkChannel = 1;
			request.urlVer = "2";
			
			request.merchantName = "Example Merchant";
			request.serviceCatalog = "X6";
			request.extReserved = "k7";
			request.sign = sign;
			// The pay call is posted to the main thread again; request is captured by the
			// anonymous class, so it must stay effectively final.
			PluginWrapper.runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
    			HMSAgent.Pay.pay(request, new PayHandler() {
					
					@Override
					public void onResult(int rtnCode, PayResultInfo payResultInfo) {
						// Only rtnCode 0 with a non-null result reports 0; every other code
						// reports 1, and only the last branch logs the code.
						if(rtnCode == 0 && payResultInfo != null){
							payResult(0, "");
						}
						else if (rtnCode == -1005 || rtnCode == 30002 || rtnCode == 30005) {
							payResult(1, "");
						} else {
							logD("game pay: onResult: pay fail=" + rtnCode);
							payResult(1, "");
						}
						
					}
				});
	            }
	            });
			
		}
		else
		{
			payResult(1, "");
		}

		return;
	}
	
	/**
	 * Returns the SDKWrapper app ID.
	 */
	public String getOrderInfo(){
		return SDKWrapper.getInstance().getAppID();
	}
	
	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return SDKWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return SDKWrapper.getInstance().getPluginVersion();
	}
	
	@Override
	public String getPluginName() {
		return SDKWrapper.getInstance().getPluginName();
	}
	
	public String getPlatform() {
		return SDKWrapper.getInstance().getPlatform();
	}
	
	protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }
    
    /**
     * Sends every payment and init outcome to IAPWrapper under the static instance.
     */
    private void payResult(int ret, String msg){
    	logD("payResult: " + ret + " msg : " + msg);
    	IAPWrapper.onPayResult(mInstance, ret, msg);
    }
	
	/**
	 * Checks by name against all public methods, inherited Object ones included, so
	 * "payForProduct" and "toString" both return true, and overloads are not told apart.
	 */
	@Override
	public boolean isSupportFunction(String name) {
		Method[] methods = IAPAdapter.class.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

}
