/*
 * Small replacement for the UTDID device-id SDK (com.ta.utdid2.device.UTDevice): the first call
 * makes a random id and keeps it in the app's SharedPreferences, so every later call returns it.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

	private static final String PREFS = "utdid";
	private static final String KEY = "utdid";

	public static String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
