/*
 * Binds the slideshow fragment's viewPager field to the HackyViewPager with id view_pager in the
 * given root view, and on unbind nulls that field and drops the fragment reference.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.HackyViewPager;

public class SlideshowFragment_ViewBinding implements Unbinder {
    private SlideshowFragment target;

    public SlideshowFragment_ViewBinding(SlideshowFragment slideshowFragment, View view) {
        this.target = slideshowFragment;
        slideshowFragment.viewPager = Utils.d(view, R.id.view_pager, "field 'viewPager'", HackyViewPager.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SlideshowFragment slideshowFragment = this.target;
        // A second unbind finds target already null and throws IllegalStateException, so each
        // binding must be released exactly once.
        if (slideshowFragment != null) {
            this.target = null;
            slideshowFragment.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
