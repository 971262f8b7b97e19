/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: the activity that shows
   interstitial video. */
package com.mintegral.msdk.activity;

import android.app.Activity;

public class MTGCommonActivity extends Activity {
}
