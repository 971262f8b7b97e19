/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: loads and shows
   interstitial video for a unit. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import com.mintegral.msdk.out.VideoHandler;

public class MTGInterstitialVideoHandler extends VideoHandler {

    private InterstitialVideoListener mListener;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        request(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        play(null);
    }

    @Override
    protected void onLoaded(String unitId) {
        mListener.onLoadSuccess(unitId);
        mListener.onVideoLoadSuccess(unitId);
    }

    @Override
    protected void onLoadFailed(String message) {
        mListener.onVideoLoadFail(message);
    }

    @Override
    protected void onShowFailed(String message) {
        mListener.onShowFail(message);
    }

    /**
     * Fires show, completion and a full-view close at once; the real SDK spreads these over
     * playback, which may end early.
     */
    @Override
    protected void onPlay(String unitId) {
        mListener.onAdShow();
        mListener.onVideoComplete(unitId);
        mListener.onAdClose(true);
    }
}
