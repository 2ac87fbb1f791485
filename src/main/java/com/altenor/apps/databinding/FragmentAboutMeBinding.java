/*
 * View binding for fragment_about_me: inflate builds the layout under an optional parent, and bind
 * resolves its image and eight text views into final fields. bind checks the views in declaration
 * order and throws at the first one missing, so a layout that drops or renames any of these ids
 * fails here rather than later, where a field is used. The root must be a LinearLayout.
 */
package com.altenor.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altenor.hdmovie.R;

public final class FragmentAboutMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull public final ImageView ivFeature;
  @NonNull public final TextView tvAboutAbout;
  @NonNull public final TextView tvPolicyAbout;
  @NonNull public final TextView tvRateUsAbout;
  @NonNull public final TextView tvRelateApp;
  @NonNull public final TextView tvSendFeedback;
  @NonNull public final TextView tvShareAbout;
  @NonNull public final TextView tvThemeAbout;
  @NonNull public final TextView tvVersionCode;

  private FragmentAboutMeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFeature,
      @NonNull TextView tvAboutAbout, @NonNull TextView tvPolicyAbout,
      @NonNull TextView tvRateUsAbout, @NonNull TextView tvRelateApp,
      @NonNull TextView tvSendFeedback, @NonNull TextView tvShareAbout,
      @NonNull TextView tvThemeAbout, @NonNull TextView tvVersionCode) {
    this.rootView = rootView;
    this.ivFeature = ivFeature;
    this.tvAboutAbout = tvAboutAbout;
    this.tvPolicyAbout = tvPolicyAbout;
    this.tvRateUsAbout = tvRateUsAbout;
    this.tvRelateApp = tvRelateApp;
    this.tvSendFeedback = tvSendFeedback;
    this.tvShareAbout = tvShareAbout;
    this.tvThemeAbout = tvThemeAbout;
    this.tvVersionCode = tvVersionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root layout params from its layout_* attributes, while
    // passing false leaves the adding to the code below or to the caller.
    View root = inflater.inflate(R.layout.fragment_about_me, parent, false);
    // In a fragment's onCreateView pass false, because the FragmentManager adds the returned view
    // itself, and adding it here as well throws IllegalStateException. With a null parent, true
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the root stays added to parent even
    // though this throws.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutMeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break leaves id naming the view that was absent.
    int id;
    missingId: {
      id = R.id.iv_feature;
      ImageView ivFeature = ViewBindings.findChildViewById(rootView, id);
      if (ivFeature == null) break missingId;
      id = R.id.tv_about_about;
      TextView tvAboutAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutAbout == null) break missingId;
      id = R.id.tv_policy_about;
      TextView tvPolicyAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyAbout == null) break missingId;
      id = R.id.tv_rate_us_about;
      TextView tvRateUsAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvRateUsAbout == null) break missingId;
      id = R.id.tv_relate_app;
      TextView tvRelateApp = ViewBindings.findChildViewById(rootView, id);
      if (tvRelateApp == null) break missingId;
      id = R.id.tv_send_feedback;
      TextView tvSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFeedback == null) break missingId;
      id = R.id.tv_share_about;
      TextView tvShareAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvShareAbout == null) break missingId;
      id = R.id.tv_theme_about;
      TextView tvThemeAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeAbout == null) break missingId;
      id = R.id.tv_version_code;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) break missingId;
      // This is reached only when all nine views were found; the cast throws ClassCastException if
      // the root isn't a LinearLayout.
      return new FragmentAboutMeBinding((LinearLayout) rootView, ivFeature, tvAboutAbout,
          tvPolicyAbout, tvRateUsAbout, tvRelateApp, tvSendFeedback, tvShareAbout, tvThemeAbout,
          tvVersionCode);
    }
    // For example, a layout without tv_version_code passes eight lookups and throws here with
    // com.altenor.hdmovie:id/tv_version_code in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
