/*
 * Checks three helpers in kotlin.ExceptionsKt: adding a suppressed exception, clamping to a range,
 * and writing a map as JSON.
 */
package kotlin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: on a plain JVM the stdlib's platform check touches android.os.Build from android-all.
@RunWith(RobolectricTestRunner.class)
public class ExceptionsKtTest {
  @Test
  public void addSuppressedSkipsSelfSuppression() {
    Exception main = new Exception("main");
    Exception other = new IllegalStateException("other");
    ExceptionsKt.addSuppressed(main, other);
    // Throwable.addSuppressed refuses self-suppression with IllegalArgumentException. Here the
    // call is expected to be skipped quietly, leaving only other.
    ExceptionsKt.addSuppressed(main, main);
    assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
  }

  @Test
  public void clampKeepsValuesInRange() {
    // 15 is above 10 and gives 10, -3 is below 0 and gives 0, and 7 stays.
    assertEquals(10, ExceptionsKt.clamp(15, 0, 10));
    assertEquals(0, ExceptionsKt.clamp(-3, 0, 10));
    assertEquals(7, ExceptionsKt.clamp(7, 0, 10));
  }

  @Test
  public void stringWritesJson() {
    Map<String, Object> value = new LinkedHashMap<>();
    value.put("id", "a\"b");
    value.put("n", Arrays.asList(1, true, null));
    // Expected output: keys in LinkedHashMap order, the quote escaped, and 1, true and null
    // written as JSON literals without spaces.
    assertEquals("{\"id\":\"a\\\"b\",\"n\":[1,true,null]}", ExceptionsKt.string(value));
  }
}
