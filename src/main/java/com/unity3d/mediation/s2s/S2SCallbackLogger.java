package com.unity3d.mediation.s2s;

import androidx.annotation.NonNull;

import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.EventSender;

import okhttp3.Response;

/**
 * Default implementation of the interface which can be used to perform logging.
 */
public final class S2SCallbackLogger implements EventSender.ResponseCallback {

    @Override
    public void onFailure(@NonNull Exception exception) {
        // Both outcomes are only logged at fine level. Failures are neither rethrown nor retried
        // here, so callers never learn of them.
        Logger.fine("Failed to send an s2s callback event");
    }

    @Override
    public void onSuccess(@NonNull Response response) {
        Logger.fine("Successfully sent s2s callback event");
    }
}
