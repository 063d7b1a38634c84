/*
 * Binds the views of the collected-music screen layout. inflate creates the layout and passes its
 * root to bind, which finds the ad frame, the sliding list, the player preview and the title bar,
 * then hands them to the private constructor. Callers read the public fields instead of looking
 * the views up again.
 */
package com.lansadex.module_music_collecter.databinding;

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
import com.lansadex.module_music_collecter.R;
import com.lansadex.module_music_player.MusicControllerPreviewView;

public final class ActivityMusicCollectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final SlideRecyclerView collectedRecyclerView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind assigns the root itself
   * rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final MusicControllerPreviewView musicControllerPreview;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMusicCollectedBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout ad,
      @NonNull SlideRecyclerView collectedRecyclerView, @NonNull LinearLayout layoutMain,
      @NonNull MusicControllerPreviewView musicControllerPreview, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ad = ad;
    this.collectedRecyclerView = collectedRecyclerView;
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
  public static ActivityMusicCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and then adds the root by hand, so the binding always wraps the new
   * layout root rather than the parent. Passing true with a null parent throws from addView.
   */
  @NonNull
  public static ActivityMusicCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicCollectedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the identifier last tried; a missing title bar, for example, leaves id set to
    // R.id.title_bar.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.collected_recycler_view;
      SlideRecyclerView collectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (collectedRecyclerView == null) {
        break missingId;
      }

      // Takes the root itself, so no lookup can fail here. A root that is not a LinearLayout fails
      // this cast with ClassCastException rather than the missing-view message.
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

      return new ActivityMusicCollectedBinding((LinearLayout) rootView, ad, collectedRecyclerView,
          layoutMain, musicControllerPreview, titleBar);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
