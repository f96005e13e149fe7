/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 * It makes its own answers and gives them on the main thread; each call is written to the Android
 * log under the tag HMSAgent. Payment answers "not paid" unless a test's own call sets another
 * answer.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {

	private static final String TAG = "HMSAgent";

	private static Context sContext;

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static boolean init(Application app) {
		sContext = app.getApplicationContext();
		log("init");
		return true;
	}

	public static void connect(Activity activity, final ConnectHandler handler) {
		log("connect");
		answer(new Runnable() {
			public void run() {
				handler.onConnect(0);
			}
		});
	}

	public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
		log("checkUpdate");
		if (handler != null) {
			answer(new Runnable() {
				public void run() {
					handler.onResult(0);
				}
			});
		}
	}

	public static final class Game {
		public static final String ACTION_CERTIFICATION = "com.huawei.hms.game.CERTIFICATION";

		private static int sLoginResult = 0;
		private static int sAdault = 1;
		private static int sCertificationIntentResult = 0;

		/** For tests: the code login answers with. */
		public static void setLoginResult(int code) {
			sLoginResult = code;
		}

		/** For tests: what hasAdault answers, -1 for a player not certified yet. */
		public static void setAdault(int adault) {
			sAdault = adault;
		}

		/** For tests: the code getCertificationIntent answers with; any other than 0 brings no intent. */
		public static void setCertificationIntentResult(int code) {
			sCertificationIntentResult = code;
		}

		public static void login(final LoginHandler handler, int forceLogin) {
			final int code = sLoginResult;
			final String playerId = code == 0 ? "player-" + UUID.randomUUID() : null;
			log("login -> " + code + " playerId=" + playerId);
			answer(new Runnable() {
				public void run() {
					handler.onResult(code, playerId == null ? null : new GameUserData(playerId));
				}
			});
		}

		public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
			log("savePlayerInfo area=" + info.area + " rank=" + info.rank + " role=" + info.role
					+ " sociaty=" + info.sociaty);
			answer(new Runnable() {
				public void run() {
					handler.onResult(0);
				}
			});
		}

		public static void showFloatWindow(Activity activity) {
			log("showFloatWindow");
		}

		public static void hideFloatWindow(Activity activity) {
			log("hideFloatWindow");
		}

		public static void getCertificationInfo(final GetCertificationInfoHandler handler) {
			final int adault = sAdault;
			log("getCertificationInfo -> hasAdault=" + adault);
			answer(new Runnable() {
				public void run() {
					handler.onResult(0, new PlayerCertificationInfo(0, adault));
				}
			});
		}

		public static void getCertificationIntent(final GetCertificationIntentHandler handler) {
			final int code = sCertificationIntentResult;
			log("getCertificationIntent -> " + code);
			answer(new Runnable() {
				public void run() {
					handler.onResult(code, code == 0 ? new CertificateIntentResult(new Intent(ACTION_CERTIFICATION)) : null);
				}
			});
		}
	}

	public static final class Pay {
		/** The order was not paid. */
		public static final int NOT_PAID = 30002;

		private static int sPayResult = NOT_PAID;

		/** For tests only: the code pay answers with; 0 is paid. */
		public static void setPayResult(int code) {
			sPayResult = code;
		}

		public static void pay(PayReq req, final PayHandler handler) {
			final int code = sPayResult;
			log("pay -> " + code + " productName=" + req.productName + " amount=" + req.amount
					+ " merchantId=" + req.merchantId + " applicationID=" + req.applicationID
					+ " requestId=" + req.requestId + " sign=" + req.sign);
			answer(new Runnable() {
				public void run() {
					handler.onResult(code, code == 0 ? new PayResultInfo() : null);
				}
			});
		}
	}

	public static final class Push {
		public static void getToken(final GetTokenHandler handler) {
			final String token = "token-" + UUID.randomUUID();
			log("getToken -> 0 token=" + token);
			answer(new Runnable() {
				public void run() {
					handler.onResult(0);
					sContext.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
							.setPackage(sContext.getPackageName())
							.putExtra(PushReceiver.EXTRA_TOKEN, token));
				}
			});
		}
	}
}
