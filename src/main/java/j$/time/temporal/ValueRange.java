/*
 * Holds an inclusive min and max and checks values against them. On failure it throws a
 * DateTimeException whose message names the field and prints the range as "min - max".
 */
package j$.time.temporal;

import j$.time.DateTimeException;

/** The valid values of a field, from min to max. */
public final class ValueRange {
    private final long min;
    private final long max;

    ValueRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    /** checkValidIntValue: the value must be valid, and the whole range must fit an int. */
    public int a(long value, TemporalField field) {
        // INSTANT_SECONDS spans all of long, so asking it for an int value throws here even for 0,
        // before the value itself is checked.
        if (min < Integer.MIN_VALUE || max > Integer.MAX_VALUE) {
            throw new DateTimeException("Invalid field " + field + " " + this + ": value outside of int range");
        }
        return (int) b(value, field);
    }

    /** checkValidValue */
    long b(long value, TemporalField field) {
        // Both ends are inclusive: MILLI_OF_SECOND accepts 999, but 1000 throws with "valid values
        // 0 - 999" in the message.
        if (value < min || value > max) {
            throw new DateTimeException("Invalid value for " + field + " (valid values " + this + "): " + value);
        }
        return value;
    }

    @Override
    public String toString() {
        return min + " - " + max;
    }
}
