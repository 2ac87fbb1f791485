/*
 * Static wrappers that send SDK messages to one java.util.logging logger at fixed levels.
 */
package com.unity3d.mediation.logger;

import java.util.logging.Level;

/**
 * The SDK's log, over java.util.logging under the name "UnityMediation".
 */
public final class Logger {
    /**
     * Whether fine and finer messages appear depends on this logger's configured level; under the
     * usual INFO default they are dropped.
     */
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("UnityMediation");

    public static void finer(String message) { LOG.finer(message); }

    public static void fine(String message) { LOG.fine(message); }

    public static void info(String message) { LOG.info(message); }

    public static void warning(String message) { LOG.warning(message); }

    public static void severe(String message) { LOG.severe(message); }

    public static void severe(String message, Throwable error) { LOG.log(Level.SEVERE, message, error); }

    /**
     * Uses the throwable's toString as the message, so a null error logs "null" with no stack
     * trace.
     */
    public static void severe(Throwable error) { LOG.log(Level.SEVERE, String.valueOf(error), error); }
}
