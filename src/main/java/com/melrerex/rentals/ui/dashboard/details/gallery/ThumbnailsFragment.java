/*
 * Lists all shared photos through PhotoAdapter and opens a SlideshowFragment on tap, storing the
 * tapped index in the activity-scoped view model. The slideshow is added to the back stack, so
 * going back returns here and the list scrolls to the position the slideshow left. Once the
 * toolbar is laid out, the list gets top padding based on the toolbar's bottom edge.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import base.BaseFragment;
import app.ui.binding.RecyclerBinding;
import app.helpers.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.rentals.R;

public class ThumbnailsFragment extends BaseFragment {

    private RecyclerBinding binding;

    private GalleryViewModel viewModel;

    // Moves the list below the toolbar while keeping the same content in view
    private void alignScroll(int toolbarBottom) {
        // If 8dp is 24px, a toolbar bottom of 200px gives 176px of padding. The list then scrolls
        // back toward the top by that same amount.
        int padding = toolbarBottom - AppUtils.dpToPx(8);
        binding.list.setPadding(0, padding, 0, 0);
        binding.list.scrollBy(0, -padding);
    }

    private void onThumbnailClick(View view, int position) {
        // Stored before the transaction so the new SlideshowFragment reads it in onViewCreated.
        viewModel.position = position;

        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        android.R.animator.fade_in,
                        android.R.animator.fade_out,
                        android.R.animator.fade_in,
                        android.R.animator.fade_out
                )
                .replace(R.id.frameLayout, new SlideshowFragment())
                .addToBackStack(null)
                .commit();
    }

    private void scrollToSelected() {
        RecyclerView.LayoutManager layoutManager = binding.list.getLayoutManager();
        // The scroll waits for the list's next layout. The listener removes itself so it runs only
        // once, and the post runs the scroll after the current layout pass ends.
        binding.list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            private void scrollTo(RecyclerView.LayoutManager manager) {
                manager.scrollToPosition(viewModel.position);
            }

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.list.removeOnLayoutChangeListener(this);
                binding.list.post(() -> scrollTo(layoutManager));
            }

        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider((requireActivity())).get(GalleryViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = RecyclerBinding.inflate(inflater, container, false);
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
        ((GalleryActivity) getActivity()).setToolbarTitle(getString(R.string.details_photos_viewpager_title, 1, viewModel.photos.size()));
        ((GalleryActivity) getActivity()).whenLaidOut(this::alignScroll);

        binding.list.setHasFixedSize(true);
        binding.list.setAdapter(new PhotoAdapter(
                viewModel.photos, getResources().getDisplayMetrics().widthPixels, this::onThumbnailClick
                )
        );

        scrollToSelected();
    }

}
