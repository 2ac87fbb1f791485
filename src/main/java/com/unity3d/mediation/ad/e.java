package com.unity3d.mediation.ad;

import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;

public final class e {

    public static AdNetwork c(Enums.AdNetworkName adNetworkName) {
        return AdNetworkUtils.toAdNetwork(adNetworkName);
    }
}
