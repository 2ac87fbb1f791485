package com.unity3d.mediation;

/**
 * The load callback of an ad unit whose ads are of type T.
 */
public interface p<T> extends AdUnitType {
}
