/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: a privacy setting's status. */
package com.tapdaq.sdk;

public enum STATUS {
    TRUE,
    FALSE,
    UNKNOWN
}
