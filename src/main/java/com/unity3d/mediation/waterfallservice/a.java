package com.unity3d.mediation.waterfallservice;

import java.util.HashMap;

/**
 * Loads one line item's ad of type T into a LoadAttempt.
 */
public interface a<T> {
    void a(LoadAttempt loadAttempt, HashMap configuration);
}
