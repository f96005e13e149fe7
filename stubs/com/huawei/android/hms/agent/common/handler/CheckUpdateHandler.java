/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rst);
}
