/*
 * Prints each step for a reader: what was asked, the config counts, the toast each Dayz call
 * leaves, the remaining counts and whether the activity is finishing.
 */
package com.evrimex.game;

import static org.robolectric.Shadows.shadowOf;

import com.evrimex.ad.AdSdk;
import com.evrimex.ad.Dayz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The README's example, no test: the game starts under Robolectric, the Android host, the user grants
 * what it asks for, and then it calls Dayz as the game's Unity scripts do. Needs the config server.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void play() throws Exception {
		// Sends Android log lines, such as AdNetwork's and Unity's, to standard output.
		ShadowLog.stream = System.out;
		GameActivity act = Robolectric.setupActivity(GameActivity.class);
		String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
		System.out.println("Asked for " + Arrays.toString(asked));
		shadowOf(act.getApplication()).grantPermissions(asked);
		// A new int array is all zeros, which is PERMISSION_GRANTED for every entry.
		act.onRequestPermissionsResult(12, asked, new int[asked.length]);

		AdSdk ad = AdSdk.getInstance();
		// Waits at most 50 × 100 ms for the video count to leave 0, then prints whatever counts
		// there are.
		for (int i = 0; i < 50 && ad.nVideo2Show == 0; i++) {
			Thread.sleep(100);
		}
		System.out.println("Config: videos " + ad.nVideo2Show + ", pictures " + ad.nPicture2Show);
		System.out.println("isRVAdOk " + Dayz.isRVAdOk() + ", isIVAdOk " + Dayz.isIVAdOk());
		show("showAdReward", Dayz::showAdReward);
		show("showAdInter", Dayz::showAdInter);
		show("showCRVideo", Dayz::showCRVideo);
		show("showAdTwice", Dayz::showAdTwice);
		show("showAdBanner", Dayz::showAdBanner);
		Dayz.closeAdBanner();
		System.out.println("Videos left " + ad.nVideo2Show + ", pictures left " + ad.nPicture2Show);
		Dayz.unitySendMessage("AdManager", "OnAdClosed", "RV");
		Dayz.vivoExit();
		System.out.println("vivoExit: finishing " + act.isFinishing());
	}

	private static void show(String call, Runnable dayz) {
		// If the call shows nothing, the printed text is still the previous toast's.
		dayz.run();
		System.out.println(call + ": toast " + ShadowToast.getTextOfLatestToast());
	}
}
