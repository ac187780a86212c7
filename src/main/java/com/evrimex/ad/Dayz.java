/*
 * Static entry point for the game's ad features, wrapping the shared AdSdk instance and the Worker
 * helpers. The setters only store timing and mode values; call them before initConfig, because
 * startFlow reads them once to decide which timers to start. The timers never show ads directly,
 * except the two repeating "force" timers. Instead they raise mAd.nVideo2Show and
 * mAd.nPicture2Show under a lock on mAd, and those counters gate later ad display. beginAd takes
 * the Application, initUtil takes the game Activity, and the show/close methods forward straight
 * to AdSdk.
 */
package com.evrimex.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evrimex.base.util.WebHelper;
import com.evrimex.base.util.Worker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告相关的引擎接口。
 */
public final class Dayz {
	/**
	 * Single shared AdSdk; every timer thread synchronizes on this object before changing its show
	 * counters.
	 */
	private static final AdSdk mAd = AdSdk.getInstance();

	/**
	 * True while a one-shot video timer is pending, so validVideoTimer will not start a second
	 * one; the timer clears it when it fires.
	 */
	private static boolean bVideoTiming = false;

	private static boolean bPictureTiming = false;

	/**
	 * Seconds: 0 or less disables the video timer, 1 to 20 allows video at once (counter 99), and
	 * larger values start a timer, e.g. 180 fires after 179 s.
	 */
	private static int VideoTime = 180;
	/**
	 * Seconds between repeating forced CR videos; -1 or 0 disables them, and values 1 to 44 are
	 * raised to 45 in videoAdRepeat.
	 */
	private static int VideoForce = -1;

	private static int PictureTime = 180;
	private static int PictureForce = -1;

	/**
	 * When true, videoTimerFlow uses a repeating timer instead of a one-shot, and validVideoTimer
	 * no longer re-arms anything.
	 */
	private static boolean MoreAd = false;
	private static boolean OpenDouble = false;

	public static void setVideoTime(int sec) {
		VideoTime = sec;
	}
	public static void setVideoForce(int sec) {
		VideoForce = sec;
	}
	public static void setPictureTime(int sec) {
		PictureTime = sec;
	}
	public static void setPictureForce(int sec) {
		PictureForce = sec;
	}

	public static void setMoreAd(boolean open) {
		MoreAd = open;
	}
	public static void setOpenDouble(boolean open) {
		OpenDouble = open;
	}

	/**
	 * @param online 是否联网拿配置？
	 */
	public static void initConfig(boolean online) {
		// Offline: start the timers immediately with the values already set.
		if (!online) {
			startFlow();
			return;
		}

		// Online: the timers start only when WebHelper calls pass(); if it never does, no counter
		// is ever raised.
		WebHelper.getNewInfo(new WebHelper.IWebResult() {
			@Override
			public void pass() {
				startFlow();
			}
		});
	}

	public static void beginAd(Application app) {
		mAd.initAd(app);
		Worker.setApplication(app);
	}

	/**
	 * True only when the current process name equals the package name, i.e. the default app
	 * process; a null from either lookup gives false.
	 */
	public static boolean checkGameProcess(Context ctx) {
		String ProcessName = Worker.getCurrentProcessName(ctx);
		String PackageName = ctx.getPackageName();
		if (ProcessName == null || PackageName == null) {
			return false;
		} else {
			return ProcessName.equals(PackageName);
		}
	}

	public static void initUtil(Activity act) {
		Worker.setupGameActivity(act);
		mAd.loadAds();
	}

	public static void forceBanner(int sec) {
		// Minimum delay is 3 s, e.g. forceBanner(1) shows the banner after 3000 ms.
		if (sec < 3)
			sec = 3;
		bannerOnce(sec);
	}

	public static void showAdReward() {
		mAd.showRV();
	}
	public static void showAdInter() { mAd.showIV(); }
	public static void showAdFull() {
		mAd.showFU();
	}
	public static void showAdBanner() {
		mAd.showBR();
	}
	public static void closeAdBanner() {
		mAd.closeBR();
	}
	public static void showCRVideo() {
		mAd.showCR();
	}
	public static void showAdTwice() {
		// With OpenDouble set this uses AdSdk's DB show path, otherwise a plain interstitial.
		if (OpenDouble) {
			mAd.showDB();
		} else {
			mAd.showIV();
		}
	}

	public static boolean isRVAdOk() {
		return mAd.checkRVAdOk();
	}
	public static boolean isIVAdOk() {
		return mAd.checkIVAdOk();
	}

	public static void unitySendMessage(String obj, String fnc, String prm) {
		Worker.unitySendMessage(obj, fnc, prm);
	}

	public static Class<?> getClass(String s) {
		return Worker.clazzForName(s);
	}

	public static Object buildProxy(String s, InvocationHandler hdr) {
		Class<?> clazz = getClass(s);
		// The proxy implements only the one interface named by s, is defined in the game context's
		// class loader, and sends every call to hdr.
		return Proxy.newProxyInstance(Worker.gameContext().getClassLoader(), new Class<?>[]{clazz}, hdr);
	}

// OV适配-->>
	public static void vivoExit() {
		mAd.exitApp();
	}

	public static void validVideoTimer() {
		// Re-arms the one-shot video timer only outside MoreAd mode, when none is pending and the
		// counter has dropped below 1.
		if (!MoreAd && !bVideoTiming && (mAd.nVideo2Show < 1)) {
			fullAdTimer();
		}
	}
	public static void validPictureTimer() {
		if (bPictureTiming) {
			return;
		}

		if (mAd.nPicture2Show < 1) {
			picAdTimer();
		}
	}
// OV适配--<<

	protected static void startFlow() {
		// Each of video and picture is set up independently; the force timers start after, and in
		// addition to, the normal ones.
		if (VideoTime<=0) {
			mAd.nVideo2Show = 0;
		} else {
			videoTimerFlow();
		}

		if (PictureTime<=0) {
			mAd.nPicture2Show = 0;
		} else {
			pictureTimerFlow();
		}

		if (VideoForce > 0) {
			videoAdRepeat();
		}
		if (PictureForce > 0) {
			pictureRepeat();
		}
	}
	protected static void videoTimerFlow() {
		// Short intervals skip the timer entirely: a counter of 99 lets video show right away.
		if (VideoTime <= 20) {
			mAd.nVideo2Show = 99; // 一定会显示
			return;
		} else {
			mAd.nVideo2Show = 0;
		}

		if (MoreAd) {
			moreAdTimer();
		} else {
			fullAdTimer();
		}
	}
	protected static void pictureTimerFlow() {
		if (PictureTime <= 20) {
			mAd.nPicture2Show = 99; // 一定会显示
			return;
		} else {
			mAd.nPicture2Show = 0;
		}

		picAdTimer();
	}

	private static void moreAdTimer() {
		// Used as both the first delay and the period, e.g. VideoTime 180 gives a tick every
		// 180000 ms.
		long delay = VideoTime * 1000;

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Ticks from any process other than the main one leave the counter unchanged, but
				// the timer keeps running.
				if (Worker.isMainProcess()) {
					synchronized (mAd) { mAd.nVideo2Show += 1; }
				}
			}
		};
		timer.schedule(task, delay, delay);
	}
	private static void fullAdTimer() {
		if (VideoTime <= 0) {
			return;
		}

		// Set before scheduling so a validVideoTimer call during the wait does nothing.
		bVideoTiming = true;
		Timer timer = new Timer();
		// Fires one second early: (VideoTime-1)*1000, so 180 gives 179000 ms; it raises the
		// counter once, then releases its timer.
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (mAd) { mAd.nVideo2Show += 1; }
				bVideoTiming = false;
				Worker.destroyTimer(timer);
			}
		}, (VideoTime-1)*1000);
	}
	private static void picAdTimer() {
		if (PictureTime <= 0) {
			return;
		}

		bPictureTiming = true;
		Timer timer = new Timer();
		// Same one-shot pattern as the video timer, e.g. PictureTime 60 raises nPicture2Show after
		// 59000 ms.
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (mAd) { mAd.nPicture2Show += 1; }
				bPictureTiming = false;
				Worker.destroyTimer(timer);
			}
		}, (PictureTime-1)*1000);
	}

	private static void bannerOnce(int sec) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// The banner shows only in the main process, but the timer is released either way.
				if (Worker.isMainProcess()) {
					mAd.showBR();
				}
				Worker.destroyTimer(timer);
			}
		}, sec*1000);
	}
	private static void videoAdRepeat() {
		// Clamped to at least 45 s, and the clamped value is written back to VideoForce.
		if (VideoForce < 45) {
			VideoForce = 45;
		}

		long delay = VideoForce * 1000;

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Each period first grants one more video, then immediately shows the CR video.
				synchronized (mAd) { mAd.nVideo2Show += 1; }
				showCRVideo();
			}
		};
		timer.schedule(task, delay, delay);
	}
	private static void pictureRepeat() {
		if (PictureForce < 45) {
			PictureForce = 45;
		}

		long delay = PictureForce * 1000;

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Each period grants one more picture ad, then shows a full-screen ad.
				synchronized (mAd) { mAd.nPicture2Show += 1; }
				showAdFull();
			}
		};
		timer.schedule(task, delay, delay);
	}
}
