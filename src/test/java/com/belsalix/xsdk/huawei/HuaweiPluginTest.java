/*
 * Drives the Huawei plug-in's user, pay and push adapters against HMSAgent, whose Game and Pay
 * answers each test can set. Results are read back through ShadowLog from the lines the wrappers,
 * HMSAgent and the push receiver log. Init and most answers are posted to the main looper, so
 * tests call idle before reading them. setUp clears the plug-in singleton, fills the developer
 * info the adapters read, and sets HMSAgent to a successful login, no certification and an unpaid
 * order.
 */
package com.belsalix.xsdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belsalix.gameclientlib3.AppBaseActivity;
import com.belsalix.xsdk.PluginWrapper;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.push.PushReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The plug-in as the xsdk host drives it; results are read from the wrappers' and HMS's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPluginTest {

	private AppBaseActivity activity;

	@Before
	public void setUp() throws Exception {
		// the plug-in's singleton outlives a test in Robolectric's class loader
		Field instance = SDKWrapper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Developer info the adapters read; the IDs reappear in the pay log line and the public
		// key in getPublicKey.
		Hashtable<String, String> devInfo = PluginWrapper.getDeveloperInfo();
		devInfo.put("HuaweiAppId", "app-1");
		devInfo.put("HuaweiPayId", "pay-1");
		devInfo.put("HuaweiAppPrvKey", "prv-key");
		devInfo.put("HuaweiAppPupKey", "pub-key");
		HMSAgent.Game.setLoginResult(0);
		HMSAgent.Game.setAdault(1);
		HMSAgent.Game.setCertificationIntentResult(0);
		HMSAgent.Pay.setPayResult(HMSAgent.Pay.NOT_PAID);
		activity = Robolectric.buildActivity(AppBaseActivity.class).setup().get();
	}

	/**
	 * Messages logged under tag, oldest first.
	 */
	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static String last(String tag) {
		List<String> lines = log(tag);
		// null when nothing was logged under tag.
		return lines.isEmpty() ? null : lines.get(lines.size() - 1);
	}

	private static void idle() {
		// Runs every task posted to the main looper, where the adapters deliver their results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void noNetwork() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Builds a table from alternating keys and values; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Hashtable<String, String> info(String... kv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			t.put(kv[i], kv[i + 1]);
		}
		return t;
	}

	@Test
	public void applicationInitsHms() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof HWApplication);
		// The test application is the plug-in's HWApplication, which inits HMS on creation.
		assertTrue(log("HMSAgent").contains("init"));
	}

	@Test
	public void eachAdapterReportsItsInitAndFloatWindowFollowsPauseAndResume() {
		new UserAdapter(activity);
		new IAPAdapter(activity);
		new PushAdapter(activity);
		// Nothing is reported before the looper runs, because the init results are posted.
		assertTrue(log("UserWrapper").isEmpty());
		idle();
		assertEquals("onActionResult code=0 msg=", last("UserWrapper"));
		// The pay wrapper reports init with code 5 and a message, the other two with code 0.
		assertEquals("onPayResult code=5 msg=init success", last("IAPWrapper"));
		assertEquals("onActionResult code=0 msg=init success", last("PushWrapper"));
		assertEquals(1, log("UserWrapper").size());
		// one connect for the three adapters
		assertEquals(1, Collections.frequency(log("HMSAgent"), "connect"));
		// created after HMS is connected
		new IAPAdapter(activity);
		// Once HMS is connected, a new adapter reports init straight away, without idle.
		assertEquals(2, log("IAPWrapper").size());
		assertEquals("onPayResult code=5 msg=init success", last("IAPWrapper"));
		PluginWrapper.onPause();
		// Host pause and resume hide and show the HMS float window.
		assertEquals("hideFloatWindow", last("HMSAgent"));
		PluginWrapper.onResume();
		assertEquals("showFloatWindow", last("HMSAgent"));
	}

	@Test
	public void loginReportsTwoAndKeepsThePlayer() {
		UserAdapter user = new UserAdapter(activity);
		user.login();
		// Login before init is done fails at once with code 6.
		assertEquals("onActionResult code=6 msg=", last("UserWrapper"));
		idle();
		user.login();
		idle();
		assertEquals("onActionResult code=2 msg=", last("UserWrapper"));
		assertTrue(user.isLoggedIn());
		String asked = last("HMSAgent");
		// The logged HMS answer carries the player id that becomes the user id; no access token is
		// kept.
		assertTrue(asked.startsWith("login -> 0 playerId="));
		assertEquals(asked.substring(asked.indexOf('=') + 1), user.getUserId());
		assertEquals("", user.getAccessToken());
		assertEquals("pub-key", SDKWrapper.getInstance().getPublicKey());
	}

	@Test
	public void loginFailsWithFiveOnAFailedHmsLoginOrWithoutNetwork() {
		UserAdapter user = new UserAdapter(activity);
		idle();
		HMSAgent.Game.setLoginResult(7);
		user.login();
		idle();
		// An HMS login result other than 0 is reported as code 5 and leaves the user logged out.
		assertEquals("onActionResult code=5 msg=", last("UserWrapper"));
		assertFalse(user.isLoggedIn());
		HMSAgent.Game.setLoginResult(0);
		noNetwork();
		int asked = log("HMSAgent").size();
		user.login();
		idle();
		assertEquals("onActionResult code=5 msg=", last("UserWrapper"));
		// Without network the login fails before HMS is asked, so the HMSAgent log does not grow.
		assertEquals(asked, log("HMSAgent").size());
	}

	@Test
	public void setUserInfoSavesTheGivenInfoOnlyAfterLogin() {
		UserAdapter user = new UserAdapter(activity);
		idle();
		Hashtable<String, String> player = info("area", "a9", "rank", "r9", "role", "mage", "sociaty", "guild");
		user.setUserInfo(player);
		idle();
		// Before login the info is dropped, and no save reaches HMS even after the looper runs.
		assertFalse(String.valueOf(log("HMSAgent")).contains("savePlayerInfo"));
		user.login();
		idle();
		user.setUserInfo(player);
		// After login the save is logged at once, with the four given keys in this order.
		assertEquals("savePlayerInfo area=a9 rank=r9 role=mage sociaty=guild", last("HMSAgent"));
	}

	@Test
	public void realNameQueryStartsCertificationOnlyWhenNeeded() {
		UserAdapter user = new UserAdapter(activity);
		idle();
		HMSAgent.Game.setAdault(-1);
		user.realNameRegisterQuery();
		idle();
		// An answer of -1 reports code 18, makes the query result true and starts the
		// certification activity.
		assertEquals("onActionResult code=18 msg=", last("UserWrapper"));
		assertTrue(user.getRealNameRegisterQueryResult());
		assertEquals(HMSAgent.Game.ACTION_CERTIFICATION, shadowOf(activity).getNextStartedActivity().getAction());
		HMSAgent.Game.setAdault(1);
		user.realNameRegisterQuery();
		idle();
		// An answer of 1 needs no certification: the result is false and nothing is started.
		assertFalse(user.getRealNameRegisterQueryResult());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// a failed intent request starts nothing
		HMSAgent.Game.setCertificationIntentResult(7);
		user.realNameRegister();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payReportsByTheAnswerAndTheOrder() {
		IAPAdapter iap = new IAPAdapter(activity);
		Hashtable<String, String> order = info("RequestId", "o-1", "Amount", "6", "ProductName", "gems", "Sign", "sig");
		iap.payForProduct(order);
		// Before init completes, pay fails synchronously with code 6 and this message, spelled as
		// the adapter spells it.
		assertEquals("onPayResult code=6 msg=inited fialed!", last("IAPWrapper"));
		idle();
		iap.payForProduct(order);
		idle();
		// NOT_PAID from HMS is reported as code 1.
		assertEquals("onPayResult code=1 msg=", last("IAPWrapper"));
		HMSAgent.Pay.setPayResult(0);
		iap.payForProduct(order);
		idle();
		assertEquals("onPayResult code=0 msg=", last("IAPWrapper"));
		// The order's Amount 6 is sent as 6.00, with the merchant and application IDs from the
		// developer info.
		assertEquals("pay -> 0 productName=gems amount=6.00 merchantId=pay-1 applicationID=app-1 requestId=o-1 sign=sig",
				last("HMSAgent"));
		// any other failure code is reported too
		HMSAgent.Pay.setPayResult(30099);
		iap.payForProduct(order);
		idle();
		assertEquals("onPayResult code=1 msg=", last("IAPWrapper"));
		order.remove("Sign");
		iap.payForProduct(order);
		idle();
		// An order without Sign still ends in code 1.
		assertEquals("onPayResult code=1 msg=", last("IAPWrapper"));
		iap.payForProduct(null);
		// A null order is rejected at once with code 1, without idle.
		assertEquals("onPayResult code=1 msg=ProductInfo error!", last("IAPWrapper"));
		noNetwork();
		iap.payForProduct(order);
		// Missing network is reported at once as code 3.
		assertEquals("onPayResult code=3 msg=Network not available!", last("IAPWrapper"));
	}

	@Test
	public void pushKeepsTheReceivedTokenAndTakesMessages() {
		PushAdapter push = new PushAdapter(activity);
		idle();
		String asked = null;
		for (String line : log("HMSAgent")) {
			if (line.startsWith("getToken")) {
				asked = line;
			}
		}
		// The token the adapter keeps is the one HMS logged in its last getToken answer, after
		// token=.
		assertEquals(asked.substring(asked.indexOf("token=") + 6), push.getToken());
		// A message broadcast to this package reaches the push receiver, which logs that it took
		// it.
		activity.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(activity.getPackageName())
				.putExtra(PushReceiver.EXTRA_MESSAGE, "hi".getBytes()));
		idle();
		assertEquals("onPushMsg true", last("PushReceiver"));
	}

	@Test
	public void adaptersTellTheirPlugin() {
		UserAdapter user = new UserAdapter(activity);
		IAPAdapter iap = new IAPAdapter(activity);
		PushAdapter push = new PushAdapter(activity);
		// All three adapters share one SDK version, plugin version and name; only the pay and push
		// adapters are asked for the platform.
		assertEquals("2.6.3", user.getSDKVersion());
		assertEquals("2.6.3", iap.getSDKVersion());
		assertEquals("2.6.3", push.getSDKVersion());
		assertEquals("1.2.0", user.getPluginVersion());
		assertEquals("1.2.0", iap.getPluginVersion());
		assertEquals("1.2.0", push.getPluginVersion());
		assertEquals("HuaWei", user.getPluginName());
		assertEquals("HuaWei", iap.getPluginName());
		assertEquals("HuaWei", push.getPluginName());
		assertEquals("HMS_SDK", iap.getPlatform());
		assertEquals("HMS_SDK", push.getPlatform());
		assertTrue(user.isSupportFunction("login") && iap.isSupportFunction("payForProduct") && push.isSupportFunction("getToken"));
		// Each adapter supports only its own functions.
		assertFalse(user.isSupportFunction("pay") || iap.isSupportFunction("login") || push.isSupportFunction("login"));
	}
}
