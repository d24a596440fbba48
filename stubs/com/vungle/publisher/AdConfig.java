/*
 * Stand-in for the Vungle SDK's ad config (an ad service, not rebuilt here).
 */
package com.vungle.publisher;

public class AdConfig {

    private Orientation orientation = Orientation.autoRotate;
    private boolean backButtonImmediatelyEnabled;
    private boolean immersiveMode;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }
}
