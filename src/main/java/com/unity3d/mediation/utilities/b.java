package com.unity3d.mediation.utilities;

import android.app.Activity;

/**
 * Fetches the advertising id; blocks, so ad units call it on their executor.
 */
public interface b {
    void a(Activity activity);
}
