/*
 * Lists the listings supplied by a parent fragment that implements MapHost, with a contextual
 * action mode for choosing several at once. While no mode is active, a tap opens details and a
 * long press selects the card and starts the mode. While the mode is active, taps toggle selection
 * and the title shows the count. The mode can open the selection on a map or export it as a share
 * link, and an optional cytevan.ActionModeCallback sees every mode step and may claim menu clicks
 * first. Ending the mode clears the selection and resets actionMode, which is the flag the click
 * handlers check. Content padding adds the host's slide rect to a 4dp margin.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import base.BaseActivity;
import base.BaseFragment;

import app.ui.binding.EmptyRecyclerBinding;

import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import autodispose2.AutoDispose;
import autodispose2.SingleSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.map.ListingsMapActivity;

import java.util.ArrayList;
import java.util.List;

import cytevan.BoundsListener;
import cytevan.MapHost;

public class ListingsFragment extends BaseFragment implements BoundsListener,
        ListingsAdapter.OnListingClickListener {
    private EmptyRecyclerBinding binding;
    /**
     * Created lazily by refreshAdapter and dropped in onDestroyView, so each new view gets a fresh
     * adapter.
     */
    ListingsAdapter adapter;
    /**
     * Non-null only while the selection mode is shown: set in onCreateActionMode and cleared in
     * onDestroyActionMode.
     */
    ActionMode actionMode = null;
    cytevan.ActionModeCallback actionListener;

    private List getSelectedListings() {
        // This copy is needed because finishing the mode right after openMap or exportListings
        // clears the adapter's live selection list.
        return new ArrayList(adapter.getSelectedListings());
    }

    private void showExportResult(Uri uri) {
        AppUtils.shareText(requireActivity(),
                getString(R.string.share_listings_title),
                getString(R.string.share_listings_description, uri));
    }

    private void showExportError(Throwable error) {
        Toast.makeText(requireActivity(), R.string.share_listings_error, Toast.LENGTH_SHORT).show();
    }

    private void openMap() {
        startActivity(ListingsMapActivity.newIntent(requireActivity(), getSelectedListings()));
    }

    /**
     * The share URI is built from a copy of the selection. The subscription is disposed with the
     * view lifecycle; success opens the share dialog and failure shows a toast.
     */
    private void exportListings() {
        ((SingleSubscribeProxy) FavoritesDataManager.getInstance()
                .buildShareUri(getSelectedListings())
                .compose(RxSchedulers.getObservableTransformer())
                .compose(n4())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(uri -> showExportResult((Uri) uri), err -> ListingsFragment.this.showExportError((Throwable) err));
    }

    public void setActionListener(cytevan.ActionModeCallback listener) {
        actionListener = listener;
    }

    @Override
    public void moveCameraTo(LatLngBounds bounds) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EmptyRecyclerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateContentPadding();
        // The host's filter bar has no height before its first layout: counted again after it.
        binding.recyclerView.post(this::updateContentPadding);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The parent fragment must implement MapHost, otherwise this cast fails.
        MapHost activity = (MapHost) getParentFragment();

        ViewGroup container = (FrameLayout) v;
        activity.registerFragment(this, container);

        // The root FrameLayout's second child is shown when the list has no items.
        binding.recyclerView.setEmptyView(container.getChildAt(1));
    }

    public void refreshAdapter(boolean noPadding) {
        // The first call creates the adapter and later calls only swap the list. The adapter is
        // set on the RecyclerView only when none is attached.
        MapHost activity = (MapHost) getParentFragment();

        List listings = activity.getListings();

        if (adapter == null) {
            adapter = new ListingsAdapter(listings);
            adapter.setListener(ListingsFragment.this);
        } else adapter.setListings(listings);

        if (binding.recyclerView.getAdapter() == null) {
            binding.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
        // In selection mode a tap toggles the card instead of opening it.
        if (actionMode == null) {
            startActivity(DetailsActivity.listingIntent(requireActivity(), listing));
        } else {
            adapter.toggleSelection(holder, listing);
            updateActionModeTitle();
        }
    }

    @Override
    public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
        // The card is selected before the mode starts, so onCreateActionMode sets the title to
        // "1". Long presses during an active mode are still consumed but change nothing.
        if (actionMode == null) {
            adapter.toggleSelection(holder, listing);
            ((BaseActivity) requireActivity()).startSupportActionMode(new ActionModeCallback());
        }

        return true;
    }

    void updateActionModeTitle() {
        // For example, with two cards selected, one tap gives "1" and the next gives "0" and
        // finishes the mode, which clears the selection and nulls actionMode.
        actionMode.setTitle(String.valueOf(adapter.getSelectedListings().size()));
        if (adapter.getSelectedListings().isEmpty()) {
            actionMode.finish();
        }
    }

    public void updateContentPadding() {
        // For example, if 4dp is 12px and the slide rect's top is 200, the top padding is 212;
        // with a null rect only the margin remains.
        int margin = AppUtils.dpToPx(4);
        Rect initPadding = new Rect(margin, margin, margin, margin);
        Rect padding = ((MapHost) getParentFragment()).getSlideRect();
        if (padding != null) {
            initPadding.left += padding.left;
            initPadding.top += padding.top;
            initPadding.right += padding.right;
            initPadding.bottom += padding.bottom;
        }

        binding.recyclerView.setPadding(initPadding.left, initPadding.top,
                initPadding.right, initPadding.bottom);
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            cytevan.ActionModeCallback listener = actionListener;
            // The outside listener is told first, then the selection is cleared and actionMode
            // reset, so the next tap opens details again.
            if (listener != null) listener.onDestroyActionMode(mode);
            adapter.clearSelection();
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The shared action menu's favourite entry is hidden on this screen.
            menu.findItem(R.id.favorite).setVisible(false);
            cytevan.ActionModeCallback listener = actionListener;
            if (listener != null) listener.onPrepareActionMode(mode, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            cytevan.ActionModeCallback listener = actionListener;
            // The outside listener gets its own copy of the selection and may consume the click;
            // otherwise map and export are handled here, and the mode is finished afterwards.
            if (listener != null && listener.onActionItemClicked(mode, item,
                    getSelectedListings())) return true;

            switch (item.getItemId()) {
                case R.id.map:
                    openMap();
                    mode.finish();
                    return true;
                case R.id.export:
                    exportListings();
                    mode.finish();
                    return true;
                default:
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // actionMode must be set before updateActionModeTitle, which dereferences it.
            actionMode = mode;
            updateActionModeTitle();
            mode.getMenuInflater().inflate(R.menu.actions_map, menu);
            cytevan.ActionModeCallback listener = actionListener;
            if (listener != null) listener.onCreateActionMode(mode, menu);
            return true;
        }
    }
}
