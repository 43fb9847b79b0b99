/*
 * Inflates activity_compression with no parent and keeps the root, cast to DrawerLayout, as the
 * binding's only view. getRoot returns that same instance on every call.
 */
package com.renbemex.audioconverter.mp3compressor.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.renbemex.audioconverter.mp3compressor.R;

/**
 * Holds the root view of activity_compression; the screen looks up its child views itself.
 */
public final class ActivityCompressionBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  private ActivityCompressionBinding(@NonNull DrawerLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompressionBinding inflate(@NonNull LayoutInflater inflater) {
    // A root that is not a DrawerLayout fails this cast with ClassCastException.
    return new ActivityCompressionBinding((DrawerLayout) inflater.inflate(R.layout.activity_compression, null, false));
  }
}
