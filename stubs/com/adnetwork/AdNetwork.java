package com.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad network's SDK, which no registry serves: after init a slot loads at once,
 * shows as a Toast naming it, and exit confirms at once.
 */
public final class AdNetwork {
	private static final Set<String> loaded = new HashSet<>();

	public static void init(Context context) {
		loaded.clear();
		Log.i("AdNetwork", "init for " + context.getPackageName());
	}

	public static void load(String slot) {
		loaded.add(slot);
	}

	public static boolean isLoaded(String slot) {
		return loaded.contains(slot);
	}

	public static void show(Activity act, String slot) {
		Toast.makeText(act, slot + " ad", Toast.LENGTH_SHORT).show();
	}

	public static void hide(String slot) {
		Log.i("AdNetwork", "hide " + slot);
	}

	public static void exit(Activity act, Runnable confirmed) {
		confirmed.run();
	}
}
