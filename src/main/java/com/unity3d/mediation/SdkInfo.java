/*
 * Adapts the SdkContext contract: registering an AdLoadInitListener only adds it as an
 * initialization listener, and getValue forwards to getSdkVersion.
 */
package com.unity3d.mediation;

/**
 * Read-only SDK information (version, installation id) plus the queue of initialization listeners.
 */
public interface SdkInfo extends SdkContext {

    void addInitializationListener(IInitializationListener listener);

    @Override
    default void registerInitializationListener(AdLoadInitListener listener) {
        // An AdLoadInitListener is therefore queued or notified under the same state rules as any
        // other listener.
        addInitializationListener(listener);
    }

    /** The SDK version, as the waterfall's trackers read it from an ad unit's format. */
    default String getValue() {
        return getSdkVersion();
    }
}
