/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: a waterfall entry, naming the
   network's ad unit. */
package com.tapdaq.sdk.model.waterfall;

public class TDWaterfallItem {

    private final String mAdUnitId;

    public TDWaterfallItem(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String toString() {
        return "unit '" + mAdUnitId + "'";
    }
}
