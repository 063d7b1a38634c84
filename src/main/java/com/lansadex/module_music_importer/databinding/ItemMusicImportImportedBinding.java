/*
 * Binds one row of the imported music list: cover, delete button, download text, duration, play
 * icon and title, under a LinearLayout root. Rows are built through an inflate overload or by
 * calling bind on an existing view. bind resolves all six children by id in a fixed order and
 * throws a NullPointerException naming the first one missing. Each binding holds final references
 * to a single row, so a reused row view keeps its binding.
 */
package com.lansadex.module_music_importer.databinding;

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

import com.allen.library.shape.ShapeTextView;
import com.lansadex.lib_base.widget.MarqueeTextView;
import com.lansadex.lib_base.widget.ShapeImageView;
import com.lansadex.module_music_importer.R;

@SuppressWarnings("all")
public final class ItemMusicImportImportedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeImageView itemCover;

  @NonNull
  public final ShapeTextView itemDelete;

  @NonNull
  public final TextView itemDownload;

  @NonNull
  public final MarqueeTextView itemDuration;

  @NonNull
  public final ImageView itemPlay;

  @NonNull
  public final MarqueeTextView itemTitle;

  private ItemMusicImportImportedBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeImageView itemCover, @NonNull ShapeTextView itemDelete,
      @NonNull TextView itemDownload, @NonNull MarqueeTextView itemDuration,
      @NonNull ImageView itemPlay, @NonNull MarqueeTextView itemTitle) {
    this.rootView = rootView;
    this.itemCover = itemCover;
    this.itemDelete = itemDelete;
    this.itemDownload = itemDownload;
    this.itemDuration = itemDuration;
    this.itemPlay = itemPlay;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicImportImportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row root gets no container layout params; use the
    // three-argument overload with the list as parent and false to obtain them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicImportImportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens manually below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_music_import_imported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicImportImportedBinding bind(@NonNull View rootView) {
    int id;
    // Order is item_cover, item_delete, item_download, item_duration, item_play, item_title, and
    // id tracks the current step. A row lacking item_download and item_title therefore reports
    // item_download, because the block is left at the first failure.
    missingId: {
      id = R.id.item_cover;
      ShapeImageView itemCover = ViewBindings.findChildViewById(rootView, id);
      if (itemCover == null) {
        break missingId;
      }

      id = R.id.item_delete;
      ShapeTextView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_download;
      TextView itemDownload = ViewBindings.findChildViewById(rootView, id);
      if (itemDownload == null) {
        break missingId;
      }

      id = R.id.item_duration;
      MarqueeTextView itemDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemDuration == null) {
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

      // Only reached when all six lookups succeed; the root must be a LinearLayout here, or the
      // cast throws ClassCastException after the children were found.
      return new ItemMusicImportImportedBinding((LinearLayout) rootView, itemCover, itemDelete,
          itemDownload, itemDuration, itemPlay, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
