// Plain stand-in for the ironSource SDK's InterstitialEventsManager: the one events manager of its ad unit.
package com.ironsource.mediationsdk.events;

public class InterstitialEventsManager extends BaseEventsManager {
    private static final InterstitialEventsManager INSTANCE = new InterstitialEventsManager();

    public static InterstitialEventsManager getInstance() {
        return INSTANCE;
    }
}
