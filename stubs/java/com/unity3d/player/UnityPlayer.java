// Stand-in for Unity's player, which this build cannot have.
package com.unity3d.player;

import android.util.Log;

/**
 * Logs each message that would go to a Unity script.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
