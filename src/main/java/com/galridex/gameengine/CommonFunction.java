package com.galridex.gameengine;

import android.util.Log;

/**
 * The bridge to the game: holds the app session lock that the game reads, and hands the ad events
 * to the listener that the game sets.
 */
public class CommonFunction {
	/**
	 * Receives the name of each ad event, e.g. "onAdsInterstitialReward".
	 */
	public interface AdsListener {
		void onAdsEvent(String event);
	}

	private static CommonFunction instance;
	/**
	 * Static and null until the game sets it; without it, events are only logged.
	 */
	private static AdsListener adsListener = null;
	private boolean appSessionLock = false;

	/**
	 * Synchronized so that callers on the game and UI threads share one instance.
	 */
	public static synchronized CommonFunction getInstance() {
		if (instance == null) {
			instance = new CommonFunction();
		}
		return instance;
	}
	private CommonFunction() {
	}

	public static void setAdsListener(AdsListener listener) {
		adsListener = listener;
	}

	/**
	 * The lock is written and read from different threads, so both accessors are synchronized.
	 */
	public synchronized void setAppSessionLock(boolean lock) {
		appSessionLock = lock;
	}

	public synchronized boolean isAppSessionLock() {
		return appSessionLock;
	}

	public static void onAdsInterstitialReady() {
		sendEvent("onAdsInterstitialReady");
	}

	public static void onAdsInterstitialStarted() {
		sendEvent("onAdsInterstitialStarted");
	}

	public static void onAdsInterstitialReward() {
		sendEvent("onAdsInterstitialReward");
	}

	public static void onAdsInterstitialClosed() {
		sendEvent("onAdsInterstitialClosed");
	}

	public static void onAdsInterstitialFailed() {
		sendEvent("onAdsInterstitialFailed");
	}

	private static void sendEvent(String event) {
		// Read once, so a listener set to null between the check and the call cannot be called.
		AdsListener listener = adsListener;
		if (listener != null) {
			listener.onAdsEvent(event);
		} else {
			// Events with no listener are dropped, not queued.
			Log.d("CommonFunction", event + " (no listener set)");
		}
	}
}
