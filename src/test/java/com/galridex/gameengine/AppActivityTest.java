/*
 * Starts the activity once and checks two things: onCreate wired all three ad systems to it, and
 * its pause, resume and destroy reach them.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import jp.tjkapp.adfurikunsdk.moviereward.MovieMediater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsUpTheAdsAndHandsOnTheLifecycle() {
		ActivityController<AppActivity> controller = TestApp.start();
		ImobileInterstitialManager spots = ImobileInterstitialManager.getInstance();
		AdgBannerManager.getInstance().addBanner(1, "banner", 160, 25, 320, 50, 320, 568, 320, 568, false);
		spots.addSpot("spot", true);
		Bundle options = new Bundle();
		options.putString("app_id", "app");
		options.putString("zone_id", "zone");
		// The key "6002" with app_id and zone_id gives one worker the mediater can report as
		// prepared.
		MovieMediater.getInstance().addWorker("6002", options);
		TestApp.idle();

		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// After one addBanner, the game surface holds exactly one child.
		assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());
		assertTrue(spots.isSpotReady("spot"));
		assertTrue(MovieMediater.getInstance().isPrepared());

		// paused, the spot shows but does not ready the next ad until resumed
		controller.pause();
		spots.showSpot("spot", true);
		TestApp.idle();
		assertFalse(spots.isSpotReady("spot"));
		controller.resume();
		TestApp.idle();
		assertTrue(spots.isSpotReady("spot"));

		// After a full teardown, the mediater must no longer report a prepared worker.
		controller.pause().stop().destroy();
		assertFalse(MovieMediater.getInstance().isPrepared());
	}
}
