/*
 * Robolectric tests of the Dayz entry points against the AdNetwork and UnityPlayer stubs, reading
 * shown ads back as toasts and checking AdSdk's counters. Before each test, grant() gives all
 * three permissions and zeroes both counters.
 */
package com.evrimex.ad;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrimex.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DayzTest {
	private final AdSdk ad = AdSdk.getInstance();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void grant() {
		shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION);
		ad.nVideo2Show = ad.nPicture2Show = 0;
	}

	/**
	 * Idles the main looper so that displays posted through runOnUiThread have run before the
	 * latest toast is read.
	 */
	private String shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void countersWithoutNetwork() {
		Robolectric.setupActivity(GameActivity.class);
		Dayz.setVideoTime(20);
		Dayz.setPictureTime(20);
		Dayz.initConfig(false);
		Dayz.showCRVideo();
		assertEquals("CR ad", shown());
		Dayz.showAdFull();
		assertEquals("FU ad", shown());
		// Each count was 99 before its one successful show, which lowered it to 98.
		assertEquals(98, ad.nVideo2Show);
		assertEquals(98, ad.nPicture2Show);

		Dayz.setVideoTime(0);
		Dayz.initConfig(false);
		// With the count at 0, showCR skips show entirely, so the toast count stays at the two
		// from above.
		Dayz.showCRVideo();
		assertEquals(0, ad.nVideo2Show);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void configFromServer() throws Exception {
		byte[] config = Files.readAllBytes(Paths.get("stubs/config.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/config.json", exchange -> {
			exchange.sendResponseHeaders(200, config.length);
			exchange.getResponseBody().write(config);
			exchange.close();
		});
		server.start();
		try {
			Robolectric.setupActivity(GameActivity.class);
			// Polls up to 50 × 100 ms, about 5 s, for the video count to leave 0.
			for (int i = 0; i < 50 && ad.nVideo2Show == 0; i++) {
				Thread.sleep(100);
			}
		} finally {
			server.stop(0);
		}
		assertEquals(99, ad.nVideo2Show);
		assertEquals(99, ad.nPicture2Show);
		Dayz.showAdTwice();
		assertEquals("FU ad", shown());

		// A second launch must leave the zeroed count at 0 for at least a second.
		ad.nVideo2Show = 0;
		Robolectric.setupActivity(GameActivity.class);
		Thread.sleep(1000);
		assertEquals(0, ad.nVideo2Show);
	}

	@Test
	public void showsAds() throws Exception {
		assertFalse(Dayz.isRVAdOk());
		GameActivity act = Robolectric.setupActivity(GameActivity.class);
		assertTrue(Dayz.isRVAdOk() && Dayz.isIVAdOk());
		Dayz.showAdReward();
		assertEquals("RV ad", shown());
		Dayz.showAdBanner();
		assertEquals("BR ad", shown());
		Dayz.closeAdBanner();
		// Entry 0 is the line AdNetwork.init logs, so the hide line is entry 1.
		assertEquals("hide BR", ShadowLog.getLogsForTag("AdNetwork").get(1).msg);
		Dayz.setOpenDouble(false);
		// One picture is allowed; the FU show below uses it, leaving 0.
		ad.nPicture2Show = 1;
		Dayz.showAdTwice();
		assertEquals("IV ad", shown());
		Dayz.setOpenDouble(true);
		Dayz.showAdTwice();
		assertEquals("FU ad", shown());
		assertEquals(0, ad.nPicture2Show);

		Dayz.forceBanner(1);
		Thread.sleep(2000);
		assertEquals("FU ad", shown());
		Thread.sleep(1500);
		assertEquals("BR ad", shown());

		Dayz.vivoExit();
		// The stub's AdNetwork.exit runs its callback at once, so finishing is seen without
		// waiting.
		assertTrue(act.isFinishing());
	}

	@Test
	public void engineBridges() throws Exception {
		Dayz.unitySendMessage("Main", "OnAd", "ok");
		// The UnityPlayer stub logs obj.fnc(prm) under the tag Unity.
		assertEquals("Main.OnAd(ok)", ShadowLog.getLogsForTag("Unity").get(0).msg);
		assertNull(Dayz.getClass("no.Such"));
		boolean[] called = {false};
		InvocationHandler handler = (Object proxy, Method method, Object[] args) -> called[0] = true;
		((Runnable) Dayz.buildProxy("java.lang.Runnable", handler)).run();
		assertTrue(called[0]);
		assertTrue(Dayz.checkGameProcess(app));
	}
}
