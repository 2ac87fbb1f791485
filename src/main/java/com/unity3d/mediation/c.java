package com.unity3d.mediation;

import android.content.Context;

/**
 * Holds the Context passed to adapters when fetching bidding tokens.
 */
public final class c {
    public final Context a;

    public c(
        Context context
    ) {
        this.a = context;
    }
}
