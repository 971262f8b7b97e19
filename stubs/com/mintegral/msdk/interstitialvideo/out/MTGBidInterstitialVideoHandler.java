/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: loads interstitial video
   for a unit from an auction's bid, and shows it. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

public class MTGBidInterstitialVideoHandler extends MTGInterstitialVideoHandler {

    public MTGBidInterstitialVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void loadFromBid(String bidToken) {
        request(bidToken);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid() {
        play(null);
    }
}
