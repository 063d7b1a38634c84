/*
 * Holds typed references to the views of one item_music_history row: a LinearLayout root with a
 * ShapeImageView cover, a TextView, two MarqueeTextViews and an ImageView. inflate inflates the
 * row layout, optionally adds it to a parent, and passes the root to bind. bind finds the five
 * children by id in a fixed order and returns a holder only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package com.lansadex.module_host_bofangqi.databinding;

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

import com.lansadex.lib_base.widget.MarqueeTextView;
import com.lansadex.lib_base.widget.ShapeImageView;
import com.lansadex.module_host_bofangqi.R;

public final class ItemMusicHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeImageView itemCover;

  @NonNull
  public final TextView itemDownload;

  @NonNull
  public final MarqueeTextView itemDuration;

  @NonNull
  public final ImageView itemPlay;

  @NonNull
  public final MarqueeTextView itemTitle;

  private ItemMusicHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeImageView itemCover,
      @NonNull TextView itemDownload,
      @NonNull MarqueeTextView itemDuration,
      @NonNull ImageView itemPlay,
      @NonNull MarqueeTextView itemTitle) {
    this.rootView = rootView;
    this.itemCover = itemCover;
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
  public static ItemMusicHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attachToParent false, so the parent only supplies layout params; it
    // is added to the parent only on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_music_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicHistoryBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so a break leaves the absent view's id behind for the message.
    int id;
    // Every break jumps past the return to the throw below; reaching the end of the block means
    // all five views were found.
    missingId: {
      id = R.id.item_cover;
      ShapeImageView itemCover = ViewBindings.findChildViewById(rootView, id);
      if (itemCover == null) {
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

      // The cast requires the row layout's root to be a LinearLayout.
      return new ItemMusicHistoryBinding((LinearLayout) rootView, itemCover, itemDownload, itemDuration, itemPlay, itemTitle);
    }
    // The int id becomes its full resource name, for example package:id/item_title, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
