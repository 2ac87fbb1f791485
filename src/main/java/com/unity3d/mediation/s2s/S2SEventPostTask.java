/*
 * Callable wrapping one S2S event post so a retry manager can call it repeatedly.
 */
package com.unity3d.mediation.s2s;

import com.unity3d.mediation.s2s.v1.proto.S2SEvents;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * Posts one S2S event to its URL through the sender's event sender.
 */
public final class S2SEventPostTask implements Callable<Response> {
    public final S2SCallbackSender sender;
    public final S2SEvents.S2SEvent event;
    public final String url;

    public S2SEventPostTask(S2SCallbackSender sender, S2SEvents.S2SEvent event, String url) {
        this.sender = sender;
        this.event = event;
        this.url = url;
    }

    @Override
    public Response call() throws IOException {
        // Encodes the event on every call; the response is returned open for the caller to close.
        return sender.tracker.post(event.toByteArray(), url);
    }
}
