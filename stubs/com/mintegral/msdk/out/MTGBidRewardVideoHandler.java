/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: loads rewarded video for a
   unit from an auction's bid, and shows it. */
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGBidRewardVideoHandler extends MTGRewardVideoHandler {

    public MTGBidRewardVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void loadFromBid(String bidToken) {
        request(bidToken);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid(String rewardId, String userId) {
        play(userId);
    }
}
