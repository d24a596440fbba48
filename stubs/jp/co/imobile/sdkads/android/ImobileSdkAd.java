/*
 * Stand-in for the i-mobile SDK (an ad service, not rebuilt here). start() makes a spot that was
 * registered with non-empty ids ready, and fails any other; showAd shows and closes the ad at
 * once, then readies the next one unless the spot is stopped.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {

    private static class Spot {
        boolean valid;
        boolean stopped;
        ImobileSdkAdListener listener;
    }

    private static final Map<String, Spot> spots = new HashMap<>();
    private static boolean testMode;

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        Spot spot = new Spot();
        spot.valid = !TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(spotId);
        spots.put(spotId, spot);
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.listener = listener;
        }
    }

    public static void start(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.stopped = false;
            post(() -> ready(spot));
        }
    }

    public static void stop(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.stopped = true;
        }
    }

    /**
     * This stub posts show and close together in one task, whereas the SDK keeps its full-screen
     * ad on screen until the user closes it; ready() then reports the next ad straight away.
     */
    public static void showAd(Activity activity, String spotId) {
        Spot spot = spots.get(spotId);
        if (spot != null && spot.listener != null) {
            post(() -> {
                spot.listener.onAdShowCompleted();
                spot.listener.onAdCloseCompleted();
                ready(spot);
            });
        }
    }

    public static void activityDestory() {
        spots.clear();
    }

    private static void ready(Spot spot) {
        if (spot.stopped || spot.listener == null) {
            return;
        }
        if (spot.valid) {
            spot.listener.onAdReadyCompleted();
        } else {
            spot.listener.onFailed(FailNotificationReason.PARAM);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
