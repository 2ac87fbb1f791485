/*
 * Abstract base adding nothing to RetryManager; RetryManager2 extends it.
 */
package com.unity3d.mediation.retrymanager;

public abstract class DefaultRetryManager implements RetryManager {
}
