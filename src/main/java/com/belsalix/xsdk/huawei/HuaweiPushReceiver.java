/*
 * Push receiver that stores each token it receives in the shared SDKWrapper, where
 * PushAdapter.getToken reads it, and accepts push message payloads without reading them.
 */
package com.belsalix.xsdk.huawei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
    	Log.i("HuaWei.PushAdapter", "===============================>>>>>>" + token);
    	SDKWrapper.getInstance().setPushToken(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras){
        return true;
    }
}
