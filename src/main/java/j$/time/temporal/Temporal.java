/*
 * ChronoField, ChronoUnit and LocalDate produce changed temporals by calling back into these
 * methods.
 */
package j$.time.temporal;

import j$.time.LocalDate;

public interface Temporal extends TemporalAccessor {
    /** with(field, value) */
    Temporal a(long newValue, TemporalField field);

    /** with(date) */
    Temporal c(LocalDate localDate);

    /** plus */
    Temporal e(long amountToAdd, TemporalUnit unit);
}
