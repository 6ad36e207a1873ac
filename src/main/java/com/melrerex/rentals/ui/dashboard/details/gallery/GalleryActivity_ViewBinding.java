/*
 * Binds the activity's toolbar field to the view with id toolbar inside the given root view, and
 * on unbind clears that field and drops the activity reference.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    public GalleryActivity_ViewBinding(GalleryActivity galleryActivity, View view) {
        this.target = galleryActivity;
        galleryActivity.toolbar = Utils.d(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GalleryActivity galleryActivity = this.target;
        // Unbinding works only once: target is nulled first, so a second call finds it null and
        // throws IllegalStateException.
        if (galleryActivity != null) {
            this.target = null;
            galleryActivity.toolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
