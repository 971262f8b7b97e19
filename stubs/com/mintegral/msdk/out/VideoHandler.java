/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the load and show cycle
   that its video handlers share. A load finishes later on the main looper, like a network load: it
   succeeds for a given unit id (and bid token, on the bidding path) and fails for an empty one. A
   loaded ad is ready until it is shown. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mintegral.msdk.MIntegralSDK;

public abstract class VideoHandler {

    private final String mUnitId;
    private boolean mReady;

    protected VideoHandler(Context context, String unitId) {
        mUnitId = unitId;
    }

    /** Loads an ad for the unit; bidToken is null for a load outside an auction. */
    protected void request(final String bidToken) {
        Log.i(MIntegralSDK.TAG, "load unit '" + mUnitId + "'" + (bidToken == null ? "" : " from bid '" + bidToken + "'"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mUnitId) || (bidToken != null && bidToken.isEmpty())) {
                    onLoadFailed("no ad for unit '" + mUnitId + "'");
                } else {
                    mReady = true;
                    onLoaded(mUnitId);
                }
            }
        });
    }

    protected boolean ready() {
        return mReady;
    }

    /** Plays the loaded ad; userId is the user that a rewarded video rewards, or null. */
    protected void play(String userId) {
        Log.i(MIntegralSDK.TAG, "show unit '" + mUnitId + "'" + (userId == null ? "" : " for user '" + userId + "'"));
        if (!mReady) {
            onShowFailed("no ad is loaded");
            return;
        }
        mReady = false;
        onPlay(mUnitId);
    }

    protected abstract void onLoaded(String unitId);

    protected abstract void onLoadFailed(String message);

    protected abstract void onShowFailed(String message);

    protected abstract void onPlay(String unitId);
}
