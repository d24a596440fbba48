/*
 * Stand-in for the Ad Generation SDK's information icon (an ad service, not rebuilt here): a
 * plain grey square.
 */
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ADGInformationIconView extends View {

    public ADGInformationIconView(Context context, ADGNativeAd nativeAd) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }
}
