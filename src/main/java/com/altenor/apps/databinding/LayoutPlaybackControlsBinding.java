/*
 * View binding with only a bind method, exposing the controller's zoom ImageButton; bind throws at
 * once when the button is absent.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

/**
 * Binding of layout_playback_controls, the PlayerView's controller (UgcActivity.playback_binding).
 * The PlayerView inflates that layout itself, so bind its root or the controller
 * (R.id.exo_controller) that holds it.
 */
public final class LayoutPlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageButton imageBtnZoom;

  private LayoutPlaybackControlsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton imageBtnZoom) {
    this.rootView = rootView;
    this.imageBtnZoom = imageBtnZoom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackControlsBinding bind(@NonNull View rootView) {
    // When the button is missing, the message below names image_btn_zoom's resource.
    int id = R.id.image_btn_zoom;
    ImageButton imageBtnZoom = ViewBindings.findChildViewById(rootView, id);
    if (imageBtnZoom == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast requires the view passed in to be a FrameLayout; a root of any other type throws
    // ClassCastException even when the button is found.
    return new LayoutPlaybackControlsBinding((FrameLayout) rootView, imageBtnZoom);
  }
}
