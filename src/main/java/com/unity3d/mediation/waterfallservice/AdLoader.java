package com.unity3d.mediation.waterfallservice;

/**
 * A RewardingAdapter for ads of type T.
 */
public interface AdLoader<T> extends RewardingAdapter {
}
