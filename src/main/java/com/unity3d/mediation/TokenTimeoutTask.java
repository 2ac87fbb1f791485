/*
 * The timeout half of a header-bidding token fetch. It runs on a Timer and shares its completion
 * flag with TokenFetchCallback, so it reports AD_NETWORK_TIMED_OUT only when it fires before any
 * callback.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.HeaderBiddingTokenError;
import com.unity3d.mediation.mediationadapter.IHeaderBiddingTokenFetchListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports a failed token fetch once the timeout elapses, unless the fetch already completed, and
 * then ends its timer's thread.
 */
public final class TokenTimeoutTask extends TimerTask {

    public final AtomicBoolean a;
    public final IHeaderBiddingTokenFetchListener b;
    /**
     * The timeout in milliseconds; here it is only used in the failure message.
     */
    public final long c;
    public final Timer d;

    public TokenTimeoutTask(
        AtomicBoolean completed,
        IHeaderBiddingTokenFetchListener listener,
        long timeoutMillis,
        Timer timer
    ) {
        this.a = completed;
        this.b = listener;
        this.c = timeoutMillis;
        this.d = timer;
    }

    @Override
    public final void run() {
        // Whichever side sets the shared flag first reports, so the timeout stays silent after a
        // callback. With c = 5000 the message reads "Failed to retrieve token in 5000 ms."
        if (a.compareAndSet(false, true)) {
            b.onHeaderBiddingTokenFailed(HeaderBiddingTokenError.AD_NETWORK_TIMED_OUT,
                "Failed to retrieve token in " + c + " ms.");
            // Timer allows cancel from inside its own task; the timer then runs nothing more, and
            // the flag already keeps a late callback silent.
            d.cancel();
        }
    }
}
