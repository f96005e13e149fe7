/*
 * Stand-in for Huawei HMS, which no registry serves: only the members the Huawei plug-in calls.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
	void onResult(int retCode, PayResultInfo payResultInfo);
}
