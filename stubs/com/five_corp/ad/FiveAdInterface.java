/*
 * Stand-in for the Five SDK's ad interface (an ad service, not rebuilt here).
 */
package com.five_corp.ad;

public interface FiveAdInterface {

    String getSlotId();
}
