/*
 * Connects FavoritesController's six view fields to views in its inflated layout and clears them
 * again. The constructor looks each one up by id with Utils.findRequiredViewAsType, which fails
 * when a view is missing or has a different type, so the layout must contain all six ids; unbind
 * then nulls every field and drops the target.
 */
package com.melrerex.rentals.ui.dashboard.favorites;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class FavoritesController_ViewBinding implements Unbinder {
  private FavoritesController target;

  public FavoritesController_ViewBinding(FavoritesController target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesController target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.emptyLayout = null;
    target.contentLayout = null;
    target.mapLayout = null;
    target.listLayout = null;
  }
}
