/*
 * Thrown by l.c for an unsupported ChronoField. Code that catches DateTimeException also catches
 * this.
 */
package j$.time.temporal;

import j$.time.DateTimeException;

public class UnsupportedTemporalTypeException extends DateTimeException {
    public UnsupportedTemporalTypeException(String message) {
        super(message);
    }
}
