/*
 * Carries one failed load's dispatcher, error and message so the failure callback can be handed to
 * another thread as a Runnable and delivered there.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.ad.AdEventDispatcher;
import com.unity3d.mediation.errors.LoadError;

/**
 * Tells the load listener of a failed load on the UI thread; the class id selects that lambda.
 */
public final class e$a$$ExternalSyntheticLambda0 implements Runnable {
    public final AdEventDispatcher f$0;
    public final LoadError f$1;
    public final String f$2;

    public e$a$$ExternalSyntheticLambda0(AdEventDispatcher dispatcher, LoadError error, String message, int classId) {
        f$0 = dispatcher;
        f$1 = error;
        f$2 = message;
    }

    @Override
    public final void run() {
        // Forwards exactly the values captured at construction.
        f$0.onLoadFailed(f$1, f$2);
    }
}
