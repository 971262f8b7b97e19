/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: an interstitial video. */
package com.youappi.sdk.ads;

import com.youappi.sdk.BaseAd;
import com.youappi.sdk.YouAPPi;

/**
 * Plays by reporting a video start and then its end to the set listener, with no skip reported.
 */
public class YAInterstitialVideoAd extends BaseAd {

    public interface InterstitialVideoAdListener extends AdListener {
        void onVideoStart(String adUnitId);

        void onVideoEnd(String adUnitId);

        void onVideoSkipped(String adUnitId, int position);
    }

    private InterstitialVideoAdListener mListener;

    public YAInterstitialVideoAd(YouAPPi sdk, String adUnitId) {
        super(sdk, adUnitId);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
        setListener(listener);
        mListener = listener;
    }

    @Override
    protected void play(String adUnitId) {
        mListener.onVideoStart(adUnitId);
        mListener.onVideoEnd(adUnitId);
    }
}
