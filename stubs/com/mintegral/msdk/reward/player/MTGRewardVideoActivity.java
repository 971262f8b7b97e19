/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the activity that shows
   rewarded video. */
package com.mintegral.msdk.reward.player;

import android.app.Activity;

public class MTGRewardVideoActivity extends Activity {
}
