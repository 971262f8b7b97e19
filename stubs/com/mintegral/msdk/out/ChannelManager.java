/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the channel that the app is
   reached through, logged as given. */
package com.mintegral.msdk.out;

import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;

public class ChannelManager {

    public static void setChannel(String channel) {
        Log.i(MIntegralSDK.TAG, "channel " + channel);
    }
}
