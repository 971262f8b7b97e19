/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: a static interstitial, shown
   as one card. */
package com.youappi.sdk.ads;

import com.youappi.sdk.BaseAd;
import com.youappi.sdk.YouAPPi;

public class YAInterstitialAd extends BaseAd {

    public interface InterstitialAdListener extends AdListener {
    }

    private InterstitialAdListener mListener;

    public YAInterstitialAd(YouAPPi sdk, String adUnitId) {
        super(sdk, adUnitId);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        setListener(listener);
        mListener = listener;
    }

    @Override
    protected void play(String adUnitId) {
        mListener.onCardShow(adUnitId);
        mListener.onCardClose(adUnitId);
    }
}
