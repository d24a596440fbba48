/*
 * Stand-in for the AdColony SDK's interstitial listener (an ad service, not rebuilt here).
 */
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {

    void onRequestFilled(AdColonyInterstitial interstitial);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial interstitial);

    void onClosed(AdColonyInterstitial interstitial);

    void onExpiring(AdColonyInterstitial interstitial);

    void onClicked(AdColonyInterstitial interstitial);
}
