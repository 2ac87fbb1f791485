package com.unity3d.mediation.waterfallservice;

/**
 * Runs waterfalls (WaterfallService).
 */
public interface WaterfallCallback {
}
