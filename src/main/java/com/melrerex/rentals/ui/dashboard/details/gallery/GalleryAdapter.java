/*
 * Feeds a list of listing photos into a RecyclerView, one row per photo. The caller passes the
 * list, an image width and a click listener. onCreateViewHolder inflates a row and hands the width
 * and listener to a new ViewHolder, and onBindViewHolder passes the photo at that position to
 * ViewHolder.bind. The holder starts a Picasso load with itself as the Callback, shows a progress
 * bar until the callback fires, and shows or hides the caption and divider according to the
 * description.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.rentals.R;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.d_2;

class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Held by reference and read on every bind, count and id call, so the caller's list is the
     * adapter's data.
     */
    private List<ListingPhoto> photos;
    private int imageWidth;
    private ItemClickListener itemClickListener;

    interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    GalleryAdapter(List<ListingPhoto> photos, int imageWidth, ItemClickListener itemClickListener) {
        this.photos = photos;
        this.imageWidth = imageWidth;
        this.itemClickListener = itemClickListener;
        // Stable ids are turned on, so getItemId must return the same value for the same photo
        // across binds.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_view_gallery_photo, parent, false);
        return new ViewHolder(layout, imageWidth, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the photo's int hashCode widened to long. It stays stable only while that
        // hashCode does, and equal photos share an id.
        return photos.get(position).hashCode();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements Callback {
        @BindView(R.id.photo) ImageView photo;
        @BindView(R.id.progress_bar) ProgressBar progressBar;
        @BindView(R.id.description_text) TextView descriptionText;
        @BindView(R.id.divider) View divider;

        ViewHolder(View itemView, int imageWidth, ItemClickListener itemClickListener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Every tap on the whole row reaches this chain, which calls the listener with the row
            // view and the value of l().
            com.jakewharton.rxbinding3.c.a_2.a(itemView)
                    .D0(300, TimeUnit.MILLISECONDS)
                    .d(o -> itemClickListener.onItemClick(itemView, l()));
        }

        void bind(ListingPhoto listingPhoto) {

            // Holders are reused, so the bar is shown again before each new load. onSuccess or
            // onError hides it when Picasso reports back through this holder.
            progressBar.setVisibility(View.VISIBLE);

            Picasso.get()
                    .load(listingPhoto.url())
                    .n(imageWidth, 0)
                    .e(R.drawable.placeholder_listing)
                    .into(photo, this);

            // Both branches set the padding and the caption and divider visibility, so a recycled
            // row never keeps the previous photo's layout. The top padding is 8 dp either way. The
            // bottom padding is 8 dp with the caption hidden and 4 dp with it shown.
            if (d_2.t(listingPhoto.description())) {
                itemView.setPadding(0, ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(8));
                descriptionText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                itemView.setPadding(0, ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(4));
                descriptionText.setText(listingPhoto.description());
                descriptionText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
