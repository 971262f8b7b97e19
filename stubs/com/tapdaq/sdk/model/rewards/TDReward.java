/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: a rewarded placement's reward. */
package com.tapdaq.sdk.model.rewards;

public class TDReward {

    private final String mName;
    private final int mValue;

    public TDReward(String name, int value) {
        mName = name;
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue + " " + mName;
    }
}
