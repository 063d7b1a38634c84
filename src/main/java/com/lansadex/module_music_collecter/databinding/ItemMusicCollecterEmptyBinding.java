/*
 * Binds the empty-state layout of the collected-music list. Its only required child is a text view
 * under a ConstraintLayout root; inflate creates the layout and bind checks that child before
 * building the binding.
 */
package com.lansadex.module_music_collecter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.module_music_collecter.R;

public final class ItemMusicCollecterEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private ItemMusicCollecterEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicCollecterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches to parent only after inflation, so bind receives the inflated root rather than the
   * parent. attachToParent true with a null parent throws.
   */
  @NonNull
  public static ItemMusicCollecterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_collecter_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicCollecterEmptyBinding bind(@NonNull View rootView) {
    // With a single child there is nothing to jump over, so a plain if replaces the labeled block
    // used by the bindings with several children.
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemMusicCollecterEmptyBinding((ConstraintLayout) rootView, text);
  }
}
