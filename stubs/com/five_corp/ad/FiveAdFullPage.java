/*
 * Stand-in for the Five SDK (an ad service, not rebuilt here): what its interstitial and
 * full-screen ads share. loadAd loads while the SDK is initialised and loading is enabled, for a
 * non-empty app and slot id; show plays the ad to its end and closes it.
 */
package com.five_corp.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class FiveAdFullPage implements FiveAdInterface {

    private final String slotId;
    private FiveAdListener listener;
    private FiveAdState state = FiveAdState.NOT_LOADED;
    private boolean soundEnabled = true;

    FiveAdFullPage(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    /** A callback that this stand-in never sends (a replay) reaches the app from a test here. */
    public FiveAdListener getListener() {
        return listener;
    }

    public FiveAdState getState() {
        return state;
    }

    public void enableSound(boolean enabled) {
        soundEnabled = enabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void loadAd() {
        FiveAd fiveAd = FiveAd.getSingleton();
        FiveAdListener.ErrorCode error = (fiveAd == null || !fiveAd.loadingEnabled) ? FiveAdListener.ErrorCode.INVALID_STATE
                : (TextUtils.isEmpty(fiveAd.config.appId) || TextUtils.isEmpty(slotId)) ? FiveAdListener.ErrorCode.NO_AD : null;
        post(() -> {
            state = (error == null) ? FiveAdState.LOADED : FiveAdState.ERROR;
            if (listener != null && error == null) {
                listener.onFiveAdLoad(this);
            } else if (listener != null) {
                listener.onFiveAdError(this, error);
            }
        });
    }

    public void show() {
        state = FiveAdState.SHOWING;
        post(() -> {
            if (listener != null) {
                listener.onFiveAdStart(this);
                listener.onFiveAdViewThrough(this);
            }
            state = FiveAdState.CLOSED;
            if (listener != null) {
                listener.onFiveAdClose(this);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
