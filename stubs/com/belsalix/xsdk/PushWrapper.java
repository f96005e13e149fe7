/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import android.util.Log;

/**
 * Hands the adapter's results to the game; here they go to the Android log.
 */
public class PushWrapper {

	private static final String TAG = "PushWrapper";

	public static void onActionResult(InterfacePush adapter, int code, String msg) {
		Log.i(TAG, "onActionResult code=" + code + " msg=" + msg);
	}
}
