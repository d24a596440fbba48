/*
 * Stand-in for the Vungle SDK's init listener (an ad service, not rebuilt here).
 */
package com.vungle.publisher;

public interface VungleInitListener {

    void onSuccess();

    void onFailure(Throwable throwable);
}
