/*
 * Receives an adapter's initialization outcome: success, or a typed error with message.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.errors.AdapterInitializationError;

public interface IMediationInitializationListener {

    void onInitialized();

    void onFailed(AdapterInitializationError error, String message);
}
