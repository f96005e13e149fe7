/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class PluginHelper {

	public static void logD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	/** The host runs in release mode here. */
	public static boolean getDebugMode() {
		return false;
	}

	public static boolean networkReachable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
