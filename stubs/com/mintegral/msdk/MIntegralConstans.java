/* Stand-in for the network SDK in com.mintegral.msdk, which cannot be had here: its debug switch. */
package com.mintegral.msdk;

public class MIntegralConstans {

    public static boolean DEBUG;
}
