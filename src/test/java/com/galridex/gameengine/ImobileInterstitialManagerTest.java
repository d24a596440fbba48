/*
 * Tests the spot ad flow as the game sees it: the event names sent to CommonFunction's listener,
 * in order, and the session lock. Each test restarts the app, so the manager and the lock start
 * fresh and events records only this test.
 */
package com.galridex.gameengine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImobileInterstitialManagerTest {
	private ImobileInterstitialManager manager;
	private CommonFunction common;
	private List<String> events;

	@Before
	public void setUp() {
		TestApp.start();
		manager = ImobileInterstitialManager.getInstance();
		common = CommonFunction.getInstance();
		events = TestApp.events();
	}

	@Test
	public void showLocksRewardsClosesUnlocksAndWaitsTenSeconds() {
		manager.addSpot("spot", true);
		TestApp.idle();
		assertTrue(manager.isSpotReady("spot"));
		// An empty name is answered for the loaded spot: it reports ready here, and not ready once
		// the spot is shown.
		assertTrue(manager.isSpotReady(""));
		assertFalse(manager.isSpotReady("other"));

		manager.showSpot("spot", true);
		// showSpot takes the lock at once, before the looper runs. The events come only on idle
		// and end with a new Ready after Closed, once the lock is released.
		assertTrue(common.isAppSessionLock());
		assertFalse(manager.isSpotReady(""));
		TestApp.idle();
		assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted", "onAdsInterstitialReward",
				"onAdsInterstitialClosed", "onAdsInterstitialReady"), events);
		assertFalse(common.isAppSessionLock());

		events.clear();
		manager.showSpot("spot", true);
		// A second show right away fails. After 10 s of looper time, showing works again and takes
		// the lock.
		assertEquals(Arrays.asList("onAdsInterstitialFailed"), events);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		manager.showSpot("spot", true);
		assertTrue(common.isAppSessionLock());
	}

	@Test
	public void showBeforeLoadFailsForRewardSpotsOnly() {
		manager.addSpot("plain", false);
		manager.addSpot("reward", true);
		manager.showSpot("plain", false);
		manager.showSpot("reward", true);
		// Shown before any load, only the reward spot reports a failure; the plain spot sends
		// nothing, and no lock is taken.
		assertEquals(Arrays.asList("onAdsInterstitialFailed"), events);
		assertFalse(common.isAppSessionLock());
	}

	@Test
	public void sdkFailureSendsFailedAndUnlocks() {
		// A spot added with an empty id fails to load. That failure also releases a lock that was
		// set beforehand.
		manager.addSpot("", true);
		common.setAppSessionLock(true);
		TestApp.idle();
		assertEquals(Arrays.asList("onAdsInterstitialFailed"), events);
		assertFalse(common.isAppSessionLock());
		assertFalse(manager.isSpotReady(""));
	}
}
