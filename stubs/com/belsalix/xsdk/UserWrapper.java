/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import android.util.Log;

/**
 * Hands the adapter's results to the game; here they go to the Android log.
 */
public class UserWrapper {

	private static final String TAG = "UserWrapper";

	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		Log.i(TAG, "onActionResult code=" + code + " msg=" + msg);
	}
}
