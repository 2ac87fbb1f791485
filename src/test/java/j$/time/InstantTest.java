/*
 * Checks the j$.time Instant: arithmetic by units, its text form and parsing, and how the second
 * and nanosecond parts are normalised. It also covers negative epoch millis and the fields, units
 * and inputs it refuses.
 */
package j$.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstantTest {
  @Test
  public void arithmeticFormatAndParse() {
    Instant start = Instant.ofEpochMilli(1_700_000_000_123L);
    Instant later = (Instant) start.e(2, ChronoUnit.DAYS).e(1_500, ChronoUnit.MILLIS);
    // 1,700,000,000,123 + 172,800,000 + 1,500 = 1,700,172,801,623 ms.
    assertEquals(1_700_000_000_123L + 2 * 86_400_000L + 1_500, later.toEpochMilli());
    assertTrue(start.compareTo(later) < 0);
    assertEquals("2023-11-14T22:13:20.123Z", start.toString());
    assertEquals(later, Instant.parse(later.toString()));
    // A nano adjustment of -1 borrows a second: 5 s minus 1 ns is 4 s + 999,999,999 ns.
    assertEquals(Instant.ofEpochSecond(5, -1), Instant.ofEpochSecond(4, 999_999_999));
    // 1 s minus 1,000,000,000 ns is zero. The test expects the EPOCH constant itself, not an equal
    // copy.
    assertSame(Instant.EPOCH, Instant.ofEpochSecond(1, -1_000_000_000));
  }

  @Test
  public void negativeMillisRoundTrip() {
    Instant before = Instant.ofEpochMilli(-1_500);
    // Seconds are floored: -1,500 ms is -2 s + 500,000,000 ns, where truncation would give -1 s.
    assertEquals(-2, before.getEpochSecond());
    assertEquals(500_000_000, before.getNano());
    assertEquals(-1_500, before.toEpochMilli());
    assertEquals("1969-12-31T23:59:58.500Z", before.toString());
  }

  @Test
  public void fieldsAndRefusals() {
    Instant instant = Instant.ofEpochSecond(10, 250_000_000);
    assertEquals(250, instant.b(ChronoField.MILLI_OF_SECOND));
    assertEquals(Instant.ofEpochSecond(10, 7_000), instant.a(7, ChronoField.MICRO_OF_SECOND));
    assertSame(ChronoUnit.NANOS, instant.i(j$.time.temporal.l.i()));
    assertThrows(DateTimeException.class, () -> instant.b(ChronoField.INSTANT_SECONDS));
    // MILLI_OF_SECOND allows only 0 to 999.
    assertThrows(DateTimeException.class, () -> instant.a(1_000, ChronoField.MILLI_OF_SECOND));
    assertThrows(j$.time.temporal.UnsupportedTemporalTypeException.class, () -> instant.e(1, ChronoUnit.WEEKS));
    assertThrows(j$.time.temporal.UnsupportedTemporalTypeException.class, () -> instant.h(ChronoField.EPOCH_DAY));
    assertThrows(DateTimeException.class, () -> Instant.parse("2023-13-01T00:00:00Z"));
    // This is far beyond Instant's largest second, 31,556,889,864,403,199.
    assertThrows(DateTimeException.class, () -> Instant.ofEpochSecond(Long.MAX_VALUE / 2));
  }
}
