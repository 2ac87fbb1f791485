/*
 * Lets this package's temporals use java.time formatting. format rebuilds a java.time Instant from
 * the accessor's seconds and nanos. parse reads the text into a java.time Instant and converts it
 * back into this package's Instant. Any java.time error leaves as this package's
 * DateTimeException.
 */
package j$.time.format;

import j$.time.DateTimeException;
import j$.time.Instant;
import j$.time.temporal.ChronoField;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalQuery;

/** Formats and parses by handing on to java.time's formatter of the same name. */
public final class DateTimeFormatter {
    public static final DateTimeFormatter ISO_INSTANT = new DateTimeFormatter(java.time.format.DateTimeFormatter.ISO_INSTANT);

    private final java.time.format.DateTimeFormatter formatter;

    private DateTimeFormatter(java.time.format.DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public String format(TemporalAccessor temporal) {
        // The accessor must answer both INSTANT_SECONDS and NANO_OF_SECOND; nothing else is read
        // from it.
        return formatter.format(java.time.Instant.ofEpochSecond(
                temporal.h(ChronoField.INSTANT_SECONDS), temporal.b(ChronoField.NANO_OF_SECOND)));
    }

    /** The parsed text is read as an Instant, which the query then turns into its result. */
    public Object parse(CharSequence text, TemporalQuery query) {
        java.time.Instant parsed;
        try {
            parsed = formatter.parse(text, java.time.Instant::from);
        } catch (java.time.DateTimeException e) {
            // java.time's DateTimeParseException extends its DateTimeException, so unparsable text
            // also ends up here. It is rethrown with the same message and with java.time's
            // exception as the cause.
            throw new DateTimeException(e.getMessage(), e);
        }
        return query.a(Instant.ofEpochSecond(parsed.getEpochSecond(), parsed.getNano()));
    }
}
