/*
 * Each unit adds itself by handing the amount back to the temporal's own e.
 */
package j$.time.temporal;

public enum ChronoUnit implements TemporalUnit {
    NANOS, MICROS, MILLIS, SECONDS, MINUTES, HOURS, HALF_DAYS, DAYS, WEEKS;

    @Override
    public Temporal a(Temporal temporal, long amount) {
        return temporal.e(amount, this);
    }
}
