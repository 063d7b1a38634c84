/*
 * Holds typed references to the views of activity_music_player: a RelativeLayout root with an ad
 * frame, a cover, previous, play, next and repeat-mode ImageViews, a SeekBar, a TitleBar and four
 * TextViews. inflate inflates the layout, adds it to a parent only when asked, and passes the root
 * to bind. bind resolves all twelve children by id in a fixed order and builds the holder only
 * when each one is present. The first id that is missing stops the lookup with a
 * NullPointerException naming that id's resource.
 */
package com.lansadex.module_music_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.lib_base.widget.TitleBar;
import com.lansadex.module_music_player.R;

/**
 * Every public field is final and non-null, set once in the private constructor, so a holder
 * always refers to the views of a single inflated layout.
 */
public final class ActivityMusicPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final ImageView ivRepeatMode;

  @NonNull
  public final SeekBar musicProgressBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvCurrentDuration;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvTotalDuration;

  private ActivityMusicPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout ad,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivNext,
      @NonNull ImageView ivPlay,
      @NonNull ImageView ivPrev,
      @NonNull ImageView ivRepeatMode,
      @NonNull SeekBar musicProgressBar,
      @NonNull TitleBar titleBar,
      @NonNull TextView tvArtist,
      @NonNull TextView tvCurrentDuration,
      @NonNull TextView tvDisplayName,
      @NonNull TextView tvTotalDuration) {
    this.rootView = rootView;
    this.ad = ad;
    this.ivCover = ivCover;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivPrev = ivPrev;
    this.ivRepeatMode = ivRepeatMode;
    this.musicProgressBar = musicProgressBar;
    this.titleBar = titleBar;
    this.tvArtist = tvArtist;
    this.tvCurrentDuration = tvCurrentDuration;
    this.tvDisplayName = tvDisplayName;
    this.tvTotalDuration = tvTotalDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added below only on request; in that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_music_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicPlayerBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Any break skips the return and reaches the throw after the block; completing every lookup
    // leads to the return.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_repeat_mode;
      ImageView ivRepeatMode = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatMode == null) {
        break missingId;
      }

      id = R.id.music_progress_bar;
      SeekBar musicProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (musicProgressBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_current_duration;
      TextView tvCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDuration == null) {
        break missingId;
      }

      id = R.id.tv_display_name;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a different root type throws
      // ClassCastException.
      return new ActivityMusicPlayerBinding((RelativeLayout) rootView, ad, ivCover, ivNext, ivPlay, ivPrev, ivRepeatMode, musicProgressBar, titleBar, tvArtist, tvCurrentDuration, tvDisplayName, tvTotalDuration);
    }
    // getResourceName turns the numeric id into its full name, package:id/entry, so the message
    // shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
