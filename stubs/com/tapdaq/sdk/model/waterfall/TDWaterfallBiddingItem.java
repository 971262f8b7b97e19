/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: a waterfall entry won in an
   auction, with the auction's data. */
package com.tapdaq.sdk.model.waterfall;

import java.util.Map;

public class TDWaterfallBiddingItem extends TDWaterfallItem {

    private final Map<String, Object> mAuctionData;

    public TDWaterfallBiddingItem(String adUnitId, Map<String, Object> auctionData) {
        super(adUnitId);
        mAuctionData = auctionData;
    }

    public Map<String, Object> getAuctionData() {
        return mAuctionData;
    }

    @Override
    public String toString() {
        return super.toString() + " bid " + mAuctionData;
    }
}
