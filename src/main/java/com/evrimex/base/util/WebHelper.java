/*
 * Fetches a JSON config on a new background thread from the URL in the application's config_url
 * meta-data, hands its six values to Dayz's setters, then signals the caller.
 */
package com.evrimex.base.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.evrimex.ad.Dayz;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/**
 * 联网拿配置：config_url (manifest meta-data) 上的 JSON，键名即 Dayz 的字段名。
 */
public final class WebHelper {
	public interface IWebResult {
		void pass();
	}

	/**
	 * On a background thread; result.pass() only when every value arrived.
	 */
	public static void getNewInfo(final IWebResult result) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Application app = Worker.gameContext();
					String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("config_url");
					// The \\A delimiter makes the whole response one token, and an empty body
					// makes next() throw, which the catch handles.
					Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
					JSONObject json = new JSONObject(in.next());
					in.close();
					// Keys are read in order, so a missing or mistyped key throws after the
					// earlier setters have already run. When pass() is reached, it runs on this
					// background thread, not the main one.
					Dayz.setVideoTime(json.getInt("VideoTime"));
					Dayz.setVideoForce(json.getInt("VideoForce"));
					Dayz.setPictureTime(json.getInt("PictureTime"));
					Dayz.setPictureForce(json.getInt("PictureForce"));
					Dayz.setMoreAd(json.getBoolean("MoreAd"));
					Dayz.setOpenDouble(json.getBoolean("OpenDouble"));
				} catch (Exception e) {
					Logger.myLog("No config: " + e);
					return;
				}
				result.pass();
			}
		}).start();
	}
}
