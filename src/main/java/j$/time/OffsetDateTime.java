/*
 * Pairs an instant with the offset it is seen at. ofInstant is the only way to build one, and it
 * stores both values as given.
 */
package j$.time;

/** An instant seen at a zone offset. */
public final class OffsetDateTime {
    private final Instant instant;
    private final ZoneOffset offset;

    private OffsetDateTime(Instant instant, ZoneOffset offset) {
        this.instant = instant;
        this.offset = offset;
    }

    public static OffsetDateTime ofInstant(Instant instant, ZoneOffset offset) {
        return new OffsetDateTime(instant, offset);
    }
}
