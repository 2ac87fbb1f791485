/*
 * Checks that a loading-error layout has its three required children: the retry button, the
 * message text and the message panel. If they are all present, it casts the root to RelativeLayout
 * and returns a binding object that holds no fields.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

public final class ViewLoadingErrorRetryBinding {
  @NonNull
  public static ViewLoadingErrorRetryBinding bind(@NonNull View rootView) {
    // The id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id and then leaves the labeled block if that view is
    // missing. This way the throw below always names the first view that is absent.
    missingId: {
      id = R.id.error_button_retry;
      Button errorButtonRetry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (errorButtonRetry == null) {
        break missingId;
      }

      id = R.id.error_message_view;
      TextView errorMessageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.ll_message_panel;
      LinearLayout llMessagePanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMessagePanel == null) {
        break missingId;
      }
      // A root that is not a RelativeLayout fails here with a ClassCastException, not with the
      // missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;
      return new ViewLoadingErrorRetryBinding();
    }
    // Only a break reaches this line. For example, if the retry button exists but the message view
    // does not, the message names error_message_view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
