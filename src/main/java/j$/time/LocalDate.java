/*
 * Stores a date as an epoch-day count. It adjusts another temporal by writing that count into the
 * temporal's EPOCH_DAY field and leaves the range check to the receiving temporal.
 */
package j$.time;

import j$.time.temporal.ChronoField;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAdjuster;

/** A date, kept as its epoch day. */
public final class LocalDate implements TemporalAdjuster {
    private final long epochDay;

    private LocalDate(long epochDay) {
        this.epochDay = epochDay;
    }

    /** Sets the date on the temporal; one without dates (an Instant) refuses the field. */
    @Override
    public Temporal f(Temporal temporal) {
        return temporal.a(epochDay, ChronoField.EPOCH_DAY);
    }
}
