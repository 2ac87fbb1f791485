/*
 * Builds each AdLoader from the object that the one abstract method a returns for a network.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * An AdapterFactory whose loaders are a's.
 */
public interface b<T> extends AdapterFactory<T> {

    a<T> a(AdNetwork adNetwork) throws IllegalArgumentException;

    @Override
    default AdLoader<T> createAdLoader(AdNetwork adNetwork) throws IllegalArgumentException {
        // The receiver a(adNetwork) runs now, so its IllegalArgumentException is thrown here
        // rather than when the loader is used.
        return a(adNetwork)::a;
    }
}
