/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

public interface ILoginCallback {

	void onSuccessed(int ret, String msg);

	void onFailed(int ret, String msg);
}
