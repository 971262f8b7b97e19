/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: loads and shows rewarded
   video for a unit. A video played through closes as completed, which earns the reward. */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGRewardVideoHandler extends VideoHandler {

    private RewardVideoListener mListener;

    public MTGRewardVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        request(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show(String rewardId, String userId) {
        play(userId);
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

    @Override
    protected void onPlay(String unitId) {
        mListener.onAdShow();
        mListener.onVideoComplete(unitId);
        mListener.onAdClose(true, unitId, 1);
    }
}
