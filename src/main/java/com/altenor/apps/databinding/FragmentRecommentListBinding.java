/*
 * View binding for fragment_recomment_list, whose only bound child is an included title bar;
 * inflate builds it without a parent, and bind wraps the include in a binding of its own.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

/** Binding of fragment_recomment_list (VideoListActivity), with its included title bar. */
public final class FragmentRecommentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LayoutTitleNormalBinding ltTop;

  private FragmentRecommentListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleNormalBinding ltTop) {
    this.rootView = rootView;
    this.ltTop = ltTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommentListBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_recomment_list, null, false));
  }

  @NonNull
  public static FragmentRecommentListBinding bind(@NonNull View rootView) {
    // lt_top is the id given on the include tag, which overrides the included layout's root id.
    int id = R.id.lt_top;
    View ltTop = ViewBindings.findChildViewById(rootView, id);
    if (ltTop == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // LayoutTitleNormalBinding.bind then requires iv_title_right and tv_title_name inside it and a
    // LinearLayout at its root, throwing otherwise.
    return new FragmentRecommentListBinding((LinearLayout) rootView, LayoutTitleNormalBinding.bind(ltTop));
  }
}
