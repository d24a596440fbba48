/*
 * Stand-in for the Ad Generation SDK's constants (an ad service, not rebuilt here).
 */
package com.socdm.d.adgeneration;

public class ADGConsts {

    public enum ADGErrorCode {
        EXCEED_LIMIT,
        NEED_CONNECTION,
        NO_AD,
        COMMUNICATION_ERROR
    }
}
