/*
 * A single shared object that connects the app to the HMS agent, keeps the developer config, and
 * holds the init, login and real-name certification state for the user adapter. The first initSDK
 * call with device info reads the config, queues its callback and posts a connect to the main
 * thread, and the connect result is handed to every queued callback. userLogin needs a finished
 * init and a reachable network, starts an update check and then the game login, whose first
 * success stores the player id. The float window is shown at init and then hidden and shown again
 * as the activity pauses and resumes. A certification query stores its answer in a flag and then
 * tells UserAdapter with action code 18.
 */
package com.belsalix.xsdk.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SDKWrapper {

	private static final String LOG_TAG = "huawei."
			+ SDKWrapper.class.getSimpleName();

	private static final String PLT_NAME = "HMS_SDK";
	private static final String PLUGIN_NAME = "HuaWei";
	private static final String PLUGIN_VERSION = "1.2.0";
	private static final String SDK_VERSION = "2.6.3";
	
	/**
	 * These config fields are filled from devInfo by the call that starts a connect, and stay null
	 * until then; a missing key also leaves its field null.
	 */
	private String mHuaweiAppId;
	private String mHuaweiPayId;
	private String mHuaweiAppKeyprv;
	private String mHuaweiAppKeypup;
	private String mIAPDebugCallbackUrl;
	private String mCheckTokenUrl;

	/**
	 * Set to true when the last certification query returned info with a status and hasAdault()
	 * equal to -1, and set to false for any other such answer.
	 */
	private boolean realNameRegisterQuery = false;
	
	private String mUid;
	private String mAccessToken;
	private String mPushToken = "";

	private boolean mDebug;
	private boolean mInited;
	/**
	 * Set to false at the start of each login run and set to true by its first successful result,
	 * so later duplicate successes are dropped.
	 */
	private boolean mLoggedIn;

	private Activity mActivity = null;
	private ILoginCallback mLoginCallback = null;
	/**
	 * Holds the callbacks waiting on the pending connect; a list that is not empty means a connect
	 * is already in flight.
	 */
	private List<ILoginCallback> mInitCallbacks = new ArrayList<ILoginCallback>();
	private UserAdapter mUserAdapter;
	private IAPAdapter mIAPAdapter;
	private static SDKWrapper mInstance;

	public static SDKWrapper getInstance() {
		if (mInstance == null)
			mInstance = new SDKWrapper();
		return mInstance;
	}

	/**
	 * Keeps the adapter on every call, even after init, so the user and IAP adapters can each
	 * register in turn. Device info is read only by a call that starts a connect. The callback
	 * gets the init result: at once when already inited, else from the connect.
	 */
	public boolean initSDK(Activity ctx, Hashtable<String, String> devInfo,
			Object adapter, ILoginCallback callback) {
		if (adapter instanceof InterfaceUser)
			mUserAdapter = (UserAdapter) adapter;
		else if (adapter instanceof InterfaceIAP)
			mIAPAdapter = (IAPAdapter) adapter;

		// Once inited, a call is answered at once and never queued.
		if (mInited) {
			callback.onSuccessed(0, "init success");
			return true;
		}
		mInitCallbacks.add(callback);
		// While a connect is under way, a later call only waits for its result.
		if (mInitCallbacks.size() > 1)
			return true;
		mActivity = ctx;
		mHuaweiAppId = devInfo.get("HuaweiAppId");
		mHuaweiPayId = devInfo.get("HuaweiPayId");
		mHuaweiAppKeyprv = devInfo.get("HuaweiAppPrvKey");
		mHuaweiAppKeypup = devInfo.get("HuaweiAppPupKey");
		mCheckTokenUrl = devInfo.get("HuaweiCheckTokenUrl");
		mDebug = PluginHelper.getDebugMode();
		// The connect runs later on the main thread; its result goes to the callback.
		initSDK();

		HMSAgent.Game.showFloatWindow(mActivity);

		// Each call that starts a connect adds its own listener.
		setPluginListener();

		return true;
	}

	/**
	 * Posts a connect without queueing a callback. If the list is empty, the result sets mInited
	 * and reaches no one, so a caller retrying this way must check isInited later.
	 */
	public void initSDK() {
		Runnable r = new Runnable() {
			public void run() {
				HMSAgent.connect(mActivity, new ConnectHandler() {
					@Override
					public void onConnect(int rtnCode) {
						if (rtnCode == 0) {
							mInited = true;
						}
						for (ILoginCallback callback : mInitCallbacks) {
							if (rtnCode == 0)
								callback.onSuccessed(rtnCode, "init success");
							else
								callback.onFailed(rtnCode, "connect failed");
						}
						// Clearing lets a later initSDK call start a fresh connect after a
						// failure: a failed first call empties the list, so the next call sees a
						// size of 1 and connects again.
						mInitCallbacks.clear();
					}
				});
			}
		};

		PluginWrapper.runOnMainThread(r);
	}

	private void checkUpdate() {
		HMSAgent.checkUpdate(mActivity, null);
	}

	private void setPluginListener() {
		logD("setPluginListener");
		PluginWrapper.addListener(new PluginListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {

			}

			@Override
			public void onDestroy() {
			}

			@Override
			public void onNewIntent(Intent intent) {
			}

			@Override
			public void onPause() {
				HMSAgent.Game.hideFloatWindow(mActivity);
			}

			@Override
			public void onResume() {
				HMSAgent.Game.showFloatWindow(mActivity);
			}

			@Override
			public void onStop() {

			}

			@Override
			public void onRestart() {

			}

		});
	}

	public boolean isInited() {
		return mInited;
	}

	/**
	 * The callback is stored in a field, so a newer login call replaces an older one's callback,
	 * and all results, including those from onChange, go to the latest one.
	 */
	public void userLogin(final Activity ctx, final ILoginCallback callback) {
		mLoginCallback = callback;

		Runnable r = new Runnable() {
			public void run() {
				mLoggedIn = false;
				if (!isInited()) {
					// Failures on each login path report code 5.
					mLoginCallback.onFailed(5, "inited fialed!");
					return;
				}

				if (!PluginHelper.networkReachable(mActivity)) {
					mLoginCallback.onFailed(5, "Network not available!");
					return;
				}

				checkUpdate();

				HMSAgent.Game.login(new LoginHandler() {

					@Override
					public void onResult(int retCode, GameUserData userData) {
						if (retCode == 0 && userData != null) {
							// A second success that arrives before the next login run starts is
							// ignored.
							if (mLoggedIn)
								return;
							mLoggedIn = true;
							mUid = userData.getPlayerId();
							// No access token is kept, so getAccessToken returns an empty string
							// after login.
							mAccessToken = "";
							mLoginCallback.onSuccessed(2, "init success");
						} else {
							logD("game login: onResult: retCode=" + retCode);
							mLoginCallback.onFailed(5, "");
						}
					}

					@Override
					public void onChange() {
						logD("game login: login changed!");
						// A login change starts the whole flow again, which resets mLoggedIn and
						// checks for updates again.
						userLogin(mActivity, mLoginCallback);
					}
				}, 1);
			}
		};

		PluginWrapper.runOnMainThread(r);
	}

	private void getCertificationInfo() {
		HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
			@Override
			public void onResult(int retCode,
					PlayerCertificationInfo certificationInfo) {
				// With no info or no status, the flag keeps its old value and UserAdapter is not
				// notified.
				if (certificationInfo == null)
					return;
				if (certificationInfo.getStatus() == null)
					return;
				if (certificationInfo.hasAdault() == -1) {
					// not verified yet: start the real-name certification flow
					realNameRegisterQuery = true;
					realNameRegister();
				} else {
					realNameRegisterQuery = false;
				}
				// The flag is set before the notify, so a listener that reads
				// getRealNameRegisterQueryResult on code 18 sees the new answer.
				UserAdapter.getmInstance().actionResult(18, "");
			}
		});
	}

	/**
	 * The answer comes back later; read it with getRealNameRegisterQueryResult after action code
	 * 18.
	 */
	public void realNameRegisterQuery() {
		getCertificationInfo();
	}

	public boolean getRealNameRegisterQueryResult() {
		return realNameRegisterQuery;
	}

	public void realNameRegister() {
		HMSAgent.Game
				.getCertificationIntent(new GetCertificationIntentHandler() {
					@Override
					public void onResult(int retCode,
							CertificateIntentResult intentResult) {
						// A failed request brings no intent: its code is logged and nothing starts.
						if (retCode != 0 || intentResult == null) {
							logD("getCertificationIntent: onResult: retCode=" + retCode);
							return;
						}
						Intent intent = intentResult.getCertificationIntent();
						// Starts the certification screen from the activity stored at init.
						mActivity.startActivity(intent);
					}
				});
	}

	/**
	 * Returns the value read from "HuaweiAppPupKey".
	 */
	public String getPublicKey() {
		return mHuaweiAppKeypup;
	}

	public String getAppID() {
		return mHuaweiAppId;
	}

	public String getPayID() {
		return mHuaweiPayId;
	}

	public void setLoggedIn(boolean isLoggedIn) {
		mLoggedIn = isLoggedIn;
	}

	public boolean isLoggedIn() {
		return mLoggedIn;
	}

	public String getUserId() {
		return mUid;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getPushToken() {
		return mPushToken;
	}

	public void setPushToken(String token) {
		mPushToken = token;
	}

	public String getIAPDebugCallbackUrl() {
		return mIAPDebugCallbackUrl;
	}

	protected void logE(String msg, Exception e) {

		// Uses the overload without an exception when none is given.
		if (e == null)
			PluginHelper.logE(LOG_TAG, msg);
		else
			PluginHelper.logE(LOG_TAG, msg, e);

	}

	/**
	 * A failure while logging is reported through logE, not thrown.
	 */
	protected void logD(String msg) {
		try {

			PluginHelper.logD(LOG_TAG, msg);

		} catch (Exception e) {

			logE("logD error", e);

		}

	}

	protected void logI(String msg) {
		try {

			PluginHelper.logI(LOG_TAG, msg);

		} catch (Exception e) {

			logE("logD error", e);

		}

	}

	public String getPlatform() {
		return PLT_NAME;
	}

	public String getPluginName() {
		return PLUGIN_NAME;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

}
