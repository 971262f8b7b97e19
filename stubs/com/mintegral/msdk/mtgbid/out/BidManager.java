/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the buyer uid that bids
   carry: made once for the app and kept in its preferences. */
package com.mintegral.msdk.mtgbid.out;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BidManager {

    private static final String BUYER_UID = "buyer_uid";

    public static String getBuyerUid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mtg_bid", Context.MODE_PRIVATE);
        String uid = preferences.getString(BUYER_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString(BUYER_UID, uid).apply();
        }
        return uid;
    }
}
