/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
	void onResult(int rtnCode);
}
