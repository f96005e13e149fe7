/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Turns the push service's token broadcast into onToken and its message broadcast into onPushMsg.
 */
public abstract class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_TOKEN = "device_token";
	public static final String EXTRA_MESSAGE = "msg_data";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		if (ACTION_TOKEN.equals(intent.getAction())) {
			onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			boolean taken = onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
			Log.i("PushReceiver", "onPushMsg " + taken);
		}
	}

	public abstract void onToken(Context context, String token, Bundle extras);

	public abstract boolean onPushMsg(Context context, byte[] msg, Bundle extras);
}
