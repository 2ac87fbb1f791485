package com.unity3d.mediation.s2s;

import com.unity3d.mediation.s2s.v1.proto.S2SEvents;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * Posts one S2S event to its URL through the sender's event sender.
 */
public final class b implements Callable<Response> {
    public final S2SCallbackSender a;
    public final S2SEvents.S2SEvent b;
    public final String c;

    public b(S2SCallbackSender sender, S2SEvents.S2SEvent event, String url) {
        this.a = sender;
        this.b = event;
        this.c = url;
    }

    @Override
    public Response call() throws IOException {
        return a.tracker.post(b.toByteArray(), c);
    }
}
