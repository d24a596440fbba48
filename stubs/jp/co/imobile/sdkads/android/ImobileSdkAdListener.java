/*
 * Stand-in for the i-mobile SDK's listener (an ad service, not rebuilt here).
 */
package jp.co.imobile.sdkads.android;

import android.graphics.Bitmap;

import java.util.List;

public interface ImobileSdkAdListener {

    void onAdReadyCompleted();

    void onAdShowCompleted();

    void onAdCliclkCompleted();

    void onAdCloseCompleted();

    void onFailed(FailNotificationReason reason);

    void onDismissAdScreen();

    void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> data);

    void onNativeAdImageReciveCompleted(Bitmap bitmap);
}
