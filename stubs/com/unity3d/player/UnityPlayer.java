// Stand-in for Unity's player view (the engine is not here): a plain view that shows nothing,
// and UnitySendMessage, which writes each message to the log under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	/**
	 * Unity would call the named method on the GameObject; nothing runs here.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
