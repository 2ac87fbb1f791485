/*
 * Each task becomes one job on the executor; the job loops over attempts, closes failed responses,
 * and ends by calling either onSuccess or onFailure exactly once.
 */
package com.unity3d.mediation.retrymanager;

import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.EventSender;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Runs tasks one after another on its own thread, each up to maxRetries more times after a
 * failure (maxRetries is the remote configuration's HTTP retry count), 100 ms apart or doubling under policy 2.
 * The callback gets the successful response, which is closed after it returns.
 */
public final class RetryManager2 extends DefaultRetryManager {
    /**
     * With the default 2, a task runs at most three times.
     */
    public int maxRetries = 2;
    /**
     * One thread, so a task waiting out its retries delays every task queued behind it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void runWithRetries(Callable<Response> task, String name, EventSender.ResponseCallback callback, int policy) {
        executor.execute(() -> {
            Exception failure = null;
            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    Response response = task.call();
                    if (response != null && response.isSuccessful()) {
                        try (response) {
                            // An exception from onSuccess is caught below like a failed call, so
                            // the task runs again.
                            callback.onSuccess(response);
                        }
                        return;
                    }
                    failure = new IOException(name + " answered " + (response == null ? "nothing" : response.code()));
                    if (response != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    failure = e;
                }
                Logger.fine(name + " failed on attempt " + (attempt + 1) + ": " + failure);
                try {
                    // Under policy 2 the waits are 100, 200 and 400 ms after attempts 0, 1 and 2;
                    // any other policy waits 100 ms each time, including after the last attempt.
                    Thread.sleep(policy == 2 ? 100L << attempt : 100L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // Restores the interrupt flag and stops retrying; onFailure then gets the last
                    // error.
                    break;
                }
            }
            // If maxRetries is negative no attempt runs and failure is still null here.
            callback.onFailure(failure);
        });
    }
}
