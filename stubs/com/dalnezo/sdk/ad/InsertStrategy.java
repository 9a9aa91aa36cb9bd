/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the server's interstitial strategies.
 */
package com.dalnezo.sdk.ad;

public enum InsertStrategy {
    /** Native interstitial first, default interstitial to fill. */
    NATIVE_TEMPLATE(1),
    /** Default interstitial first, native interstitial to fill. */
    TEMPLATE_NATIVE(2),
    ROUND_ROBIN(3);

    private final int value;

    InsertStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
