/*
 * Binds the views of one collected-music list row. inflate creates the row layout, and bind pulls
 * out the cover, delete, download, duration, play and title views, all of which must exist. Each
 * row gets its own instance, and code that fills the row reads and writes these public fields.
 */
package com.lansadex.module_music_collecter.databinding;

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
import com.lansadex.module_music_collecter.R;

public final class ItemMusicCollectedBinding implements ViewBinding {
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

  /**
   * Private, so the only way to obtain an instance is through bind, which has already found all
   * six views.
   */
  private ItemMusicCollectedBinding(@NonNull LinearLayout rootView,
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
  public static ItemMusicCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For a list row, pass the list as parent with attachToParent false. The parent then supplies
   * layout parameters, but the row is not added and addView is skipped. Passing true with a null
   * parent throws.
   */
  @NonNull
  public static ItemMusicCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicCollectedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Six lookups share one id variable. Whichever fails first is the name reported below; for
    // example, item_duration is reported when cover, delete and download were found.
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

      // The root is cast to LinearLayout, so the row layout must keep that root type or binding
      // fails with ClassCastException.
      return new ItemMusicCollectedBinding((LinearLayout) rootView, itemCover, itemDelete,
          itemDownload, itemDuration, itemPlay, itemTitle);
    }
    // Reached only by a break, after id was set to the identifier whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
