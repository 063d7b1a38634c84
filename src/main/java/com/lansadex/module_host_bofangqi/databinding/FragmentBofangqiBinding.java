/*
 * Holds typed references to the views of the fragment_bofangqi layout: a LinearLayout root with an
 * ad frame, a history RecyclerView, two ImageViews, a MusicControllerPreviewView and two
 * TextViews. An instance comes from inflate, which inflates the layout and hands its root to bind,
 * or from bind called on a view that is already inflated. bind looks up each child by id in a
 * fixed order and builds the holder only when every lookup succeeds. The first id not found ends
 * the lookup with a NullPointerException that names that id's resource.
 */
package com.lansadex.module_host_bofangqi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansadex.module_host_bofangqi.R;
import com.lansadex.module_music_player.MusicControllerPreviewView;

/**
 * Each public field is final and set once in the private constructor, so a holder always refers to
 * the views of one inflated layout.
 */
public final class FragmentBofangqiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ad;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final ImageView iv1Bendiyinyue;

  @NonNull
  public final ImageView iv2Wodeshoucang;

  @NonNull
  public final MusicControllerPreviewView musicControllerPreview;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvZuijinbofang;

  private FragmentBofangqiBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ad,
      @NonNull RecyclerView historyRecyclerView,
      @NonNull ImageView iv1Bendiyinyue,
      @NonNull ImageView iv2Wodeshoucang,
      @NonNull MusicControllerPreviewView musicControllerPreview,
      @NonNull TextView title,
      @NonNull TextView tvZuijinbofang) {
    this.rootView = rootView;
    this.ad = ad;
    this.historyRecyclerView = historyRecyclerView;
    this.iv1Bendiyinyue = iv1Bendiyinyue;
    this.iv2Wodeshoucang = iv2Wodeshoucang;
    this.musicControllerPreview = musicControllerPreview;
    this.title = title;
    this.tvZuijinbofang = tvZuijinbofang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBofangqiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBofangqiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the add below happens only on request; when
    // attachToParent is true, parent must be non-null for addView to work.
    View root = inflater.inflate(R.layout.fragment_bofangqi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBofangqiBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was absent.
    int id;
    // Each break leaves this labelled block early; the lines after the block run only when some
    // lookup returned null.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv1_bendiyinyue;
      ImageView iv1Bendiyinyue = ViewBindings.findChildViewById(rootView, id);
      if (iv1Bendiyinyue == null) {
        break missingId;
      }

      id = R.id.iv2_wodeshoucang;
      ImageView iv2Wodeshoucang = ViewBindings.findChildViewById(rootView, id);
      if (iv2Wodeshoucang == null) {
        break missingId;
      }

      id = R.id.music_controller_preview;
      MusicControllerPreviewView musicControllerPreview = ViewBindings.findChildViewById(rootView, id);
      if (musicControllerPreview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_zuijinbofang;
      TextView tvZuijinbofang = ViewBindings.findChildViewById(rootView, id);
      if (tvZuijinbofang == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentBofangqiBinding((LinearLayout) rootView, ad, historyRecyclerView, iv1Bendiyinyue, iv2Wodeshoucang, musicControllerPreview, title, tvZuijinbofang);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
