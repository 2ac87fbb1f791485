package com.unity3d.mediation;

import android.os.Handler;
import android.os.Looper;

/**
 * Holder of a {@link Handler} on the main looper, allowing tasks to be posted
 * to the main (UI) thread.
 */
public final class MainThreadHandler {

    /**
     * Handler for posting tasks to the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

}
