/*
 * Binds the avatar detail layout into final fields: a RelativeLayout root holding a FrameLayout
 * container, an image view iv, a back image and a save text. inflate builds the layout and hands
 * its root to bind, and bind alone serves a view that already contains this layout. An instance
 * exists only once all four children are found, so callers can use the fields without null checks.
 */
package com.module.wallpaperhelper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.wallpaperhelper.R;

public final class ActivityAvatarInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adFlow;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSave;

  private ActivityAvatarInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adFlow,
      @NonNull ImageView iv,
      @NonNull ImageView ivBack,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.adFlow = adFlow;
    this.iv = iv;
    this.ivBack = ivBack;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that it is the returned value, and it is added to parent
    // only afterwards and only when asked. parent may therefore be null only while attachToParent
    // is false.
    View root = inflater.inflate(R.layout.activity_avatar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single failure exit: each null lookup breaks out with id still
    // holding the view that was not found, starting with ad_flow.
    missingId: {
      id = R.id.ad_flow;
      FrameLayout adFlow = ViewBindings.findChildViewById(rootView, id);
      if (adFlow == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityAvatarInfoBinding((RelativeLayout) rootView, adFlow, iv, ivBack, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
