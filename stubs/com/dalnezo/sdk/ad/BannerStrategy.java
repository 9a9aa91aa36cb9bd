/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the server's banner strategies.
 */
package com.dalnezo.sdk.ad;

public enum BannerStrategy {
    /** Native banner first, default banner to fill. */
    NATIVE_TEMPLATE(1),
    /** Default banner first, native banner to fill. */
    TEMPLATE_NATIVE(2),
    ROUND_ROBIN(3);

    private final int value;

    BannerStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
