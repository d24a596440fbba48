/*
 * Stand-in for the i-mobile SDK's native ad data (an ad service, not rebuilt here); the app only
 * names the type.
 */
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdsNativeAdData {
}
