/*
 * Fills the four view fields of SlideshowPhotoFragment from the inflated layout by id: the
 * PhotoView, the progress bar, the caption FrameLayout and the caption TextView, each checked
 * against its expected class. SlideshowPhotoFragment reads these fields in onViewCreated, which
 * works because its onCreateView binds the inflated view before returning it. unbind nulls all
 * four fields and drops the fragment reference, so the fragment's callbacks must not use them
 * afterwards.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.melrerex.rentals.R;

public class SlideshowPhotoFragment_ViewBinding implements Unbinder {
    private SlideshowPhotoFragment target;

    public SlideshowPhotoFragment_ViewBinding(SlideshowPhotoFragment slideshowPhotoFragment, View view) {
        this.target = slideshowPhotoFragment;
        slideshowPhotoFragment.photo = Utils.d(view, R.id.photo, "field 'photo'", PhotoView.class);
        slideshowPhotoFragment.progressBar = Utils.d(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        slideshowPhotoFragment.descriptionLayout = Utils.d(view, R.id.description_layout, "field 'descriptionLayout'", FrameLayout.class);
        slideshowPhotoFragment.descriptionText = Utils.d(view, R.id.description_text, "field 'descriptionText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SlideshowPhotoFragment slideshowPhotoFragment = this.target;
        // Only the first unbind clears the fields. target is nulled first, so a repeated call
        // throws IllegalStateException.
        if (slideshowPhotoFragment != null) {
            this.target = null;
            slideshowPhotoFragment.photo = null;
            slideshowPhotoFragment.progressBar = null;
            slideshowPhotoFragment.descriptionLayout = null;
            slideshowPhotoFragment.descriptionText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
