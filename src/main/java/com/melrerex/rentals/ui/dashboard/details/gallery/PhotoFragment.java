/*
 * Shows one photo full screen with its caption, taking the photo from its arguments bundle.
 * Picasso loads the image to fit the view. Zooming stays off until the load succeeds, and a failed
 * load shows a toast instead. While the photo is zoomed past a scale of 1.05 the caption frame
 * fades out, and it fades back in once the scale drops to that value or below.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import base.BaseFragment;
import app.ui.binding.PhotoLoadingBinding;

public class PhotoFragment extends BaseFragment {

    private PhotoLoadingBinding binding;

    private ListingPhoto photo;

    // Fades the caption out while the photo is zoomed in and back in otherwise
    private void onScaleChanged(final float scaleFactor, final float focusX, final float focusY) {
        // Does nothing once the view is gone, or when there is no caption because onViewCreated
        // set the frame to GONE.
        if ((getView() == null) || (binding.frame.getVisibility() != View.VISIBLE)) {
            return;
        }

        // The 1.05 threshold sits just above a scale of 1, so tiny scale changes leave the caption
        // shown.
        if (binding.photo.getScale() > 1.05) {
            ViewCompat.animate(binding.frame).alpha(0).start();;
        } else {
            ViewCompat.animate(binding.frame).alpha(1).start();
        }
    }

    static PhotoFragment newInstance(final ListingPhoto photo) {
        Bundle args = new Bundle();
        args.putParcelable("LISTING_PHOTO", photo);

        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that photo is set before onViewCreated uses it.
        photo = getArguments().getParcelable("LISTING_PHOTO");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = PhotoLoadingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.isEmpty(photo.description())) {
            binding.frame.setVisibility(View.GONE);
        } else {
            binding.text.setText(photo.description());
        }
        binding.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Turned on only in onSuccess, so a photo that is still loading or failed to load cannot
        // be zoomed.
        binding.photo.setZoomable(false);
        binding.photo.setOnScaleChangeListener(this::onScaleChanged);
        binding.progress.setVisibility(View.VISIBLE);

        Picasso
                .get()
                .load(photo.url())
                .fit()
                .centerInside()
                .noFade()
                .error(R.drawable.photo_placeholder)
                .into(binding.photo, new Callback() {

                    @Override
                    public void onSuccess() {
                        // The load may finish after the view has been destroyed and binding has
                        // been set to null; the getView check skips that case.
                        if (getView() != null) {
                            binding.progress.setVisibility(View.GONE);
                            binding.photo.setZoomable(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The same check keeps the toast and the binding access from running after
                        // the view is gone.
                        if (getView() != null) {
                            binding.progress.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Loading photo failed.", Toast.LENGTH_LONG).show();
                        }
                    }

                });

        ViewCompat.requestApplyInsets(view);
    }

}
