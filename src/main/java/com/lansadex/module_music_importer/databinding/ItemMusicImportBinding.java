/*
 * Binds one row of the import list: a cover image, a duration and title in marquee text views, an
 * import button and a play icon, under a ConstraintLayout root. A row comes from an inflate
 * overload or from bind on an existing view; either way bind looks up all five children by id. It
 * throws a NullPointerException naming the first absent one. The references are final, so each row
 * view needs its own binding.
 */
package com.lansadex.module_music_importer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.lansadex.lib_base.widget.MarqueeTextView;
import com.lansadex.lib_base.widget.ShapeImageView;
import com.lansadex.module_music_importer.R;

@SuppressWarnings("all")
public final class ItemMusicImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView itemCover;

  @NonNull
  public final MarqueeTextView itemDuration;

  /**
   * A ShapeTextView from the shape library; the layout must declare that class under item_import,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeTextView itemImport;

  @NonNull
  public final ImageView itemPlay;

  @NonNull
  public final MarqueeTextView itemTitle;

  private ItemMusicImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeImageView itemCover, @NonNull MarqueeTextView itemDuration,
      @NonNull ShapeTextView itemImport, @NonNull ImageView itemPlay,
      @NonNull MarqueeTextView itemTitle) {
    this.rootView = rootView;
    this.itemCover = itemCover;
    this.itemDuration = itemDuration;
    this.itemImport = itemImport;
    this.itemPlay = itemPlay;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row gets no layout params from the list container; the
    // three-argument overload with attachToParent false supplies them without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not given to the inflater, so inflate always returns the row
    // root itself, which bind needs, not the parent.
    View root = inflater.inflate(R.layout.item_music_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicImportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go item_cover, item_duration, item_import, item_play, item_title; id holds the
    // current one, so if item_play is the only missing view, the message names item_play.
    missingId: {
      id = R.id.item_cover;
      ShapeImageView itemCover = ViewBindings.findChildViewById(rootView, id);
      if (itemCover == null) {
        break missingId;
      }

      id = R.id.item_duration;
      MarqueeTextView itemDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemDuration == null) {
        break missingId;
      }

      id = R.id.item_import;
      ShapeTextView itemImport = ViewBindings.findChildViewById(rootView, id);
      if (itemImport == null) {
        break missingId;
      }

      id = R.id.item_play;
      ImageView itemPlay = ViewBindings.findChildViewById(rootView, id);
      if (itemPlay == null) {
        break missingId;
      }

      id = R.id.item_title;
      MarqueeTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type is.
      return new ItemMusicImportBinding((ConstraintLayout) rootView, itemCover, itemDuration,
          itemImport, itemPlay, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
