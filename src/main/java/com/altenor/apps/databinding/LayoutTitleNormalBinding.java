/*
 * View binding for the normal title bar, a LinearLayout with a right-hand image and a title text;
 * bind looks up both in order and throws, naming the first one absent.
 */
package com.altenor.apps.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

public final class LayoutTitleNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivTitleRight;
  @NonNull
  public final TextView tvTitleName;

  private LayoutTitleNormalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTitleRight,
      @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.ivTitleRight = ivTitleRight;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleNormalBinding bind(@NonNull View rootView) {
    int id;
    // A missing iv_title_right skips the tv_title_name lookup, so only the first absent view is
    // reported.
    missingId: {
      id = R.id.iv_title_right;
      ImageView ivTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleRight == null) break missingId;
      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) break missingId;
      // It also binds the included title bar of fragment_recomment_list, where rootView is the
      // include's root.
      return new LayoutTitleNormalBinding((LinearLayout) rootView, ivTitleRight, tvTitleName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
