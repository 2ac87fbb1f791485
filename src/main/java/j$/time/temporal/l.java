/*
 * Creates the seven standard queries once, as g instances with ids 1 to 7, and hands them out
 * through static getters so every caller gets the same object. It also looks up a field's range
 * for a temporal after checking that a ChronoField is supported. The private constructor means the
 * class is never instantiated.
 */
package j$.time.temporal;

import j$.time.g;

/** The standard queries (identity only: an accessor answers them itself) and the range lookup. */
public final class l {
    private static final TemporalQuery ZONE_ID = new g(1);
    private static final TemporalQuery CHRONOLOGY = new g(2);
    private static final TemporalQuery PRECISION = new g(3);
    private static final TemporalQuery ZONE = new g(4);
    private static final TemporalQuery OFFSET = new g(5);
    private static final TemporalQuery LOCAL_DATE = new g(6);
    private static final TemporalQuery LOCAL_TIME = new g(7);

    private l() {
    }

    /** The range of a field for a temporal: a ChronoField must be supported by it. */
    public static ValueRange c(TemporalAccessor temporal, TemporalField field) {
        // Fields that are not ChronoFields skip the support check and are asked for their range
        // directly.
        if (field instanceof ChronoField && !temporal.g(field)) {
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        return field.c(temporal);
    }

    public static TemporalQuery d() {
        return ZONE_ID;
    }

    public static TemporalQuery e() {
        return CHRONOLOGY;
    }

    public static TemporalQuery f() {
        return ZONE;
    }

    public static TemporalQuery h() {
        return OFFSET;
    }

    public static TemporalQuery i() {
        return PRECISION;
    }

    public static TemporalQuery j() {
        return LOCAL_DATE;
    }

    public static TemporalQuery k() {
        return LOCAL_TIME;
    }
}
