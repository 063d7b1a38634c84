/*
 * Binds the imported music screen layout to typed fields: an ad container, a sliding list, the
 * root LinearLayout, a player preview view and a title bar. Inflating through either overload ends
 * in bind, which looks up each required child by id in a fixed order. It throws a
 * NullPointerException naming the first id that is absent. All references are final, so the
 * binding reflects the view tree as it was when bind ran.
 */
package com.lansadex.module_music_importer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.lib_base.widget.SlideRecyclerView;
import com.lansadex.lib_base.widget.TitleBar;
import com.lansadex.module_music_importer.R;
import com.lansadex.module_music_player.MusicControllerPreviewView;

@SuppressWarnings("all")
public final class ActivityMusicImportImportedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final SlideRecyclerView importedRecyclerView;

  @NonNull
  public final LinearLayout layoutMain;

  /**
   * Typed as the player module's preview view, so the view under this id must be that class; a
   * different type fails on assignment with ClassCastException.
   */
  @NonNull
  public final MusicControllerPreviewView musicControllerPreview;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMusicImportImportedBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ad, @NonNull SlideRecyclerView importedRecyclerView,
      @NonNull LinearLayout layoutMain, @NonNull MusicControllerPreviewView musicControllerPreview,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ad = ad;
    this.importedRecyclerView = importedRecyclerView;
    this.layoutMain = layoutMain;
    this.musicControllerPreview = musicControllerPreview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicImportImportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach, so the root is left detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicImportImportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching is asked for, then added below; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_music_import_imported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicImportImportedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ad, imported_recycler_view, music_controller_preview, title_bar,
    // and id tracks the current one. If only title_bar is missing, for example, the message names
    // title_bar.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.imported_recycler_view;
      SlideRecyclerView importedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importedRecyclerView == null) {
        break missingId;
      }

      // The root itself serves as layoutMain; if the layout's root is not a LinearLayout, this
      // cast throws before the later lookups run.
      LinearLayout layoutMain = (LinearLayout) rootView;

      id = R.id.music_controller_preview;
      MusicControllerPreviewView musicControllerPreview = ViewBindings.findChildViewById(rootView, id);
      if (musicControllerPreview == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as layoutMain, so getRoot() and layoutMain
      // return the same view.
      return new ActivityMusicImportImportedBinding((LinearLayout) rootView, ad,
          importedRecyclerView, layoutMain, musicControllerPreview, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
