/*
 * Builds a full-screen FrameLayout as the game surface, reads the app's manifest meta-data, and
 * starts the three ad systems against this activity. Each later lifecycle callback reaches all
 * three in the same order: banner, spot, movie.
 */
package com.galridex.gameengine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import jp.tjkapp.adfurikunsdk.moviereward.MovieMediater;

/**
 * The launcher: a FrameLayout as the game surface, with the banner, spot and movie ads set up on
 * it and the activity's lifecycle handed on to them.
 */
public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		setContentView(layout);

		Bundle metaData;
		try {
			// GET_META_DATA is required, or metaData is not filled in. The spot ad ids come from
			// the keys "imobile_app_id" and "imobile_media_id".
			metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up this app's own package is not expected to fail, so this is thrown as a
			// broken state.
			throw new IllegalStateException(e);
		}
		AdgBannerManager.getInstance().init(this, layout);
		ImobileInterstitialManager.getInstance().init(this, metaData.getString("imobile_app_id"), metaData.getString("imobile_media_id"));
		MovieMediater.getInstance().init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdgBannerManager.getInstance().onResume();
		ImobileInterstitialManager.getInstance().onResume();
		MovieMediater.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		// Ads pause before super.onPause and resume after super.onResume, so they run only while
		// the activity is resumed.
		AdgBannerManager.getInstance().onPause();
		ImobileInterstitialManager.getInstance().onPause();
		MovieMediater.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AdgBannerManager.getInstance().onDestroy();
		ImobileInterstitialManager.getInstance().onDestroy();
		MovieMediater.getInstance().onDestroy();
		super.onDestroy();
	}
}
