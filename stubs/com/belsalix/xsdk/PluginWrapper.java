/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PluginWrapper {

	/** The developer info the host fills from the game's settings. */
	private static final Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}

	/** Runs at once on the main thread, else posts to the main looper. */
	public static void runOnMainThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	/** The host's activity calls this from its onPause. */
	public static void onPause() {
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			listener.onPause();
		}
	}

	/** The host's activity calls this from its onResume. */
	public static void onResume() {
		for (PluginListener listener : new ArrayList<PluginListener>(sListeners)) {
			listener.onResume();
		}
	}
}
