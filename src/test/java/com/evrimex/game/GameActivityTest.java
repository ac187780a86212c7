/*
 * Robolectric tests of GameActivity's permission flow: what each launch asks for, how an answer is
 * handled, and whether ads end up loaded, read through Dayz.isRVAdOk.
 */
package com.evrimex.game;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.evrimex.ad.Dayz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private static final String[] ALL = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION};

	static GameActivity launch() {
		return Robolectric.setupActivity(GameActivity.class);
	}

	private static String[] requested(GameActivity act) {
		return shadowOf(act).getLastRequestedPermission().requestedPermissions;
	}

	@Test
	public void requestIsAnswered() {
		GameActivity act = launch();
		assertEquals(12, shadowOf(act).getLastRequestedPermission().requestCode);
		assertArrayEquals(ALL, requested(act));
		assertFalse(Dayz.isRVAdOk());

		// A -1, PackageManager's PERMISSION_DENIED, for READ_PHONE_STATE must bring a toast about
		// permissions and an app-details settings screen, with no ads loaded.
		act.onRequestPermissionsResult(12, ALL, new int[]{-1, 0, 0});
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
		assertFalse(Dayz.isRVAdOk());

		// GameActivity never reads grantResults, so the grant must go through the shadow
		// application before this answer can succeed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
		act.onRequestPermissionsResult(12, ALL, new int[]{0, 0, 0});
		assertTrue(Dayz.isRVAdOk());
	}

	@Test
	public void laterStartsAskLess() {
		launch();
		// Optional only at the first start, better at most twice, must until granted.
		assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, requested(launch()));
		assertArrayEquals(new String[]{READ_PHONE_STATE}, requested(launch()));

		// Once the must permission is granted, a launch asks for nothing and still reaches the ad
		// setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
		GameActivity act = launch();
		assertNull(shadowOf(act).getLastRequestedPermission());
		assertTrue(Dayz.isRVAdOk());
	}
}
