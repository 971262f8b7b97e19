/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: an adapter's state, waiting
   until its network is started, then ready. */
package com.tapdaq.sdk.common;

public enum TDAdapterStatus {
    WAITING,
    READY
}
