package com.tapdaq.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what reached the log: the events that the host's handler reports, and an SDK's lines. */
final class HostLog {

    /** Runs the work posted to the main looper, as the SDKs' loads and the adapters' events are. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events reported to the host since the log was last cleared, then clears it. */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapdaq")) {
            if (item.type == Log.INFO) {
                events.add(item.msg);
            }
        }
        ShadowLog.clear();
        return events;
    }

    static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
