/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: the stats manager that each
   advert carries. The host reports its statistics through it; the stand-in reports nothing. */
package com.tapdaq.sdk.analytics;

public class TDStatsManager {
}
