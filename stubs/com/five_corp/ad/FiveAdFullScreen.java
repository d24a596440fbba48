/*
 * Stand-in for the Five SDK's fullscreen ad (an ad service, not rebuilt here); see FiveAdFullPage.
 */
package com.five_corp.ad;

import android.content.Context;

public class FiveAdFullScreen extends FiveAdFullPage {

    public FiveAdFullScreen(Context context, String slotId) {
        super(slotId);
    }
}
