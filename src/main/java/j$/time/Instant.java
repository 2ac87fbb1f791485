/*
 * Represents a point on the time line as a seconds count plus a nano-of-second, with EPOCH shared
 * for zero. The ofEpoch factories funnel into create, which range-checks the seconds. plus and the
 * unit adder e build new values through ofEpochSecond. Field reads and writes go through b, h and
 * a for the nano, micro, milli and instant-seconds fields. Equality, hashing and ordering compare
 * seconds and then nanos, and text conversion goes through DateTimeFormatter.ISO_INSTANT.
 */
package j$.time;

import j$.time.format.DateTimeFormatter;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalAdjuster;
import j$.time.temporal.TemporalField;
import j$.time.temporal.TemporalQuery;
import j$.time.temporal.TemporalUnit;
import j$.time.temporal.UnsupportedTemporalTypeException;
import j$.time.temporal.ValueRange;
import j$.time.temporal.l;

import java.io.Serializable;

public final class Instant implements Temporal, TemporalAdjuster, Comparable<Instant>, Serializable {

    public static final Instant EPOCH = new Instant(0, 0);
    private final long seconds;
    private final int nanos;

    // Minimum and maximum supported instants; evaluated but not kept
    static {
        // EPOCH's initializer runs before this block because it is declared first. create returns
        // EPOCH for zero input, so any create call made during class setup depends on that order.
        ofEpochSecond(-31557014167219200L, 0L);
        ofEpochSecond(31556889864403199L, 999999999L);
    }

    private Instant(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    private static Instant create(long seconds, int nanoOfSecond) {
        // The int is widened to long and OR-ed with seconds; the result is zero only when both
        // parts are zero. So the zero instant always comes back as the shared EPOCH object.
        if ((nanoOfSecond | seconds) == 0) {
            return EPOCH;
        }
        // Only the seconds are checked here and nanoOfSecond is stored as given, so callers are
        // expected to pass a value from 0 to 999,999,999.
        if (seconds < -31557014167219200L || seconds > 31556889864403199L) {
            throw new DateTimeException("Instant exceeds minimum or maximum instant");
        }
        return new Instant(seconds, nanoOfSecond);
    }

    public static Instant from(TemporalAccessor temporalAccessor) {
        if (temporalAccessor instanceof Instant) {
            return (Instant) temporalAccessor;
        }
        if (temporalAccessor != null) {
            try {
                return ofEpochSecond(temporalAccessor.h(ChronoField.INSTANT_SECONDS), temporalAccessor.b(ChronoField.NANO_OF_SECOND));
            } catch (DateTimeException e) {
                // Any DateTimeException raised while obtaining the fields or building the instant
                // is rewrapped with the accessor and its class name. A null accessor instead gets
                // a NullPointerException named temporal.
                throw new DateTimeException("Unable to obtain Instant from TemporalAccessor: " + temporalAccessor + " of type " + temporalAccessor.getClass().getName(), e);
            }
        } else {
            throw new NullPointerException("temporal");
        }
    }

    public static Instant ofEpochMilli(long epochMilli) {
        // Whatever a.c yields for the milli count is cast to int and multiplied by 1,000,000 to
        // form the nano-of-second. For example, a value of 250 gives 250,000,000.
        return create(a.e(epochMilli, 1000), ((int) a.c(epochMilli, 1000)) * 1000000);
    }

    public static Instant ofEpochSecond(long epochSecond) {
        return create(epochSecond, 0);
    }

    public static Instant ofEpochSecond(long epochSecond, long nanoAdjustment) {
        return create(a.b(epochSecond, a.e(nanoAdjustment, 1000000000)), (int) a.c(nanoAdjustment, 1000000000));
    }

    public static Instant parse(CharSequence charSequence) {
        return (Instant) DateTimeFormatter.ISO_INSTANT.parse(charSequence, new g(0));
    }

    private Instant plus(long secondsToAdd, long nanosToAdd) {
        if ((secondsToAdd | nanosToAdd) == 0) {
            return this;
        }
        // Java's / and % truncate toward zero, so a negative nanosToAdd can leave a negative nano
        // adjustment here. That value goes through the two-argument ofEpochSecond rather than
        // straight to create. For example, 2,500,000,000 nanos add 2 seconds and an adjustment of
        // this.nanos + 500,000,000.
        return ofEpochSecond(a.b(a.b(this.seconds, secondsToAdd), nanosToAdd / 1000000000), this.nanos + (nanosToAdd % 1000000000));
    }

    @Override
    public final Temporal a(long newValue, TemporalField field) {
        if (field instanceof ChronoField) {
            ChronoField chronoField = (ChronoField) field;
            chronoField.h(newValue);
            int nanoOfSecond;
            switch (chronoField) {
                case NANO_OF_SECOND:
                    if (newValue != this.nanos) {
                        return create(this.seconds, (int) newValue);
                    }
                    break;
                case MICRO_OF_SECOND:
                    // Setting micros or millis replaces the whole nano-of-second. Micros 250
                    // becomes 250,000 nanos, and millis 5 on an instant with 1,234,567 nanos gives
                    // 5,000,000, dropping the finer digits.
                    nanoOfSecond = ((int) newValue) * 1000;
                    if (nanoOfSecond != this.nanos) {
                        return create(this.seconds, nanoOfSecond);
                    }
                    break;
                case MILLI_OF_SECOND:
                    nanoOfSecond = ((int) newValue) * 1000000;
                    if (nanoOfSecond != this.nanos) {
                        return create(this.seconds, nanoOfSecond);
                    }
                    break;
                case INSTANT_SECONDS:
                    if (newValue != this.seconds) {
                        return create(newValue, this.nanos);
                    }
                    break;
                default:
                    throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
            }
            return this;
        }
        return (Instant) field.f(this, newValue);
    }

    public OffsetDateTime atOffset(ZoneOffset zoneOffset) {
        return OffsetDateTime.ofInstant(this, zoneOffset);
    }

    @Override
    public final int b(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            return l.c(this, field).a(field.e(this), field);
        }
        switch ((ChronoField) field) {
            case NANO_OF_SECOND:
                return this.nanos;
            case MICRO_OF_SECOND:
                return this.nanos / 1000;
            case MILLI_OF_SECOND:
                return this.nanos / 1000000;
            case INSTANT_SECONDS:
                // The int accessor never returns the seconds. After the call on INSTANT_SECONDS,
                // control reaches the throw below, so seconds are read through h or
                // getEpochSecond.
                ChronoField.INSTANT_SECONDS.g(this.seconds);
                break;
        }
        throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
    }

    @Override
    public final Temporal c(LocalDate localDate) {
        return (Instant) localDate.f(this);
    }

    @Override
    public final ValueRange d(TemporalField field) {
        return l.c(this, field);
    }

    @Override
    public final Temporal e(long amountToAdd, TemporalUnit temporalUnit) {
        if (!(temporalUnit instanceof ChronoUnit)) {
            return (Instant) temporalUnit.a(this, amountToAdd);
        }
        switch ((ChronoUnit) temporalUnit) {
            case NANOS:
                return plus(0, amountToAdd);
            case MICROS:
                // Whole seconds and the leftover sub-second part are split before plus. For
                // example, 2,500,000 micros add 2 seconds and 500,000 × 1,000 = 500,000,000 nanos,
                // and 1,500 millis add 1 second and 500,000,000 nanos.
                return plus(amountToAdd / 1000000, (amountToAdd % 1000000) * 1000);
            case MILLIS:
                return plus(amountToAdd / 1000, (amountToAdd % 1000) * 1000000);
            case SECONDS:
                return plusSeconds(amountToAdd);
            case MINUTES:
                // MINUTES through DAYS pass the amount, together with the unit's length in seconds
                // (60, 3,600, 43,200 or 86,400), to a.d and add the result through plusSeconds.
                // Any other unit, such as WEEKS, throws.
                amountToAdd = a.d(amountToAdd, 60);
                break;
            case HOURS:
                amountToAdd = a.d(amountToAdd, 3600);
                break;
            case HALF_DAYS:
                amountToAdd = a.d(amountToAdd, 43200);
                break;
            case DAYS:
                amountToAdd = a.d(amountToAdd, 86400);
                break;
            default:
                throw new UnsupportedTemporalTypeException("Unsupported unit: " + temporalUnit);
        }
        return plusSeconds(amountToAdd);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Instant)) {
            return false;
        }
        Instant instant = (Instant) obj;
        if (this.seconds == instant.seconds && this.nanos == instant.nanos) {
            return true;
        }
        return false;
    }

    @Override
    public final Temporal f(Temporal temporal) {
        return temporal.a(this.seconds, ChronoField.INSTANT_SECONDS).a(this.nanos, ChronoField.NANO_OF_SECOND);
    }

    @Override
    public final boolean g(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            return field != null && field.a(this);
        }
        if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.NANO_OF_SECOND || field == ChronoField.MICRO_OF_SECOND || field == ChronoField.MILLI_OF_SECOND) {
            return true;
        }
        return false;
    }

    public final long getEpochSecond() {
        return this.seconds;
    }

    public final int getNano() {
        return this.nanos;
    }

    @Override
    public final long h(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            return field.e(this);
        }
        switch ((ChronoField) field) {
            case NANO_OF_SECOND:
                return this.nanos;
            case MICRO_OF_SECOND:
                return this.nanos / 1000;
            case MILLI_OF_SECOND:
                return this.nanos / 1000000;
            case INSTANT_SECONDS:
                return this.seconds;
            default:
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
    }

    @Override
    public final int hashCode() {
        long seconds = this.seconds;
        // The hash folds the high and low 32 bits of seconds together and adds nanos × 51. For
        // example, EPOCH hashes to 0, and one second with no nanos hashes to 1.
        return (this.nanos * 51) + ((int) (seconds ^ (seconds >>> 32)));
    }

    @Override
    public final Object i(TemporalQuery query) {
        if (query == l.i()) {
            return ChronoUnit.NANOS;
        }
        // Six of these queries yield null and one yields ChronoUnit.NANOS; any other query is
        // handed this instant.
        if (query == l.d() || query == l.k() || query == l.j() || query == l.h() || query == l.e() || query == l.f()) {
            return null;
        }
        return query.a(this);
    }

    public final Instant plusSeconds(long secondsToAdd) {
        return plus(secondsToAdd, 0);
    }

    @Override
    public final int compareTo(Instant instant) {
        int compare = Long.compare(this.seconds, instant.seconds);
        return compare != 0 ? compare : this.nanos - instant.nanos;
    }

    public final long toEpochMilli() {
        int milliPart;
        long millis;
        long seconds = this.seconds;
        if (seconds >= 0 || (milliPart = this.nanos) <= 0) {
            millis = a.d(seconds, 1000);
            milliPart = this.nanos / 1000000;
        } else {
            // Negative seconds with positive nanos shift one second into the milli part. For
            // example, seconds −1 and nanos 500,000,000 pass 0 to a.d and make milliPart 500 −
            // 1,000 = −500, which a.b then combines with that result.
            millis = a.d(seconds + 1, 1000);
            milliPart = (milliPart / 1000000) - 1000;
        }
        return a.b(millis, milliPart);
    }

    @Override
    public final String toString() {
        return DateTimeFormatter.ISO_INSTANT.format(this);
    }
}
