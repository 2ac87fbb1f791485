/*
 * Wraps a header-bidding token listener so a fetch reports once. It shares an AtomicBoolean and a
 * Timer with a TokenTimeoutTask. Whichever of token, failure or timeout sets the flag first is
 * forwarded, and the rest are dropped.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenFetchCallback implements IHeaderBiddingTokenFetchListener {

    /**
     * Shared with the TokenTimeoutTask of the same fetch; true once any outcome has been
     * delivered.
     */
    public final AtomicBoolean a;
    public final IHeaderBiddingTokenFetchListener b;
    /**
     * The timer the timeout task runs on; Timer.cancel discards its scheduled tasks and lets its
     * thread end.
     */
    public final Timer c;

    public TokenFetchCallback(
        AtomicBoolean completed,
        IHeaderBiddingTokenFetchListener listener,
        Timer timer
    ) {
        this.a = completed;
        this.b = listener;
        this.c = timer;
    }

    @Override
    public final void onHeaderBiddingTokenReceived(String token) {
        // Only the first of success, failure and timeout reaches the listener; later ones are
        // dropped.
        if (a.compareAndSet(false, true)) {
            b.onHeaderBiddingTokenReceived(token);
            // Cancelled after the listener call, so the pending timeout task does not run once
            // this path has reported.
            c.cancel();
        }
    }

    @Override
    public final void onHeaderBiddingTokenFailed(HeaderBiddingTokenError error, String errorMessage) {
        if (a.compareAndSet(false, true)) {
            b.onHeaderBiddingTokenFailed(error, errorMessage);
            // The timer is cancelled only after reporting, as on the success path.
            c.cancel();
        }
    }
}
