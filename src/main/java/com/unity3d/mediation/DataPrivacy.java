/*
 * Turns the app's stored consent booleans into one ConsentStatus per DataPrivacyLaw, reading the
 * preferences afresh on every call; a only forwards to getConsentStatuses.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the consent the app stored per privacy law: a boolean under the law's name in the
 * "unity_mediation_data+privacy" preferences, where scrub_pii lives too.
 */
public final class DataPrivacy {

    public static Map<DataPrivacyLaw, ConsentStatus> a(Context context) {
        return getConsentStatuses(context);
    }

    public static Map<DataPrivacyLaw, ConsentStatus> getConsentStatuses(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE);
        // The EnumMap always gets an entry for every law, in declaration order.
        Map<DataPrivacyLaw, ConsentStatus> statuses = new EnumMap<>(DataPrivacyLaw.class);
        for (DataPrivacyLaw law : DataPrivacyLaw.values()) {
            // contains is checked first because getBoolean's default of false would make a missing
            // key look DENIED; for example, GDPR stored as true gives GIVEN, and no CCPA key gives
            // NOT_DETERMINED.
            statuses.put(law, !prefs.contains(law.name()) ? ConsentStatus.NOT_DETERMINED
                    : prefs.getBoolean(law.name(), false) ? ConsentStatus.GIVEN : ConsentStatus.DENIED);
        }
        return statuses;
    }
}
