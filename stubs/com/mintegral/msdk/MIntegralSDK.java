/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the SDK itself. Init takes
   effect only with both an app id and an app key; the SDK logs what it is given. */
package com.mintegral.msdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    public enum PLUGIN_LOAD_STATUS {
        INITIAL,
        COMPLETED
    }

    public static final String TAG = "MIntegralSDK";

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private PLUGIN_LOAD_STATUS mStatus = PLUGIN_LOAD_STATUS.INITIAL;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        Log.i(TAG, "init " + configuration);
        boolean credentials = !TextUtils.isEmpty(configuration.get(APP_ID)) && !TextUtils.isEmpty(configuration.get(APP_KEY));
        mStatus = credentials ? PLUGIN_LOAD_STATUS.COMPLETED : PLUGIN_LOAD_STATUS.INITIAL;
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return mStatus;
    }

    public void setUserPrivateInfoType(Context context, String type, int value) {
        Log.i(TAG, "private info " + type + " = " + value);
    }
}
