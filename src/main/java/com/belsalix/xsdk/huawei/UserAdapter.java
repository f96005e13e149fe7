/*
 * Implements the user-plugin interface by passing calls to the SDKWrapper singleton and reporting
 * each outcome to UserWrapper as a numeric action code. The constructor records itself as the
 * static instance and then starts init with the developer info. Init success maps to code 0 and
 * init failure to code 1. login uses code 2 on success, passes failure codes through, and reports
 * 6 when init is not done. The real-name methods delegate to the wrapper, which reports code 18
 * back through getmInstance.
 */
package com.belsalix.xsdk.huawei;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser {

	private static final String LOG_TAG = "huawei."
			+ UserAdapter.class.getSimpleName();

	private Activity mActivity = null;

	public UserAdapter(Context context) {
		// The context must be an Activity, or the cast throws.
		mActivity = (Activity) context;
		// Set before configDeveloperInfo, so initSDK receives this object as the adapter and
		// actionResult reports for it.
		mInstance = this;
		configDeveloperInfo(PluginWrapper.getDeveloperInfo());
	}

	public void configDeveloperInfo(final Hashtable<String, String> curDevInfo) {
		Runnable r = new Runnable() {
			public void run() {
				if (!SDKWrapper.getInstance().initSDK(
						mActivity,
						curDevInfo,
						mInstance,
						new ILoginCallback() {
							@Override
							public void onSuccessed(int ret, String msg) {
								// A successful init maps to code 0 and a failed one to code 1.
								actionResult(0, msg);
							}

							@Override
							public void onFailed(int ret, String msg) {
								actionResult(1, msg);
							}
						})) {
					actionResult(1,
							"SDKWrapper.getInstance().initSDK return false");
				}
			}
		};
		PluginWrapper.runOnMainThread(r);
	}

	/**
	 * Reads the keys area, rank, role and sociaty; a missing key leaves its field null.
	 */
	public void setUserInfo(final Hashtable<String, String> info) {
		Runnable r = new Runnable() {
			public void run() {
				// Player info is saved only after login; otherwise the call does nothing.
				if (SDKWrapper.getInstance().isLoggedIn()) {
					GamePlayerInfo playerInfo = new GamePlayerInfo();
					playerInfo.area = info.get("area");
					playerInfo.rank = info.get("rank");
					playerInfo.role = info.get("role");
					playerInfo.sociaty = info.get("sociaty");
					HMSAgent.Game.savePlayerInfo(
							playerInfo,
							new SaveInfoHandler() {

								// The save result is not used.
								@Override
								public void onResult(int retCode) {
								}
							});
				}
			}
		};
		PluginWrapper.runOnMainThread(r);
	}

	/**
	 * Only the code is forwarded; listeners always get an empty message.
	 */
	public void actionResult(int result, String msg) {
		UserWrapper.onActionResult(mInstance, result, "");
	}

	public void realNameRegisterQuery(){
		SDKWrapper.getInstance().realNameRegisterQuery();
	}

	public void realNameRegister(){
		SDKWrapper.getInstance().realNameRegister();
	}
	/**
	 * Meaningful only after action code 18 has been reported for a query.
	 */
	public boolean getRealNameRegisterQueryResult(){
		return SDKWrapper.getInstance().getRealNameRegisterQueryResult();
	}

	public void login() {
		Runnable r = new Runnable() {
			public void run() {
				if (SDKWrapper.getInstance().isInited()) {
					SDKWrapper.getInstance().userLogin(mActivity,
							new ILoginCallback() {

								@Override
								public void onSuccessed(int ret, String msg) {
									actionResult(2, msg);
								}

								@Override
								public void onFailed(int code, String msg) {
									// Failure codes from the wrapper pass through unchanged, for
									// example 5 when the network is unreachable.
									actionResult(code, msg);
								}
							});
				} else {
					// Reports 6 and then restarts the connect. That connect queues no callback, so
					// the caller must call login again once init succeeds.
					actionResult(6, "");
					SDKWrapper.getInstance().initSDK();
					
					logD("invoked SDKWrapper.getInstance().initSDK()");
				}

			}
		};
		PluginWrapper.runOnMainThread(r);
	}

	public boolean isLoggedIn() {
		return SDKWrapper.getInstance().isLoggedIn();
	}

	public String getUserId() {
		return SDKWrapper.getInstance().getUserId();
	}

	public String getAccessToken() {
		return SDKWrapper.getInstance().getAccessToken();
	}

	public void setDebugMode(boolean debug) {
		logD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	public String getSDKVersion() {
		return SDKWrapper.getInstance().getSDKVersion();
	}

	public String getPluginVersion() {
		return SDKWrapper.getInstance().getPluginVersion();
	}

	public String getPluginName() {
		return SDKWrapper.getInstance().getPluginName();
	}

	public void logout() {
	}

	public boolean canSwitchAccount() {
		return false;
	}

	public boolean isSupportFunction(String funcName) {
		// Matches any public method name, inherited ones included, so "login" and "toString" both
		// return true while a private name returns false.
		Method[] methods = UserAdapter.class.getMethods();
		for (Method m : methods)
			if (m.getName().equals(funcName))
				return true;
		return false;
	}

	protected void logE(String msg, Exception e) {

		if (e == null)
			PluginHelper.logE(LOG_TAG, msg);
		else
			PluginHelper.logE(LOG_TAG, msg, e);

	}

	protected void logD(String msg) {
		try {

			PluginHelper.logD(LOG_TAG, msg);

		} catch (Exception e) {

			logE("logD error", e);

		}

	}

	/**
	 * Set by each constructor call, so it stays null until an adapter is built and then refers to
	 * the last one built.
	 */
	private static UserAdapter mInstance;

	public static UserAdapter getmInstance() {
		return mInstance;
	}

}
