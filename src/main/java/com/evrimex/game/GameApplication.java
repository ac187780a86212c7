/*
 * Starts ads through Dayz.beginAd only when running in the game process.
 */
package com.evrimex.game;

import android.app.Application;

import com.evrimex.ad.Dayz;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		if (Dayz.checkGameProcess(this)) {
			Dayz.beginAd(this);
		}
	}
}
