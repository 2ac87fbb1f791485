package com.unity3d.mediation.tracking;

/**
 * The SDK's own EventSender (OkHttpTransport).
 */
public interface DefaultEventSender extends EventSender {
}
