/*
 * Maps the instantiation service's network names onto the AdNetwork enum by constant name. It
 * reads adapter and network SDK versions through MediationAdaptersManager, giving an empty string
 * instead of an exception when a network can't be resolved. It also has an elapsed-time helper and
 * a source-name helper.
 */
package com.unity3d.mediation.ad;

import android.os.SystemClock;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;

public final class AdNetworkUtils {

    /** @throws IllegalArgumentException for a network this SDK doesn't know */
    public static AdNetwork toAdNetwork(Enums.AdNetworkName adNetworkName) {
        // valueOf needs an exact, case-sensitive match of the constant name.
        return AdNetwork.valueOf(adNetworkName.name());
    }

    /** The version of the network's adapter, or "" when it has none. */
    public static String getAdapterVersion(Enums.AdNetworkName adNetworkName) {
        IMediationInitializationAdapter adapter = adapter(adNetworkName);
        // An empty string, not null, so callers can use the version without a null check.
        return adapter == null ? "" : adapter.getAdapterVersion();
    }

    /** The version of the network's SDK, or "" when it has no adapter. */
    public static String getSdkVersion(Enums.AdNetworkName adNetworkName) {
        IMediationInitializationAdapter adapter = adapter(adNetworkName);
        return adapter == null ? "" : adapter.getSdkVersion();
    }

    private static IMediationInitializationAdapter adapter(Enums.AdNetworkName adNetworkName) {
        try {
            return MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(toAdNetwork(adNetworkName));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static long elapsedSince(long startTime) {
        // elapsedRealtime counts from boot, including deep sleep, so startTime must come from it
        // too; for example, a start of 1000 and a now of 3500 give 2500.
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static String getAdSourceName(AdNetwork adNetwork) {
        return adNetwork.name();
    }
}
