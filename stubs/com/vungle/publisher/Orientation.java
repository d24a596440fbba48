/*
 * Stand-in for the Vungle SDK's orientation (an ad service, not rebuilt here).
 */
package com.vungle.publisher;

public enum Orientation {
    autoRotate
}
