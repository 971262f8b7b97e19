/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: the host's request for one
   advert of a type (1 interstitial, 2 video, 3 rewarded video) for a placement, from a waterfall
   item. */
package com.tapdaq.sdk.adrequest;

import com.tapdaq.sdk.model.waterfall.TDWaterfallItem;

public class TDAdRequest {

    private final int mType;
    private final String mPlacementTag;
    private final TDWaterfallItem mWaterfallItem;

    public TDAdRequest(int type, String placementTag, TDWaterfallItem waterfallItem) {
        mType = type;
        mPlacementTag = placementTag;
        mWaterfallItem = waterfallItem;
    }

    public int getType() {
        return mType;
    }

    public String getPlacementTag() {
        return mPlacementTag;
    }

    public TDWaterfallItem getWaterfallItem() {
        return mWaterfallItem;
    }

    public String getAdUnitId() {
        return mWaterfallItem.getAdUnitId();
    }

    @Override
    public String toString() {
        return "type " + mType + " '" + mPlacementTag + "'" + (mWaterfallItem == null ? "" : " " + mWaterfallItem);
    }
}
