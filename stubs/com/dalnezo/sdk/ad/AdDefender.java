/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the defender's verdict on the user, the "valid_user" value of the ad configuration.
 */
package com.dalnezo.sdk.ad;

public class AdDefender {
    private static final AdDefender INSTANCE = new AdDefender();

    public static AdDefender getInstance() {
        return INSTANCE;
    }

    public boolean isValidUser() {
        return AdManager.getInstance().config.optBoolean("valid_user");
    }
}
