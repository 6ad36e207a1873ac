/*
 * Pages through the shared photos, one PhotoFragment per page, starting at the view model's
 * position. Each swipe writes the new page back to the view model and sets the activity's toolbar
 * title to the one-based index and the total. The view model is scoped to the activity, so this
 * fragment sees the list and position set by the activity and by the thumbnails fragment.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingPhoto;

import java.util.List;

import base.BaseFragment;
import app.ui.binding.ViewPagerBinding;

public class SlideshowFragment extends BaseFragment {

    private ViewPagerBinding binding;

    private GalleryViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider((requireActivity())).get(GalleryViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = ViewPagerBinding.inflate(inflater, container, false);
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
        updateTitle();

        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // removed along with it.
        binding.pager.setAdapter(new SlideshowPagerAdapter(getChildFragmentManager(), viewModel.photos));
        // The listener is added after this call, so this jump does not reach onPageSelected;
        // updateTitle above has already set the title for it.
        binding.pager.setCurrentItem(viewModel.position);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                viewModel.position = position;
                updateTitle();
            }

        });
    }

    /**
     * Assumes the host is GalleryActivity. For example, position 2 of 5 photos passes 3 and 5 to
     * the format string.
     */
    void updateTitle() {
        ((GalleryActivity) getActivity()).setToolbarTitle(
                getString(R.string.details_photos_viewpager_title, viewModel.position + 1, viewModel.photos.size())
        );
    }

    private class SlideshowPagerAdapter extends FragmentStatePagerAdapter {

        private List<ListingPhoto> photos;

        SlideshowPagerAdapter(final FragmentManager fm, List<ListingPhoto> photos) {
            super(fm);
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The state adapter may destroy and re-create page fragments, and each one gets its
            // photo through arguments so it can be rebuilt.
            return PhotoFragment.newInstance(photos.get(position));
        }

    }

}
