/*
 * Holds the game's Application and Activity in static fields that other classes read after
 * setApplication and setupGameActivity have run. It also groups small helpers for the process,
 * reflection, Unity messages and timers.
 */
package com.evrimex.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.evrimex.ad.Dayz;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

/**
 * 游戏的 Application、Activity 与进程相关的工具。
 */
public final class Worker {
	private static Application mApp;
	private static Activity mGameActivity;

	public static void setApplication(Application app) {
		mApp = app;
	}
	public static Application gameContext() {
		return mApp;
	}

	public static void setupGameActivity(Activity act) {
		mGameActivity = act;
	}
	public static Activity getGameActivity() {
		return mGameActivity;
	}

	/**
	 * The name of the process this runs in, or null when no running process has this pid.
	 */
	public static String getCurrentProcessName(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}

	public static boolean isMainProcess() {
		// Decided by Dayz.checkGameProcess on the stored Application, so setApplication must have
		// run first.
		return Dayz.checkGameProcess(mApp);
	}

	public static void unitySendMessage(String obj, String fnc, String prm) {
		UnityPlayer.UnitySendMessage(obj, fnc, prm);
	}

	public static Class<?> clazzForName(String name) {
		try {
			// Class.forName also initializes the class, and only a missing class is caught, so
			// initializer errors still propagate.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			Logger.myLog("No class " + name);
			return null;
		}
	}

	public static void destroyTimer(Timer timer) {
		// Cancel drops the scheduled tasks but lets a task that is already running finish.
		timer.cancel();
	}
}
