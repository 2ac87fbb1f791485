package com.unity3d.mediation.retrymanager;

import com.unity3d.mediation.tracking.EventSender;

import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * Runs network tasks again when they fail.
 */
public interface RetryManager {

    /**
     * Runs the task until it answers with a success, retrying under the policy (2 backs off
     * exponentially), and tells the callback the outcome.
     */
    void runWithRetries(Callable<Response> task, String name, EventSender.ResponseCallback callback, int policy);
}
