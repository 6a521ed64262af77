package com.belsanex.mahjong;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the native and channel stand-ins logged, and resets the SDK's singletons.
 */
public class GameTestSupport {
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> nativeCalls() {
        return logs("SFNative");
    }

    public static List<String> helperCalls() {
        return logs("SFChannelAdapterAHelper");
    }

    /** Waits up to five seconds for a native call made on another thread. */
    public static boolean waitForNative(String call) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (nativeCalls().contains(call)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
