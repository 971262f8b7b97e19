/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: its version. */
package com.mintegral.msdk.out;

public class MTGConfiguration {

    public static final String SDK_VERSION = "stand-in-1.0";
}
