/*
 * Stand-in for the Five SDK's ad formats (an ad service, not rebuilt here).
 */
package com.five_corp.ad;

public enum FiveAdFormat {
    INTERSTITIAL_LANDSCAPE,
    INTERSTITIAL_PORTRAIT,
    CUSTOM_LAYOUT
}
