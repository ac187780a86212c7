package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, the engine that hosts the game: it logs each message sent to a
 * game object.
 */
public class UnityPlayer {
	/**
	 * Only logs, unlike Unity, which invokes fnc on game object obj.
	 */
	public static void UnitySendMessage(String obj, String fnc, String prm) {
		Log.i("Unity", obj + "." + fnc + "(" + prm + ")");
	}
}
