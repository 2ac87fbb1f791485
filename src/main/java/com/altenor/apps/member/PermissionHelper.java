/*
 * Reacts to the result of a request for read-external-storage permission, matched by request code
 * 0. Only a denial in the first result goes on to the rationale check. An empty result array, a
 * grant or any other request code returns without doing anything.
 */
package com.altenor.apps.member;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/**
 * Requesting Permissions At Run Time.
 */
public final class PermissionHelper {

    /**
     * The request code compared in the switch below. A request made with any other code falls to
     * the default case.
     */
    public static final int PERMISSION_READ_EXTERNAL_STORAGE = 0;

    /**
     * Handles the result of a permission request.
     *
     * @param requestCode  requestCode
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(final int requestCode,
                                                  final int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_READ_EXTERNAL_STORAGE: {

                // The length check comes first because the platform can deliver an empty array
                // when the permission request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    // A true result means the user refused without choosing never to be asked
                    // again, so an explanation can still be shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(null, null)) {

                        new AlertDialog.Builder(null);
                        throw new NullPointerException();

                    } else {
                        // 用户选择："不再提醒"！
                        final AlertDialog.Builder builder = new AlertDialog.Builder(null);
                        builder.setTitle(null);
                        builder.setMessage(null);
                        throw new NullPointerException();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
