/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import android.content.Intent;

/**
 * Told of the game activity's lifecycle by the host.
 */
public interface PluginListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void onNewIntent(Intent intent);

	void onPause();

	void onResume();

	void onStop();

	void onRestart();
}
