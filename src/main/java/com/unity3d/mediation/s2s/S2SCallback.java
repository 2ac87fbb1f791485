package com.unity3d.mediation.s2s;

/**
 * Sends server-to-server callbacks (S2SCallbackSender).
 */
public interface S2SCallback {
}
