/*
 * Shows GalleryViewModel's photos as a scrolling list and opens a SlideshowFragment when one is
 * tapped. The view model is scoped to the activity, so selectedPosition outlives this fragment's
 * view. openSlideshow writes the tapped position, and restoreScrollPosition reads it after the
 * first layout to bring the list back to that photo. onViewCreated sets the toolbar title and asks
 * the activity for a top offset to pad the list. It then builds the adapter with the screen width
 * as the image width.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.BaseFragment;
import com.melrerex.rentals.util.ViewUtils;

public class GalleryFragment extends BaseFragment {
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private GalleryViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so every fragment of that activity that asks for
        // GalleryViewModel gets this same instance and its photos.
        viewModel = new ViewModelProvider(requireActivity()).get(GalleryViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_fragment_gallery, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((GalleryActivity)getActivity()).setToolbarTitle(getString(R.string.details_listing_gallery_title, 1, viewModel.photos.size()));
        ((GalleryActivity)getActivity()).whenLaidOut(this::applyTopPadding);

        recyclerView.setHasFixedSize(true);

        // The full display width in pixels, for example 1080 on a screen 1080 px wide, is passed
        // to the adapter as the image width for every row.
        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        GalleryAdapter adapter = new GalleryAdapter(viewModel.photos, imageWidth, this::openSlideshow);
        recyclerView.setAdapter(adapter);

        restoreScrollPosition();
    }

    private void applyTopPadding(int offset) {
        // The activity's offset is reduced by 8 dp, used as top padding, and the list is scrolled
        // back by the same amount. For example, an offset of 200 px with 8 dp equal to 24 px gives
        // 176 px of padding and scrollBy(0, -176).
        offset -= ViewUtils.dpToPx(8);
        recyclerView.setPadding(0, offset, 0, 0);
        recyclerView.scrollBy(0, -offset);
    }

    private void openSlideshow(View v, int pos) {
        // Stored before the transaction so that restoreScrollPosition can return to this photo
        // when the list is rebuilt.
        viewModel.selectedPosition = pos;

        // A new SlideshowFragment goes into R.id.fragment_layout, with fade animators for the
        // enter, exit, pop-enter and pop-exit steps.
        requireFragmentManager().n()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out)
                .q(R.id.fragment_layout, new SlideshowFragment())
                .h(null)
                .j();
    }

    private void restoreScrollPosition() {
        // Captured now and used later in the posted runnable together with
        // viewModel.selectedPosition.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs only once, after the first layout pass
                recyclerView.removeOnLayoutChangeListener(this);
                // Posted rather than run inside the layout callback, so the position change
                // happens after the current layout pass has finished.
                recyclerView.post(() -> {
                    layoutManager.u1(viewModel.selectedPosition);
                });
            }
        });
    }
}
