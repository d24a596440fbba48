/*
 * Stand-in for the Five SDK's ad states (an ad service, not rebuilt here).
 */
package com.five_corp.ad;

public enum FiveAdState {
    NOT_LOADED,
    LOADED,
    SHOWING,
    CLOSED,
    ERROR
}
