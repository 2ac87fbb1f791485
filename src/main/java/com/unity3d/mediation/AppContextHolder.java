package com.unity3d.mediation;

import android.content.Context;

/**
 * Holds the application Context handed to adapters (the named twin of c).
 */
public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
