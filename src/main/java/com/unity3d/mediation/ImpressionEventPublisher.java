/*
 * Static fan-out of each impression to every subscriber, in the order they subscribed, on the
 * caller's thread.
 */
package com.unity3d.mediation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Hands each impression (ad unit id, data or null when reporting is off) to the app's subscribers;
 * the show listeners call it on the UI thread.
 */
public final class ImpressionEventPublisher {
    /**
     * CopyOnWriteArrayList lets subscribers be added or removed during a publish; each loop sees
     * the list as it was when the loop began.
     */
    public static final List<BiConsumer<String, ImpressionData>> subscribers = new CopyOnWriteArrayList<>();

    public static void a(String adUnitId, ImpressionData impressionData) {
        for (BiConsumer<String, ImpressionData> subscriber : subscribers) {
            subscriber.accept(adUnitId, impressionData);
        }
    }
}
