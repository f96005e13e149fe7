/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onResult(int retCode, GameUserData userData);

	void onChange();
}
