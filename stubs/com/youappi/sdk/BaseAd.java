/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: what every ad shares. A load
   finishes later on the main looper, like a network load: it succeeds for a given ad unit id and
   fails for an empty one. A loaded ad is available until it is shown; show plays its callbacks in
   order, from started to ended. */
package com.youappi.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class BaseAd {

    public interface AdListener {
        void onLoadSuccess(String adUnitId);

        void onLoadFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String adUnitId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String adUnitId);

        void onAdEnded(String adUnitId);

        void onAdClick(String adUnitId);

        void onAdLeftApplication(String adUnitId);

        void onCardShow(String adUnitId);

        void onCardClose(String adUnitId);
    }

    private final YouAPPi mSdk;
    private final String mAdUnitId;
    private AdListener mListener;
    private boolean mAvailable;

    protected BaseAd(YouAPPi sdk, String adUnitId) {
        mSdk = sdk;
        mAdUnitId = adUnitId;
    }

    protected void setListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    public void load() {
        mSdk.log("load ad unit '" + mAdUnitId + "'");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdUnitId)) {
                    mListener.onLoadFailure(mAdUnitId, YAErrorCode.INVALID_AD_UNIT, null);
                } else {
                    mAvailable = true;
                    mListener.onLoadSuccess(mAdUnitId);
                }
            }
        });
    }

    public void show() {
        mSdk.log("show ad unit '" + mAdUnitId + "'");
        if (mAvailable) {
            mAvailable = false;
            mListener.onAdStarted(mAdUnitId);
            play(mAdUnitId);
            mListener.onAdEnded(mAdUnitId);
        }
    }

    /** The callbacks of the ad's own kind, between started and ended. */
    protected abstract void play(String adUnitId);
}
