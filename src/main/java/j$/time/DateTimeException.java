/*
 * The unchecked error of this time package; the formatter rethrows java.time's own errors as this
 * type.
 */
package j$.time;

public class DateTimeException extends RuntimeException {
    public DateTimeException(String message) {
        super(message);
    }

    public DateTimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
