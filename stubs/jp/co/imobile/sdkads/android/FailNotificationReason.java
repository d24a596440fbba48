/*
 * Stand-in for the i-mobile SDK's failure reasons (an ad service, not rebuilt here).
 */
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    PARAM
}
