/*
 * Stand-in for the Five SDK (an ad service, not rebuilt here): initialised once per process with
 * its config; its ads load only while loading is enabled.
 */
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {

    private static FiveAd singleton;

    final FiveAdConfig config;
    boolean loadingEnabled;

    private FiveAd(FiveAdConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(Context context, FiveAdConfig config) {
        if (singleton == null) {
            singleton = new FiveAd(config);
        }
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static FiveAd getSingleton() {
        return singleton;
    }

    public void enableLoading(boolean enabled) {
        loadingEnabled = enabled;
    }
}
