/*
 * Stand-in for the Ad Generation SDK's ad listener (an ad service, not rebuilt here).
 */
package com.socdm.d.adgeneration;

public interface ADGListener {

    void onReceiveAd();

    void onReceiveAd(Object nativeAd);

    void onFailedToReceiveAd(ADGConsts.ADGErrorCode code);

    void onClickAd();
}
