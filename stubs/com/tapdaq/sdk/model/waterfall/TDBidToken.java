/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: a network's token for an
   auction. */
package com.tapdaq.sdk.model.waterfall;

public class TDBidToken {

    private final String mToken;

    public TDBidToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
