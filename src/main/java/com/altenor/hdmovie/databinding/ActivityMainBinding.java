/*
 * Inflates activity_main with no parent and wraps its root LinearLayout; no child views are bound.
 */
package com.altenor.hdmovie.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altenor.hdmovie.R;

/** Binding of activity_main; MainActivity reads only its root and looks the views up itself. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false the caller must attach the root itself; the cast
    // needs the layout's root to be a LinearLayout.
    return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
  }
}
