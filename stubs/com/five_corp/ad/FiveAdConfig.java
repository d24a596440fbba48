/*
 * Stand-in for the Five SDK's config (an ad service, not rebuilt here).
 */
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {

    public final String appId;
    public EnumSet<FiveAdFormat> formats = EnumSet.noneOf(FiveAdFormat.class);
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
