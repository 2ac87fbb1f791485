/*
 * Reads the host app's version name from the package manager through the stored Context, and
 * yields null when the app's own package lookup fails.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's version, for impression data.
 */
public final class AppInfo {
    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
