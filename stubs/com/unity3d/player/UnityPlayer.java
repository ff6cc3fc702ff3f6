// Stand-in for the Unity engine's player, which is not rebuilt here: a plain view, and a log line
// for each message that the engine would hand to a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Logs at once, where Unity queues the message for the engine.
		Log.i("Unity", gameObject + "." + methodName + ": " + message);
	}
}
