/*
 * Hosts a photo gallery whose photo list and start index arrive in the launching Intent and are
 * put into a GalleryViewModel that its fragments share. On first creation a ThumbnailsFragment is
 * added to the frame, while after recreation the list and current position come from the saved
 * state instead. Fragments call setToolbarTitle and whenLaidOut to set the title and to learn
 * where the toolbar ends. The content is laid out fullscreen, so the toolbar is given a top margin
 * equal to the status bar height. A missing photo list ends the activity at once.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import base.BaseActivity;
import app.ui.binding.ToolbarFrameBinding;
import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ListingPhoto;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GalleryActivity extends BaseActivity {

    /**
     * Receives the toolbar's bottom edge in pixels once the toolbar has a measured height.
     */
    interface PositionListener {

        void onPosition(int toolbarBottom);

    }

    private ToolbarFrameBinding binding;

    private GalleryViewModel viewModel;

    /**
     * The photos are copied into an ArrayList of Parcelables. initial is the index shown first.
     */
    public static Intent newIntent(Context context, List<ListingPhoto> photos, int initial) {
        // The extra keys PHOTOS and INITIAL_POSITION must match the keys read in onCreate.
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putParcelableArrayListExtra("PHOTOS", new ArrayList<>(photos));
        intent.putExtra("INITIAL_POSITION", initial);
        return intent;
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Layout passes where the toolbar still has zero height are ignored. The listener then removes
     * itself, so it fires only once. The bottom it reports includes the status-bar top margin set
     * in onCreate.
     */
    void whenLaidOut(final PositionListener listener) {
        binding.toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (binding.toolbar.getMeasuredHeight() > 0) {
                    binding.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onPosition(binding.toolbar.getBottom());
                }
            }

        });
    }

    void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ToolbarFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Lets content draw under the status bar; the top margin set below keeps the toolbar out
        // from under it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.grey100));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.toolbar.getLayoutParams();
        layoutParams.topMargin = AppUtils.getStatusBarHeight();

        List<ListingPhoto> photos = getIntent().getParcelableArrayListExtra("PHOTOS");
        int initial = getIntent().getIntExtra("INITIAL_POSITION", 0);

        // Returns before the view model or any fragment is set up, so nothing runs against a null
        // list.
        if (photos == null) {
            Timber.d("photos = null");
            finish();
            return;
        }

        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        viewModel = new ViewModelProvider(this).get(GalleryViewModel.class);

        // Only the first creation adds the fragment, because on recreation the fragment manager
        // restores its own fragments.
        if (savedInstanceState == null) {
            viewModel.photos = photos;
            viewModel.position = initial;

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, new ThumbnailsFragment())
                    .commit();

        } else {
            // After recreation the saved list is used instead of the Intent's. The position falls
            // back to the Intent's start index when none was saved.
            viewModel.photos = savedInstanceState.getParcelableArrayList("PHOTOS");
            viewModel.position = savedInstanceState.getInt("CURRENT_POSITION", initial);
        }

    }


    @Override
    protected void onDestroy() {
        // Dropped so the destroyed activity no longer holds its views.
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "details-slideshow");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copied into an ArrayList because putParcelableArrayList requires one, while the view
        // model holds any List.
        outState.putParcelableArrayList("PHOTOS", new ArrayList<>(viewModel.photos));
        outState.putInt("CURRENT_POSITION", viewModel.position);
    }

}
