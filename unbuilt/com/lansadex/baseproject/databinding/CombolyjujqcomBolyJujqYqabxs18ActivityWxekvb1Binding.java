/*
 * Binds a layout whose root is a LinearLayout to a typed holder exposing one required TextView.
 * inflate creates the views and always finishes through bind, so both entry points share the same
 * lookup and failure path. A missing child makes bind throw a NullPointerException carrying the
 * resource name of the ID it could not find.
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

public final class CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextKnlusq;

  private CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextKnlusq) {
    this.rootView = rootView;
    this.tvTextKnlusq = tvTextKnlusq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated root rather than parent, so bind below
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.combolyjujqcom_boly_jujq_yqabxs18_activity_wxekvb1, parent, false);
    if (attachToParent) {
      // Adds the view only on request, and then parent must not be null; the single-argument
      // inflate never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding bind(@NonNull View rootView) {
    // Leaving the block means a required view was not found.
    int id;
    missingId: {
      id = R.id.tv_text_knlusq;
      TextView tvTextKnlusq = ViewBindings.findChildViewById(rootView, id);
      if (tvTextKnlusq == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind fails with ClassCastException if it is given a
      // view of another type.
      return new CombolyjujqcomBolyJujqYqabxs18ActivityWxekvb1Binding((LinearLayout) rootView,
          tvTextKnlusq);
    }
    // The ID still holds the one that failed the lookup, and its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
