/*
 * The read side of a temporal: ChronoField and DateTimeFormatter read values through it, and g
 * calls its query method.
 */
package j$.time.temporal;

public interface TemporalAccessor {
    /** get */
    int b(TemporalField field);

    /** range */
    ValueRange d(TemporalField field);

    /** isSupported */
    boolean g(TemporalField field);

    /** getLong */
    long h(TemporalField field);

    /** query */
    Object i(TemporalQuery query);
}
