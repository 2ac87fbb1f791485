/*
 * ChronoField implements this by handing each call back to the temporal; l.c asks fields for their
 * ranges.
 */
package j$.time.temporal;

public interface TemporalField {
    /** isSupportedBy */
    boolean a(TemporalAccessor temporal);

    /** rangeRefinedBy */
    ValueRange c(TemporalAccessor temporal);

    /** getFrom */
    long e(TemporalAccessor temporal);

    /** adjustInto */
    Temporal f(Temporal temporal, long newValue);
}
