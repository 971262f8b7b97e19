/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: one network's credentials
   and placement ids, as the host hands them to its adapter. */
package com.tapdaq.sdk.model.config;

public class TDNetwork {

    private final String mAppId;
    private final String mAppKey;
    private final String mInterstitialId;
    private final String mVideoId;
    private final String mRewardedVideoId;

    public TDNetwork(String appId, String appKey, String interstitialId, String videoId, String rewardedVideoId) {
        mAppId = appId;
        mAppKey = appKey;
        mInterstitialId = interstitialId;
        mVideoId = videoId;
        mRewardedVideoId = rewardedVideoId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getInterstitialId() {
        return mInterstitialId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getRewardedVideoId() {
        return mRewardedVideoId;
    }
}
