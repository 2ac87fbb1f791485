/*
 * View binding for activity_ugc. inflate builds the layout with no parent, and bind looks up the
 * three TextViews in order, stopping at the first one missing. The labeled block lets each failed
 * lookup jump to one throw that reports the id it was seeking.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

/** Binding of activity_ugc, the player screen (UgcActivity.binding). */
public final class ActivityUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView tvComments;
  @NonNull
  public final TextView tvShareApp;
  @NonNull
  public final TextView tvVideoName;

  private ActivityUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView tvComments,
      @NonNull TextView tvShareApp, @NonNull TextView tvVideoName) {
    this.rootView = rootView;
    this.tvComments = tvComments;
    this.tvShareApp = tvShareApp;
    this.tvVideoName = tvVideoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUgcBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes go unused until the view gets a parent;
    // setContentView supplies one.
    return bind(inflater.inflate(R.layout.activity_ugc, null, false));
  }

  @NonNull
  public static ActivityUgcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_comments;
      TextView tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) break missingId;
      id = R.id.tv_share_app;
      TextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareApp == null) break missingId;
      id = R.id.tv_video_name;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) break missingId;
      // This is reached only when every lookup succeeded, and the cast requires a LinearLayout
      // root.
      return new ActivityUgcBinding((LinearLayout) rootView, tvComments, tvShareApp, tvVideoName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
