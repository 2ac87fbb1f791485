/*
 * An empty marker interface with no members to implement.
 */
package com.unity3d.mediation;

public interface AdUnitType {
}
