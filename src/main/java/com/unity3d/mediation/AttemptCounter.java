/*
 * Counts attempts per adapter id with the wall-clock time of the latest one; reset drops the entry
 * so counting restarts at one.
 */
package com.unity3d.mediation;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

public final class AttemptCounter {

    public final ConcurrentHashMap<String, Pair<Integer, Long>> attemptCounts = new ConcurrentHashMap<>();

    public final synchronized void reset(String adapterId) {
        attemptCounts.remove(adapterId);
    }

    public final synchronized void increment(String adapterId) {
        Pair<Integer, Long> value = attemptCounts.get(adapterId);

        if (value == null) {
            attemptCounts.put(adapterId, new Pair<>(1, System.currentTimeMillis()));
            return;
        }

        // A new pair replaces the old: two increments on a fresh id give count 2.
        attemptCounts.put(adapterId,
                new Pair<>(value.getFirst() + 1, System.currentTimeMillis()));
    }

}
