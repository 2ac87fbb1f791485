/*
 * A single entry point that loads into the given attempt using a raw HashMap of settings.
 */
package com.unity3d.mediation.waterfallservice;

import java.util.HashMap;

/**
 * Loads one line item's ad into a LoadAttempt, with the line item's parameters.
 */
public interface RewardingAdapter {
    void load(LoadAttempt loadAttempt, HashMap configuration);
}
