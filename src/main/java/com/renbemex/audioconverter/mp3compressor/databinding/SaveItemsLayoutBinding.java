/*
 * Exposes the views of a screen layout holding an app bar with a toolbar, a RecyclerView and an
 * image, all under a ConstraintLayout root. inflate loads the layout and delegates to bind. bind
 * resolves the four children in a fixed order and constructs the binding only after every lookup
 * succeeds. Callers keep the binding and read its public final fields; getRoot supplies the view
 * to set as content or add to a container.
 */
package com.renbemex.audioconverter.mp3compressor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.renbemex.audioconverter.mp3compressor.R;

public final class SaveItemsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNofilefound;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RecyclerView rvStoredItems;

  @NonNull
  public final AppBarLayout toolbarLayout;

  private SaveItemsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNofilefound, @NonNull Toolbar mToolbar,
      @NonNull RecyclerView rvStoredItems, @NonNull AppBarLayout toolbarLayout) {
    this.rootView = rootView;
    this.ivNofilefound = ivNofilefound;
    this.mToolbar = mToolbar;
    this.rvStoredItems = rvStoredItems;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaveItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under this method's control;
    // the one-argument overload passes a null parent and false, so nothing is attached.
    View root = inflater.inflate(R.layout.save_items_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaveItemsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each failed lookup leaves id set to that view's id; for example, a layout lacking
    // rv_storedItems breaks with id equal to R.id.rv_storedItems after iv_nofilefound and mToolbar
    // were found.
    missingId: {
      id = R.id.iv_nofilefound;
      ImageView ivNofilefound = ViewBindings.findChildViewById(rootView, id);
      if (ivNofilefound == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.rv_storedItems;
      RecyclerView rvStoredItems = ViewBindings.findChildViewById(rootView, id);
      if (rvStoredItems == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new SaveItemsLayoutBinding((ConstraintLayout) rootView, ivNofilefound, mToolbar,
          rvStoredItems, toolbarLayout);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
