/*
 * Binds the music import activity layout to typed fields, so callers do not repeat view lookups.
 * Callers either inflate the layout through an inflate overload or pass an already inflated root
 * to bind. Both paths end in bind, which resolves every required child by id and throws if one is
 * absent. The instance holds only final references fixed at bind time.
 */
package com.lansadex.module_music_importer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.lib_base.widget.TitleBar;
import com.lansadex.module_music_importer.R;

@SuppressWarnings("all")
public final class ActivityMusicImportBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as layoutMain, because both come from the one root
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final RecyclerView importRecyclerView;

  /**
   * Not a separate child: bind fills it with the root itself, so it aliases rootView.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMusicImportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout ad,
      @NonNull RecyclerView importRecyclerView, @NonNull LinearLayout layoutMain,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ad = ad;
    this.importRecyclerView = importRecyclerView;
    this.layoutMain = layoutMain;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from a container, so the root keeps
    // only what the layout defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_music_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicImportBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so on a break it names the first missing view; a layout
    // with ad but no import_recycler_view reports import_recycler_view.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.import_recycler_view;
      RecyclerView importRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importRecyclerView == null) {
        break missingId;
      }

      // Not searched for: the root must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      LinearLayout layoutMain = (LinearLayout) rootView;

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityMusicImportBinding((LinearLayout) rootView, ad, importRecyclerView,
          layoutMain, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
