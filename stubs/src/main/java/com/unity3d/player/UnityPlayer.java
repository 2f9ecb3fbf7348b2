package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player. The host sets currentActivity; UnitySendMessage, which in a game
 * calls a function on a scene object, logs "node.function(message)" under the tag UnitySendMessage.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String node, String function, String message) {
        Log.i("UnitySendMessage", node + "." + function + "(" + message + ")");
    }
}
