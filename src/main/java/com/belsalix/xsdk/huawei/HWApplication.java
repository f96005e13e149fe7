/*
 * Application subclass that initializes HMSAgent with itself at process start.
 */
package com.belsalix.xsdk.huawei;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;

public class HWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.init(this);
    }
}
