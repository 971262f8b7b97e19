/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: the SDK itself. Init takes
   effect only with an app key. The SDK logs what it is given, also to a log listener once one is
   set. */
package com.youappi.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youappi.sdk.ads.YAInterstitialAd;
import com.youappi.sdk.ads.YAInterstitialVideoAd;
import com.youappi.sdk.ads.YARewardedVideoAd;
import com.youappi.sdk.logic.Logger;

public class YouAPPi {

    private static final String TAG = "YouAPPi";

    private static YouAPPi sInstance;

    private Logger.LogListener mLogListener;

    public static void init(Context context, String appKey, boolean consent) {
        Log.i(TAG, "init with app key '" + appKey + "', consent " + consent);
        if (!TextUtils.isEmpty(appKey)) {
            sInstance = new YouAPPi();
        }
    }

    /** The SDK once init has taken effect, else null. */
    public static YouAPPi getInstance() {
        return sInstance;
    }

    public static String getVersionStr() {
        return "stand-in-1.0";
    }

    public void setLogListener(Logger.LogListener logListener) {
        mLogListener = logListener;
    }

    public void setUserConsent(boolean consent) {
        log("user consent " + consent);
    }

    public void setAgeRestrictedUser(boolean ageRestricted) {
        log("age restricted user " + ageRestricted);
    }

    public YAInterstitialAd interstitialAd(String adUnitId) {
        return new YAInterstitialAd(this, adUnitId);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String adUnitId) {
        return new YAInterstitialVideoAd(this, adUnitId);
    }

    public YARewardedVideoAd rewardedVideoAd(String adUnitId) {
        return new YARewardedVideoAd(this, adUnitId);
    }

    void log(String message) {
        Log.i(TAG, message);
        if (mLogListener != null) {
            mLogListener.log(TAG, message);
        }
    }
}
