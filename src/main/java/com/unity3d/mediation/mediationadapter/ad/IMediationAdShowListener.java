/*
 * Base show callback covering shown, clicked, impression, closed and a typed show failure.
 */
package com.unity3d.mediation.mediationadapter.ad;

import com.unity3d.mediation.errors.ShowError;

public interface IMediationAdShowListener {

    void onShown();

    void onClicked();

    void onImpression();

    void onFailed(ShowError error, String message);

    void onClosed();
}
