/*
 * Wraps the ad network as one eagerly built instance: loadAds requests five slots by fixed name,
 * and the show methods display a slot only once it reports loaded, posting the display to the game
 * activity's UI thread. The video and picture slots are further rationed by counters that each
 * successful show lowers by one.
 */
package com.evrimex.ad;

import android.app.Activity;
import android.app.Application;

import com.adnetwork.AdNetwork;
import com.evrimex.base.util.Worker;

/**
 * 广告网络的封装，五个广告位：激励(RV)、插屏(IV)、视频(CR)、图片(FU)、横幅(BR)。
 */
public final class AdSdk {
	private static final AdSdk instance = new AdSdk();

	/**
	 * Videos (CR) and pictures (FU) that may still be shown; Dayz's timers raise them while
	 * holding this instance's lock.
	 */
	public int nVideo2Show = 0;
	public int nPicture2Show = 0;

	public static AdSdk getInstance() {
		return instance;
	}

	public void initAd(Application app) {
		AdNetwork.init(app);
	}

	public void loadAds() {
		for (String slot : new String[]{"RV", "IV", "CR", "FU", "BR"}) {
			AdNetwork.load(slot);
		}
	}

	public void showRV() {
		show("RV");
	}
	public void showIV() {
		show("IV");
	}
	public void showBR() {
		show("BR");
	}
	/**
	 * The check and the decrement hold the instance lock that the counter's raisers also take. At
	 * 0, show is never called. A count drops, say from 99 to 98, once the slot is loaded and the
	 * display is posted, not when the ad ends.
	 */
	public synchronized void showCR() {
		if (nVideo2Show > 0 && show("CR")) {
			nVideo2Show -= 1;
		}
	}
	public synchronized void showFU() {
		if (nPicture2Show > 0 && show("FU")) {
			nPicture2Show -= 1;
		}
	}
	public void showDB() {
		showIV();
		showFU();
	}

	public void closeBR() {
		Worker.getGameActivity().runOnUiThread(new Runnable() {
			public void run() {
				AdNetwork.hide("BR");
			}
		});
	}

	public boolean checkRVAdOk() {
		return AdNetwork.isLoaded("RV");
	}
	public boolean checkIVAdOk() {
		return AdNetwork.isLoaded("IV");
	}

	public void exitApp() {
		final Activity act = Worker.getGameActivity();
		AdNetwork.exit(act, new Runnable() {
			public void run() {
				act.finish();
			}
		});
	}

	/**
	 * Shows a loaded slot on the game activity's UI thread, for timers call from their own.
	 */
	private boolean show(final String slot) {
		if (!AdNetwork.isLoaded(slot)) {
			return false;
		}
		final Activity act = Worker.getGameActivity();
		act.runOnUiThread(new Runnable() {
			public void run() {
				AdNetwork.show(act, slot);
			}
		});
		return true;
	}
}
