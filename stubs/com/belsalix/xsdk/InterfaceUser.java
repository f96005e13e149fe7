/*
 * Stand-in for the xsdk plug-in framework (the host program that loads this plug-in), which no
 * registry serves: only the members the Huawei plug-in calls.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceUser {

	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void login();

	void logout();

	boolean isLoggedIn();

	String getUserId();

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();

	String getPluginName();

	boolean isSupportFunction(String funcName);
}
