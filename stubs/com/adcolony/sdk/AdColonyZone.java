/*
 * Stand-in for an AdColony zone (an ad service, not rebuilt here).
 */
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
