/* Stand-in for the network SDK in com.youappi.sdk, which cannot be had here: where its log lines go. */
package com.youappi.sdk.logic;

public class Logger {

    public interface LogListener {
        void log(String tag, String message);
    }
}
