package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

/**
 * The token listener that b's timeout and callback report to.
 */
public interface h$a extends IHeaderBiddingTokenFetchListener {
}
