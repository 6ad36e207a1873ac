/*
 * Shows each photo as a list row with its caption. Each row loads its image with Picasso and uses
 * its own holder as the load callback, which hides the progress indicator on success or failure.
 * Clicks are throttled and passed on with the row's adapter position to the listener given at
 * construction.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import databinding.PhotoItemBinding;
import app.helpers.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import com.jakewharton.rxbinding4.view.RxView;

class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private List<ListingPhoto> photos;
    private int width;
    private PhotoClickListener listener;

    interface PhotoClickListener {

        void onItemClick(View view, int position);

    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements Callback {

        private PhotoItemBinding binding;

        PhotoViewHolder(final PhotoItemBinding binding, final int width, final PhotoClickListener listener) {
            super(binding.getRoot());

            this.binding = binding;
            // Throttled clicks so a double tap opens the slideshow only once
            RxView.clicks(binding.getRoot()).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe((event) -> onClick(listener, binding, (Unit) event));

        }

        /**
         * The position is read at click time, so it reflects changes since binding; RecyclerView
         * returns NO_POSITION (-1) while a row is being removed.
         */
        private void onClick(final PhotoClickListener listener, final PhotoItemBinding binding, final Unit s) {
            listener.onItemClick(binding.getRoot(), getAdapterPosition());
        }

        void bind(final ListingPhoto photo) {
            // Shown again on every bind because a recycled holder may have hidden it after an
            // earlier load.
            binding.progress.setVisibility(View.VISIBLE);

            // A height of 0 in resize keeps the aspect ratio, so the image is scaled to the
            // adapter's width. The holder itself is passed as the callback.
            Picasso
                    .get()
                    .load(photo.url())
                    .resize(width, 0)
                    .error(R.drawable.photo_placeholder)
                    .into(binding.photo, this);

            // Both branches set padding and every caption view because holders are reused across
            // photos. Without a caption the row has 8dp above and below; with one, the bottom
            // padding shrinks to 4dp.
            if (StringUtils.isEmpty(photo.description())) {
                itemView.setPadding(0, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(8));
                binding.description.setVisibility(View.GONE);
                binding.descriptionSeparator.setVisibility(View.GONE);

            } else {
                itemView.setPadding(0, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(4));
                binding.description.setText(photo.description());
                binding.description.setVisibility(View.VISIBLE);
                binding.descriptionSeparator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess() {
            binding.progress.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            binding.progress.setVisibility(View.GONE);
        }

    }

    PhotoAdapter(List<ListingPhoto> photos, int width, PhotoClickListener listener) {
        this.photos = photos;
        this.width = width;
        this.listener = listener;
        // Each item id is the photo's hashCode, which lets RecyclerView keep views matched to
        // items when the data changes.
        setHasStableIds(true);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new PhotoViewHolder(
                PhotoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false),
                width,
                listener
        );
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return photos.get(position).hashCode();
    }

}
