/* Stand-in for the host SDK (com.tapdaq.sdk), which cannot be had here: posts work to the main
   looper. */
package com.tapdaq.sdk.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TDTaskManager {

    private static final TDTaskManager INSTANCE = new TDTaskManager();

    public static TDTaskManager getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Context context, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
