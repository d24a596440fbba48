/*
 * Stand-in for the Vungle SDK (an ad service, not rebuilt here). init with an app id succeeds;
 * loadAd makes a placement given at init playable; playAd starts and ends the ad for the event
 * listeners, and the placement stays playable (the next ad is cached).
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {

    private static VunglePub instance;

    private boolean initialized;
    private final AdConfig globalAdConfig = new AdConfig();
    private final Set<String> placements = new HashSet<>();
    private final Set<String> playable = new HashSet<>();
    private final List<VungleAdEventListener> eventListeners = new ArrayList<>();

    public static synchronized VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context, String appId, String[] placementIds, VungleInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            post(() -> listener.onFailure(new IllegalArgumentException("app id is empty")));
            return;
        }
        initialized = true;
        if (placementIds != null) {
            Collections.addAll(placements, placementIds);
        }
        post(listener::onSuccess);
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /** The ad's own activity is not rebuilt, so there is nothing to resume or pause here. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void loadAd(String placementId) {
        if (initialized && placements.contains(placementId)) {
            playable.add(placementId);
        }
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void clearEventListeners() {
        eventListeners.clear();
    }

    public void clearAndSetEventListeners(VungleAdEventListener... listeners) {
        eventListeners.clear();
        Collections.addAll(eventListeners, listeners);
    }

    /** A callback that this stand-in never sends reaches the app from a test through these. */
    public List<VungleAdEventListener> getEventListeners() {
        return eventListeners;
    }

    public void playAd(String placementId, AdConfig config) {
        post(() -> {
            for (VungleAdEventListener listener : new ArrayList<>(eventListeners)) {
                listener.onAdStart(placementId);
                listener.onAdEnd(placementId, true, false);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
