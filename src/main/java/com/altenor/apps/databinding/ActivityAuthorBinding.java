/*
 * View binding for a layout whose FrameLayout root holds a Lottie animation; bind finds that child
 * and throws at once when it is absent.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.altenor.hdmovie.R;

public final class ActivityAuthorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LottieAnimationView lottieAnimation;

  private ActivityAuthorBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieAnimation) {
    this.rootView = rootView;
    this.lottieAnimation = lottieAnimation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorBinding bind(@NonNull View rootView) {
    int id = R.id.lottieAnimation;
    LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
    if (lottieAnimation == null) {
      // The message names the missing view's resource, as in
      // com.altenor.hdmovie:id/lottieAnimation.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // rootView must be the layout's FrameLayout root; any other type throws ClassCastException.
    return new ActivityAuthorBinding((FrameLayout) rootView, lottieAnimation);
  }
}
