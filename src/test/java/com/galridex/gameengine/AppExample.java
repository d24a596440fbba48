/*
 * Drives one banner, one spot and one movie through the running activity, in that order. It prints
 * what each reports: banner log lines, spot events through the CommonFunction listener, and movie
 * notices through the mediater listener.
 */
package com.galridex.gameengine;

import android.os.Bundle;

import jp.tjkapp.adfurikunsdk.moviereward.MovieMediater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start command: runs AppActivity in Robolectric and does the game's part once, printing each
 * event that comes back. Run with mvn test -Dtest=AppExample; plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

	@Test
	public void run() {
		ActivityController<AppActivity> controller = TestApp.start();
		CommonFunction.setAdsListener(event -> System.out.println("spot: " + event));
		MovieMediater mediater = MovieMediater.getInstance();
		// notices() registers the listener and returns a live list. The list fills while the movie
		// plays and is printed after the idle.
		List<String> notices = TestApp.notices();

		AdgBannerManager.getInstance().addBanner(1, "banner-1", 320, 71, 320, 50, 640, 1136, 1080, 1920, false);
		// Each idle lets the work posted to the main looper run before the next step reads its
		// result.
		TestApp.idle();
		AdgBannerManager.getInstance().showBanner(1);
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AdsBannerAdGeneration")) {
			System.out.println("banner 1: " + log.msg);
		}

		ImobileInterstitialManager.getInstance().addSpot("spot-1", true);
		TestApp.idle();
		ImobileInterstitialManager.getInstance().showSpot("spot-1", true);
		TestApp.idle();

		Bundle options = new Bundle();
		options.putString("application_id", "game-app");
		options.putString("placement_reference_id", "movie-1");
		options.putStringArray("all_placements", new String[] { "movie-1" });
		// These option keys are the ones the 6006 tests also pass: application_id,
		// placement_reference_id and all_placements.
		mediater.addWorker("6006", options);
		TestApp.idle();
		mediater.play();
		TestApp.idle();
		for (String notice : notices) {
			System.out.println("movie: " + notice);
		}

		// Tears the activity down so destroy reaches every ad system.
		controller.pause().stop().destroy();
	}
}
