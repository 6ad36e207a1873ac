/*
 * Looks up the photo image, progress bar, caption text and divider inside one gallery row and
 * stores them in the holder's fields, each by its id and expected class. GalleryAdapter.ViewHolder
 * depends on these fields being set before bind runs. unbind nulls every field and drops the
 * holder reference.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryAdapter.ViewHolder target;

    public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.photo = Utils.d(view, R.id.photo, "field 'photo'", ImageView.class);
        viewHolder.progressBar = Utils.d(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        viewHolder.descriptionText = Utils.d(view, R.id.description_text, "field 'descriptionText'", TextView.class);
        // The divider is stored as a plain View with no class check, because the adapter only
        // changes its visibility.
        viewHolder.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GalleryAdapter.ViewHolder viewHolder = this.target;
        // target is cleared before the fields, so a repeated unbind throws below instead of
        // clearing again.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.photo = null;
            viewHolder.progressBar = null;
            viewHolder.descriptionText = null;
            viewHolder.divider = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
