package com.unity3d.mediation.retrymanager;

/**
 * Runs network tasks again when they fail.
 */
public interface RetryManager {
}
