/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: an error that an adapter
   reports to the host. */
package com.tapdaq.sdk.common;

public class TMAdError {

    private final int mCode;
    private final String mMessage;

    public TMAdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mCode + " " + mMessage;
    }
}
