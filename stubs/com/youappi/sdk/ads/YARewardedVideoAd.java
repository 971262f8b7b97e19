/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: a rewarded video. A video
   played to its end earns the reward. */
package com.youappi.sdk.ads;

import com.youappi.sdk.BaseAd;
import com.youappi.sdk.YouAPPi;

public class YARewardedVideoAd extends BaseAd {

    public interface RewardedVideoAdListener extends YAInterstitialVideoAd.InterstitialVideoAdListener {
        void onRewarded(String adUnitId);
    }

    private RewardedVideoAdListener mListener;

    public YARewardedVideoAd(YouAPPi sdk, String adUnitId) {
        super(sdk, adUnitId);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        setListener(listener);
        mListener = listener;
    }

    @Override
    protected void play(String adUnitId) {
        mListener.onVideoStart(adUnitId);
        mListener.onVideoEnd(adUnitId);
        mListener.onRewarded(adUnitId);
    }
}
