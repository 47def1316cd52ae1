package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine itself is not part of this app).
 * UnitySendMessage writes one log line with what the game would receive.
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(32, 48, 64));
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, "UnitySendMessage(" + object + ", " + method + ", " + message + ")");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
