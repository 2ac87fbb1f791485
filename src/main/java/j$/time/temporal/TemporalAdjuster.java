/*
 * LocalDate implements this by writing its epoch day into the temporal.
 */
package j$.time.temporal;

public interface TemporalAdjuster {
    /** adjustInto */
    Temporal f(Temporal temporal);
}
