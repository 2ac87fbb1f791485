/*
 * Builds the loader for one ad network. By default getAdapter returns that same loader, typed as
 * its RewardingAdapter supertype.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.mediationadapter.AdNetwork;

/**
 * Makes the loaders of an ad unit's ads (type T) per ad network.
 */
public interface AdapterFactory<T> {

    AdLoader<T> createAdLoader(AdNetwork adNetwork) throws IllegalArgumentException;

    default RewardingAdapter getAdapter(AdNetwork adNetwork) throws IllegalArgumentException {
        return createAdLoader(adNetwork);
    }
}
