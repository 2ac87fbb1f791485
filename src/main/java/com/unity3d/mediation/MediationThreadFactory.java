package com.unity3d.mediation;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A factory for creating threads with custom naming conventions.
 * <p>
 * Each thread created by this factory is assigned a name based on a predefined format
 * along with an incremental identifier.
 */
public final class MediationThreadFactory implements ThreadFactory {

    /**
     * The base name for threads created by this factory.
     */
    private static final String THREAD_NAME = "unity-mediation-thread";

    /**
     * A private method to create a formatted thread name.
     *
     * @param name     the base name of the thread
     * @param threadNumber the unique number associated with the thread
     * @return a formatted thread name string
     */
    private static String createThreadName(String name, int threadNumber) {
        // Locale.ENGLISH keeps the number in ASCII digits whatever the device locale, e.g.
        // "unity-mediation-thread-3".
        return String.format(Locale.ENGLISH, "%s-%d", name, threadNumber);
    }

    /**
     * An atomic counter to keep track of the number of threads created.
     */
    public final AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Creates a new thread with a custom name using the provided runnable.
     *
     * @param r the runnable that the new thread will execute
     * @return a new Thread instance with a custom name
     */
    @Override
    public final Thread newThread(Runnable r) {
        // incrementAndGet starts numbering at 1 and keeps names unique across concurrent calls, so
        // the first thread is "unity-mediation-thread-1".
        return new Thread(r, createThreadName(THREAD_NAME, threadCounter.incrementAndGet()));
    }

}
