/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here). configure records the zones;
 * a request for a configured, non-empty zone fills with a new interstitial, any other is not
 * filled.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdColony {

    private static final Set<String> zones = new HashSet<>();

    public static void configure(Activity activity, String appId, String... zoneIds) {
        if (!TextUtils.isEmpty(appId)) {
            Collections.addAll(zones, zoneIds);
        }
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, Object options) {
        boolean filled = !TextUtils.isEmpty(zoneId) && zones.contains(zoneId);
        post(() -> {
            if (filled) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
