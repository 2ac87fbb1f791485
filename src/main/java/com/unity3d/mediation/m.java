package com.unity3d.mediation;

/**
 * Read-only SDK information (version, installation id) plus the queue of initialization listeners.
 */
public interface m extends SdkContext {

    void a(IInitializationListener listener);

    String b();

    @Override
    default void registerInitializationListener(AdLoadInitListener listener) {
        a(listener);
    }

    @Override
    default String getSdkVersion() {
        return b();
    }

    /** The SDK version, as the waterfall's trackers read it from an ad unit's format. */
    default String getValue() {
        return b();
    }
}
