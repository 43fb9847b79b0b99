/*
 * Inflates bottom_sheet_exit without a parent, finds the required layoutExit among the root's
 * children and keeps both views. Callers reach that row through the public final layoutExit field.
 */
package com.renbemex.audioconverter.mp3compressor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renbemex.audioconverter.mp3compressor.R;

/**
 * Holds the views of bottom_sheet_exit; layoutExit is required.
 */
public final class BottomSheetExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutExit;

  private BottomSheetExitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutExit) {
    this.rootView = rootView;
    this.layoutExit = layoutExit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExitBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.bottom_sheet_exit, null, false);
    int id = R.id.layoutExit;
    LinearLayout layoutExit = ViewBindings.findChildViewById(rootView, id);
    // A layout without that id fails at inflate time rather than on first use. The message carries
    // the full name from getResourceName, in the form package:id/layoutExit.
    if (layoutExit == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BottomSheetExitBinding((LinearLayout) rootView, layoutExit);
  }
}
