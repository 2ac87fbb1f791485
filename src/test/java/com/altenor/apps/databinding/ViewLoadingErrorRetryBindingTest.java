/*
 * Inflates the loading-error-retry layout without a parent and checks its generated view binding.
 * The full layout binds. With error_message_view removed, bind throws a NullPointerException whose
 * message ends with that view's resource name.
 */
package com.altenor.apps.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altenor.hdmovie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLoadingErrorRetryBindingTest {
  private View inflate() {
    return LayoutInflater.from(RuntimeEnvironment.getApplication())
        .inflate(R.layout.view_loading_error_retry, null);
  }

  @Test
  public void bindsItsLayoutAndNamesAMissingView() {
    assertNotNull(ViewLoadingErrorRetryBinding.bind(inflate()));

    View root = inflate();
    View message = root.findViewById(R.id.error_message_view);
    ((ViewGroup) message.getParent()).removeView(message);
    NullPointerException e = assertThrows(NullPointerException.class, () -> ViewLoadingErrorRetryBinding.bind(root));
    assertTrue(e.getMessage(), e.getMessage().endsWith("id/error_message_view"));
  }
}
