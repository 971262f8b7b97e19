/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: the activity that shows its
   ads. */
package com.youappi.sdk;

import android.app.Activity;

public class AdActivity extends Activity {
}
