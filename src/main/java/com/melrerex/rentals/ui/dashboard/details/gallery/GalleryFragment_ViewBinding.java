/*
 * Binds the fragment's recyclerView field to the RecyclerView with id recycler_view in the
 * inflated layout, and on unbind nulls that field and forgets the fragment.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment galleryFragment, View view) {
        this.target = galleryFragment;
        galleryFragment.recyclerView = Utils.d(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GalleryFragment galleryFragment = this.target;
        // Only the first unbind clears the field. target is nulled first, so any later call throws
        // IllegalStateException.
        if (galleryFragment != null) {
            this.target = null;
            galleryFragment.recyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
