/*
 * Stores a first-start flag (default true) and an ask counter (default 0) in the Application's
 * private preferences file evrimex, so Worker.setApplication must have run first.
 */
package com.evrimex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限申请的记录：是否首次进入游戏，推荐权限已申请的次数。
 */
public final class SPUtil {
	private static SharedPreferences sp() {
		return Worker.gameContext().getSharedPreferences("evrimex", Context.MODE_PRIVATE);
	}

	public static boolean checkFirst() {
		return sp().getBoolean("first", true);
	}
	public static void userFirst() {
		sp().edit().putBoolean("first", false).apply();
	}

	/**
	 * Example: checkRecommend(2) holds at counts 0 and 1, then fails from 2 on.
	 */
	public static boolean checkRecommend(int limit) {
		return sp().getInt("recommend", 0) < limit;
	}
	public static void addRecCount() {
		sp().edit().putInt("recommend", sp().getInt("recommend", 0) + 1).apply();
	}
}
