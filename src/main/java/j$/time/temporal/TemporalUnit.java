/*
 * ChronoUnit implements this by passing the amount back to the temporal's e.
 */
package j$.time.temporal;

public interface TemporalUnit {
    /** addTo */
    Temporal a(Temporal temporal, long amount);
}
