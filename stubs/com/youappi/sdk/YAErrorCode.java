/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: why an ad failed. */
package com.youappi.sdk;

public enum YAErrorCode {
    INVALID_AD_UNIT
}
