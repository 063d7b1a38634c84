/*
 * Gives typed access to a layout's root LinearLayout and its single TextView. Both inflate
 * overloads end in bind, which looks the TextView up by ID and builds the holder through the
 * private constructor; getRoot returns the same view that bind received.
 */
package com.lansadex.baseproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.baseproject.R;

public final class CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextUdydly;

  private CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextUdydly) {
    this.rootView = rootView;
    this.tvTextUdydly = tvTextUdydly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout parameters, while attaching happens below only
    // when requested.
    View root = inflater.inflate(R.layout.combolyjujqcom_boly_jujq_zctlhdb29_activity_jwjjhc2, parent, false);
    // parent must be non-null when attachToParent is true, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the shared error path below instead of
    // returning.
    missingId: {
      id = R.id.tv_text_udydly;
      TextView tvTextUdydly = ViewBindings.findChildViewById(rootView, id);
      if (tvTextUdydly == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new CombolyjujqcomBolyJujqZctlhdb29ActivityJwjjhc2Binding((LinearLayout) rootView,
          tvTextUdydly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
