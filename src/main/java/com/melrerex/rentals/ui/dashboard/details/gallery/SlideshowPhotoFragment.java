/*
 * Shows one listing photo with an optional caption. newInstance puts the photo into the arguments
 * bundle, and onCreate reads it back. onViewCreated fills or hides the caption, then starts a
 * Picasso load into a PhotoView and turns zoom on only after the load succeeds. While the user
 * zooms, onScaleChanged updates the caption layout according to whether the scale is above 1.05.
 * The load callbacks and the scale handler check getView() first, because they can run after the
 * view is gone.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.melrerex.rentals.ui.base.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SlideshowPhotoFragment extends BaseFragment {
    @BindView(R.id.photo) PhotoView photo;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.description_layout) FrameLayout descriptionLayout;
    @BindView(R.id.description_text) TextView descriptionText;

    private ListingPhoto listingPhoto;

    static SlideshowPhotoFragment newInstance(ListingPhoto listingPhoto) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate. Keeping the photo in the arguments lets it
        // survive recreation of the fragment by the system.
        bundle.putParcelable("LISTING_PHOTO", listingPhoto);

        SlideshowPhotoFragment fragment = new SlideshowPhotoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null if the fragment was created without newInstance, and this line
        // then throws NullPointerException.
        listingPhoto = getArguments().getParcelable("LISTING_PHOTO");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_fragment_gallery_slideshow_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For a null or empty description, the whole caption layout is hidden. onScaleChanged
        // checks for VISIBLE, so it leaves a hidden caption alone.
        if (TextUtils.isEmpty(listingPhoto.description())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.setText(listingPhoto.description());
        }

        photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Zoom stays off while only the placeholder shows. onSuccess turns it on, and onError
        // leaves it off.
        photo.setZoomable(false);
        photo.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> onScaleChanged(scaleFactor, focusX, focusY));

        progressBar.setVisibility(View.VISIBLE);

        Picasso.get()
                .load(listingPhoto.url())
                .f()
                .b()
                .k()
                .e(R.drawable.placeholder_listing)
                .into(photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The load can finish after the fragment's view has been destroyed.
                        // Returning early keeps the callback away from views that no longer belong
                        // to a live layout.
                        if (getView() == null) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);
                        photo.setZoomable(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getView() == null) {
                            return;
                        }

                        // On failure the bar is hidden, zoom stays disabled and a long toast
                        // reports the error.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Loading photo failed.", Toast.LENGTH_LONG).show();
                    }
                });

        ViewCompat.b0(view);
    }

    private void onScaleChanged(float scaleFactor, float focusX, float focusY) {
        // Scale events can arrive after the view is gone, and the bound fields are then not used.
        if (getView() == null) return;

        if (descriptionLayout.getVisibility() == View.VISIBLE) {
            // The limit is 1.05 rather than 1.0, so a scale of 1.03 takes the else branch like the
            // unzoomed photo, while 1.2 takes this one.
            if (photo.getScale() > 1.05) {
                ViewCompat.b(descriptionLayout).a(0).j();
            } else {
                ViewCompat.b(descriptionLayout).a(1).j();
            }
        }
    }
}
