/*
 * Exposes initialization listener registration, the SDK version and the installation id.
 */
package com.unity3d.mediation;

public interface SdkContext {

    void registerInitializationListener(AdLoadInitListener listener);

    String getSdkVersion();

    String getInstallationId();

}
