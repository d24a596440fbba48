/*
 * Stand-in for the Ad Generation SDK's ad view (an ad service, not rebuilt here). start() answers
 * from the location id it was handed: an id fills, an empty one fails with NO_AD.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {

    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private String locationId;
    private AdFrameSize adFrameSize;
    private double adScale = 1.0;
    private boolean reloadWithVisibilityChanged = true;
    private boolean fillerRetry = true;
    private boolean usePartsResponse;
    private boolean informationIconViewDefault = true;
    private boolean enableTestMode;
    private ADGListener listener;
    private boolean stopped;
    private boolean destroyed;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void setAdScale(double adScale) {
        this.adScale = adScale;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        this.reloadWithVisibilityChanged = reload;
    }

    public void setFillerRetry(boolean fillerRetry) {
        this.fillerRetry = fillerRetry;
    }

    public void setUsePartsResponse(boolean usePartsResponse) {
        this.usePartsResponse = usePartsResponse;
    }

    public void setInformationIconViewDefault(boolean iconDefault) {
        this.informationIconViewDefault = iconDefault;
    }

    public void setEnableTestMode(boolean enableTestMode) {
        this.enableTestMode = enableTestMode;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    /** A native ad or another error code reaches the app from a test through this listener. */
    public ADGListener getAdListener() {
        return listener;
    }

    /**
     * No request leaves the device in this stub: an empty location id fails with NO_AD and any
     * other id fills at once, whereas the SDK fetches its ad over the network. The scale, frame
     * size, retry and test-mode settings stored above are never read here.
     */
    public void start() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped || destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(locationId)) {
                listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NO_AD);
            } else {
                listener.onReceiveAd();
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    public void destroyAdView() {
        destroyed = true;
    }
}
