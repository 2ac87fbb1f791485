/*
 * Its one constructor is private, so only the class itself creates offsets.
 */
package j$.time;

/** A zone offset, kept as its total seconds. */
public final class ZoneOffset {
    private final int totalSeconds;

    private ZoneOffset(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }
}
