/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: the singleton that holds
   the host's settings. */
package com.tapdaq.sdk;

import android.content.Context;

public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();

    private final TapdaqConfig mConfig = new TapdaqConfig();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public TapdaqConfig config() {
        return mConfig;
    }

    public STATUS isUserSubjectToGDPR(Context context) {
        return mConfig.isUserSubjectToGDPR();
    }

    public boolean isConsentGiven(Context context) {
        return mConfig.isConsentGiven();
    }

    public boolean isAgeRestrictedUser(Context context) {
        return mConfig.getAgeRestrictedUserStatus() == STATUS.TRUE;
    }
}
