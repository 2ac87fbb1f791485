/*
 * Fixed after construction; every token fetch reuses the same Context object.
 */
package com.unity3d.mediation;

import android.content.Context;

/**
 * Holds the Context passed to adapters when fetching bidding tokens.
 */
public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(
        Context context
    ) {
        this.context = context;
    }
}
