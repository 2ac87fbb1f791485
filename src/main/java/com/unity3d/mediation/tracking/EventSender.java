package com.unity3d.mediation.tracking;

import java.io.IOException;

import okhttp3.Response;

/**
 * Posts encoded events to a URL.
 */
public interface EventSender {

    Response post(byte[] data, String url) throws IOException;

    void postAsync(byte[] data, String url, ResponseCallback callback);

    interface ResponseCallback {

        void onFailure(Exception exception);

        void onSuccess(Response response);
    }
}
