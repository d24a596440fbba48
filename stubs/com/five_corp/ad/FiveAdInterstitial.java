/*
 * Stand-in for the Five SDK's interstitial ad (an ad service, not rebuilt here); see FiveAdFullPage.
 */
package com.five_corp.ad;

import android.content.Context;

public class FiveAdInterstitial extends FiveAdFullPage {

    public FiveAdInterstitial(Context context, String slotId) {
        super(slotId);
    }
}
