/*
 * Stand-in for the Ad Generation SDK's settings (an ad service, not rebuilt here).
 */
package com.socdm.d.adgeneration;

public class ADGSettings {

    private static boolean geolocationEnabled = true;

    public static void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
    }
}
