/*
 * Push plugin whose constructor starts SDKWrapper initialization on the main thread and then
 * requests an HMS push token. Init outcomes go to PushWrapper.onActionResult through actionResult.
 * The token request's handler only logs its return code; getToken reads the token from SDKWrapper,
 * where HuaweiPushReceiver.onToken stores it, so the token is only available after that callback
 * has run.
 */
package com.belsalix.xsdk.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfacePush;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.PushWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class PushAdapter implements InterfacePush {
	
	private static final String LOG_TAG = "huawei.PushWrapper";

	private Activity mActivity = null;
	/**
	 * Static so callbacks report against it; each constructor overwrites it.
	 */
	private static PushAdapter mInstance = null;
	private static boolean mDebug = false;
    boolean mInited = false;
	
	public PushAdapter(Context context) {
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
                // Reports 0 when the init callback succeeds, and 1 when it fails or when initSDK
                // returns false right away.
                if (!SDKWrapper.getInstance().initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {

					@Override
					public void onSuccessed(int ret, String msg) {
						actionResult(0, msg);
					}

					@Override
					public void onFailed(int ret, String msg) {
						actionResult(1, msg);
					}
                })) {
                	actionResult(1, "SDKWrapper.getInstance().initSDK return false");
                }
                // The token is requested after initSDK whatever initSDK returned.
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                    	logD("===========>>>>" + rtnCode);
                    }
                });
            }
        });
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
	
	@Override
	public String getToken() {
		return SDKWrapper.getInstance().getPushToken();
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
    
    @Override
	public boolean isSupportFunction(String name){
		// Matches by name against all public methods, inherited ones included, so overloads are
		// not told apart.
		Method[] methods = PushAdapter.class.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(name)) {
				return true;
			}
		}
		
		return false;
	}
    
    @Override
	public void deleteToken(){
	}
	
	/**
	 * Sends init outcomes to PushWrapper under the static instance.
	 */
	public void actionResult(int ret, String msg){
		logD("actionResult code=" + ret + " msg=" + msg);
		PushWrapper.onActionResult(mInstance, ret, msg);
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;		
	}

}
