/*
 * Wraps an inflated list-item layout so callers reach its image and two text views through typed
 * fields instead of repeated lookups. Either inflate overload loads the layout and hands its root
 * to bind, which looks up each required child once and builds an immutable holder. bind can also
 * be called directly on a view inflated elsewhere. getRoot returns that same root view.
 */
package com.renbemex.audioconverter.mp3compressor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbemex.audioconverter.mp3compressor.R;

public final class PattrenLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout smallLayoutMain;

  @NonNull
  public final ImageView smsImage;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvTitle;

  private PattrenLayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout smallLayoutMain, @NonNull ImageView smsImage,
      @NonNull TextView tvPath, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.smallLayoutMain = smallLayoutMain;
    this.smsImage = smsImage;
    this.tvPath = tvPath;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PattrenLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PattrenLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters; attaching
    // happens separately below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.pattren_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PattrenLayoutItemBinding bind(@NonNull View rootView) {
    // The root view itself is the smallLayoutMain layout.
    RelativeLayout smallLayoutMain = (RelativeLayout) rootView;

    // Breaks out with the id of the first missing child view.
    int id;
    // Children are checked in the order smsImage, tv_path, tv_title; if smsImage exists but
    // tv_path does not, id still holds R.id.tv_path at the break, so the exception names that
    // view.
    missingId: {
      id = R.id.smsImage;
      ImageView smsImage = ViewBindings.findChildViewById(rootView, id);
      if (smsImage == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and smallLayoutMain are the same object, so both fields refer to the root layout;
      // a root that is not a RelativeLayout fails at the earlier cast.
      return new PattrenLayoutItemBinding((RelativeLayout) rootView, smallLayoutMain, smsImage,
          tvPath, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
