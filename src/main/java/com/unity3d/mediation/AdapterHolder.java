package com.unity3d.mediation;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One adapter as AdapterInitializer and the header bidding manager see it, made from the b that
 * s.a finds; token fetches go through b, with its timeout.
 */
public final class AdapterHolder implements MediationAdapterWrapper {
    public final b holder;
    public final AdNetwork adNetwork;
    public final AppContextHolder contextHolder;
    public final IMediationInitializationAdapter adapter;
    public final AtomicReference<InitializationState> state = new AtomicReference<>(InitializationState.UNINITIALIZED);
    public HashMap initParameters = new HashMap<>();

    public AdapterHolder(b holder) {
        this.holder = holder;
        this.adNetwork = holder.d;
        this.contextHolder = new AppContextHolder(holder.e.a);
        this.adapter = holder.c;
    }

    @Override
    public void initialize(IHeaderBiddingTokenFetchListener listener, long timeoutMillis) {
        holder.a(new h$a() {
            @Override
            public void onHeaderBiddingTokenReceived(String token) {
                listener.onHeaderBiddingTokenReceived(token);
            }

            @Override
            public void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error, String message) {
                listener.onHeaderBiddingTokenFailed(error, message);
            }
        }, timeoutMillis);
    }

    @Override
    public InitializationState getState() {
        return state.get();
    }

    @Override
    public Enums.AdNetworkName getAdNetworkName() {
        return adNetwork.asInitializationAdNetworkEnum();
    }

    @Override
    public Map<String, String> getInitParameters() {
        return initParameters;
    }
}
