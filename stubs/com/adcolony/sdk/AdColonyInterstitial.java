/*
 * Stand-in for an AdColony interstitial (an ad service, not rebuilt here). show() opens and
 * closes the ad; a filled ad expires after LIFETIME_MS, when its listener hears onExpiring.
 */
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class AdColonyInterstitial {

    static final long LIFETIME_MS = 60 * 60 * 1000;

    private final AdColonyInterstitialListener listener;
    private final long expiresAt = SystemClock.uptimeMillis() + LIFETIME_MS;
    private boolean destroyed;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postAtTime(() -> {
            if (!destroyed) {
                listener.onExpiring(this);
            }
        }, expiresAt);
    }

    public void show() {
        AdColony.post(() -> {
            listener.onOpened(this);
            listener.onClosed(this);
        });
    }

    public boolean isExpired() {
        return SystemClock.uptimeMillis() >= expiresAt;
    }

    public void destroy() {
        destroyed = true;
    }
}
