/*
 * g implements this, and DateTimeFormatter.parse hands it the parsed Instant.
 */
package j$.time.temporal;

public interface TemporalQuery {
    /** queryFrom */
    Object a(TemporalAccessor temporal);
}
