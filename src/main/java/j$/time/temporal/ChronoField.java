/*
 * Gives each field a fixed inclusive range and hands every TemporalField operation back to the
 * temporal, which alone decides support, reading and writing. The field itself only checks values
 * against its range.
 */
package j$.time.temporal;

public enum ChronoField implements TemporalField {
    NANO_OF_SECOND(0, 999_999_999),
    MICRO_OF_SECOND(0, 999_999),
    MILLI_OF_SECOND(0, 999),
    INSTANT_SECONDS(Long.MIN_VALUE, Long.MAX_VALUE),
    EPOCH_DAY(-365243219162L, 365241780471L);

    private final ValueRange range;

    ChronoField(long min, long max) {
        range = new ValueRange(min, max);
    }

    /** checkValidIntValue */
    public int g(long value) {
        return range.a(value, this);
    }

    /** checkValidValue */
    public long h(long value) {
        return range.b(value, this);
    }

    @Override
    public boolean a(TemporalAccessor temporal) {
        return temporal.g(this);
    }

    @Override
    public ValueRange c(TemporalAccessor temporal) {
        // The range is the same for every temporal; the argument is never consulted.
        return range;
    }

    @Override
    public long e(TemporalAccessor temporal) {
        return temporal.h(this);
    }

    @Override
    public Temporal f(Temporal temporal, long newValue) {
        return temporal.a(newValue, this);
    }
}
