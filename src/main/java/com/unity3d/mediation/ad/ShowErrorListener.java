package com.unity3d.mediation.ad;

import androidx.annotation.NonNull;

import com.unity3d.mediation.errors.ShowError;

/**
 * An interface for receiving callbacks from the mediation layer.
 */
public interface ShowErrorListener {
    /**
     * Gets called when the mediation layer is passing a show error message.
     * @param showError the reason for the show failure callback.
     */
    void onShowError(@NonNull ShowError showError);
}
