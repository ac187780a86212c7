/*
 * Writes info-level messages under the single log tag evrimex.
 */
package com.evrimex.base.util;

import android.util.Log;

public final class Logger {
	public static void myLog(String msg) {
		Log.i("evrimex", msg);
	}
}
