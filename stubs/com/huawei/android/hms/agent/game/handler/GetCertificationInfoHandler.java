/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public interface GetCertificationInfoHandler {
	void onResult(int retCode, PlayerCertificationInfo certificationInfo);
}
