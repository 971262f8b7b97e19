/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: one advert, for one request
   to one network. */
package com.tapdaq.sdk.adnetworks;

import android.app.Activity;

import com.tapdaq.sdk.adrequest.TDAdRequest;
import com.tapdaq.sdk.analytics.TDStatsManager;

public class TapdaqAd {

    private final TDAdRequest mAdRequest;
    private final String mNetwork;

    public TapdaqAd(TDStatsManager statsManager, TDAdRequest adRequest, String network) {
        mAdRequest = adRequest;
        mNetwork = network;
    }

    /** The host starts its load timer for the request here; the stand-in starts none. */
    public TapdaqAd withTimeout(Activity activity, TDAdRequest adRequest) {
        return this;
    }

    public TDAdRequest getAdRequest() {
        return mAdRequest;
    }

    public int getType() {
        return mAdRequest.getType();
    }

    public String getPlacementTag() {
        return mAdRequest.getPlacementTag();
    }

    @Override
    public String toString() {
        return mNetwork + " " + mAdRequest;
    }
}
