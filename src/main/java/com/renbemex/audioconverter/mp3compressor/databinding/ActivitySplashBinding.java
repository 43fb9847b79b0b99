/*
 * Wraps the root of activity_splash, which here is a LinearLayout rather than a drawer. getRoot
 * returns the same instance on every call.
 */
package com.renbemex.audioconverter.mp3compressor.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renbemex.audioconverter.mp3compressor.R;

/**
 * Holds the root view of activity_splash; the screen looks up its child views itself.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitySplashBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent; a root of another type fails this cast.
    return new ActivitySplashBinding((LinearLayout) inflater.inflate(R.layout.activity_splash, null, false));
  }
}
