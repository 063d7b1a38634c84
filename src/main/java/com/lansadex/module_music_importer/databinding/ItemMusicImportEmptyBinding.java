/*
 * Binds the empty-state row layout, which has one required text view under a ConstraintLayout
 * root. Both inflate overloads feed the inflated root to bind, which finds the text view and
 * throws a NullPointerException naming its id if it is absent.
 */
package com.lansadex.module_music_importer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.module_music_importer.R;

@SuppressWarnings("all")
public final class ItemMusicImportEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private ItemMusicImportEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicImportEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicImportEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives this row's root; when attachToParent is true the
    // root is added afterward, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_music_import_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicImportEmptyBinding bind(@NonNull View rootView) {
    // With only one required child there is nothing to fall through, so the missing-id error is
    // thrown inline instead of through a labeled block.
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The text is checked before the root is cast, so a missing text view is reported even if the
    // root type is also wrong.
    return new ItemMusicImportEmptyBinding((ConstraintLayout) rootView, text);
  }
}
