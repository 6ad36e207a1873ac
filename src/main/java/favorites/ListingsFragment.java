/*
 * Shows the user's favorite listings on a screen that switches between a map child fragment and a
 * list child fragment. onViewCreated inflates the toolbar menu, reapplies the view mode, adds the
 * children, shows progress and calls loadListings, which takes one emission of the favorites and
 * hands it to onListingsLoaded or onLoadFailed. The listings field is the shared state:
 * refreshContent, updateMenu and getListings all read it, the last for the MapHost contract.
 * Deleting a selection in action mode saves through the favorites manager, and only on success
 * removes those items and refreshes without a new-list flag.
 */
package favorites;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.helpers.AppUtils;
import app.helpers.RxSchedulers;
import app.ui.binding.ProgressPageBinding;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

import java.util.Collections;
import java.util.List;

import cytevan.ActionModeCallback;
import cytevan.CyteVanFragment;
import cytevan.MapHost;

import base.BaseFragment;

public class ListingsFragment extends BaseFragment implements MapHost, ActionModeCallback {
    /**
     * Null until the first load result arrives and an empty list after a failed load.
     */
    private List listings;

    /**
     * Null before onCreateView and after onDestroyView, which updateMenu checks for.
     */
    private ProgressPageBinding binding;
    // 0 shows the list container, any other value the map container
    private int viewMode = 1;

    /**
     * A null or empty list shows the empty state; otherwise content is shown and newList is passed
     * to both children, true from a fresh load and false after a removal.
     */
    private void refreshContent(boolean newList) {
        if (listings == null || listings.isEmpty()) {
            showStateView(binding.emptyView);
            // The menu is still updated here so both view-switch buttons hide when nothing is
            // listed.
            updateMenu();
            return;
        }

        showStateView(binding.content);
        updateMenu();

        CyteVanFragment mapFragment = (CyteVanFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        // Each child is skipped when it is not attached yet, since its add transaction may not
        // have run.
        if (mapFragment != null) {
            mapFragment.disableAnimation();
            mapFragment.refreshListings(newList);
        }

        com.melrerex.rentals.ui.dashboard.listings.ListingsFragment listFragment = (com.melrerex.rentals.ui.dashboard.listings.ListingsFragment) getChildFragmentManager().findFragmentById(R.id.list_container);
        if (listFragment != null) {
            listFragment.refreshAdapter(newList);
        }
    }

    /**
     * Mode 0 shows the list and hides the map, and any other value does the reverse; the menu is
     * refreshed last because updateMenu reads the map container's visibility.
     */
    private void setViewMode(int mode) {
        viewMode = mode;
        if (mode == 0) {
            binding.listContainer.setVisibility(View.VISIBLE);
            binding.mapContainer.setVisibility(View.GONE);
        } else {
            binding.listContainer.setVisibility(View.GONE);
            binding.mapContainer.setVisibility(View.VISIBLE);
        }
        updateMenu();
    }

    /**
     * Makes only the passed view visible among progress, empty and content; a view that is none of
     * these hides all three.
     */
    private void showStateView(View view) {
        binding.progress.setVisibility(view == binding.progress ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(view == binding.emptyView ? View.VISIBLE : View.GONE);
        binding.content.setVisibility(view == binding.content ? View.VISIBLE : View.GONE);
    }

    private void setupChildFragments() {
        // A view made again finds its children kept by the child fragment manager.
        if (getChildFragmentManager().findFragmentById(R.id.map_container) == null) getChildFragmentManager().beginTransaction().add(R.id.map_container, new CyteVanFragment()).commit();
        com.melrerex.rentals.ui.dashboard.listings.ListingsFragment listFragment = (com.melrerex.rentals.ui.dashboard.listings.ListingsFragment) getChildFragmentManager().findFragmentById(R.id.list_container);
        // commit() runs later, so until it executes findFragmentById may still return null, which
        // refreshContent's null checks cover.
        if (listFragment == null) getChildFragmentManager().beginTransaction().add(R.id.list_container, listFragment = new com.melrerex.rentals.ui.dashboard.listings.ListingsFragment()).commit();
        // Runs whether the child was found or just added, so both paths end with this fragment as
        // its action listener.
        listFragment.setActionListener(this);
    }

    private void updateMenu() {
        // binding is null after onDestroyView, and delete callbacks may still arrive then.
        if (binding == null) {
            return;
        }

        boolean hasListings = listings != null && !listings.isEmpty();
        Menu menu = binding.toolbar.getMenu();

        // Example: with three listings and the map shown, only list_view_btn is visible; with the
        // list shown, only map_btn; with no listings, neither.
        menu.findItem(R.id.list_view_btn).setVisible(hasListings && isMapVisible());
        menu.findItem(R.id.map_btn).setVisible(hasListings && !isMapVisible());
    }

    /**
     * Reads the container's visibility rather than viewMode, so it reflects whatever setViewMode
     * last applied.
     */
    private boolean isMapVisible() {
        return binding.mapContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Called only after a successful save; if the removal empties the list, refreshContent
     * switches to the empty state.
     */
    private void removeListings(List favorites) {
        listings.removeAll(favorites);
        refreshContent(false);
    }

    /**
     * Used when a deletion fails, so the list stays as it was while the error is reported and
     * toasted.
     */
    private void showError(Throwable throwable) {
        AppUtils.reportError(throwable);
        Toast.makeText(requireContext(), R.string.global_error, Toast.LENGTH_LONG).show();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // map_btn selects mode 1 and list_view_btn mode 0; any other item returns false and is
        // left unhandled here.
        switch (item.getItemId()) {
            case R.id.map_btn:
                setViewMode(1);
                return true;
            case R.id.list_view_btn:
                setViewMode(0);
                return true;
        }

        return false;
    }

    private void onListingsLoaded(List favorites) {
        // Ignore the result unless getView() is non-null and the lifecycle is at least CREATED, since
        // the handler touches binding.
        if (getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;

        // The list is replaced outright and passed as new, unlike a removal, which refreshes with
        // false.
        listings = favorites;
        refreshContent(true);
    }

    private void onLoadFailed(Throwable throwable) {
        if (getView() == null || !getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;

        AppUtils.reportError(throwable);
        Toast.makeText(requireContext(), R.string.listings_load_failed, Toast.LENGTH_LONG).show();

        // Set to an empty list rather than left as before, so the menu and getListings see no
        // items after a failure.
        listings = Collections.emptyList();
        showStateView(binding.emptyView);
        updateMenu();
    }

    private void deleteListings(List favorites) {
        // The chain is disposed with the view lifecycle, so a save finishing after the view is
        // gone runs neither handler.
        FavoritesDataManager.getInstance().saveFavorites(favorites)
                .compose(RxSchedulers.getCompletableTransformer())
                .compose(completableTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(() -> removeListings(favorites), this::showError);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item, List selectedListings) {
        // Only the delete action is handled; action mode ends at once, before the save completes.
        if (item.getItemId() == R.id.action_delete) {
            deleteListings(selectedListings);
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the fragment manager adds the returned root itself.
        binding = ProgressPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setSubtitle(null);
        binding.toolbar.inflateMenu(R.menu.dashboard);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // viewMode lives on the fragment, not the view, so the chosen mode returns when the view
        // is rebuilt.
        setViewMode(viewMode);
        setupChildFragments();
        // Progress stays until onListingsLoaded or onLoadFailed changes the state.
        showStateView(binding.progress);
        updateMenu();
        loadListings();
    }

    @Override
    public void onDestroyView() {
        // Cleared so updateMenu can tell that the view is gone when a late callback arrives.
        binding = null;
        super.onDestroyView();
    }

    /**
     * take(1) makes the favorites stream a one-time read; because getViewLifecycleOwner throws
     * without a view, this must only be called while the view exists.
     */
    public void loadListings() {
        ((ObservableSubscribeProxy<List>) FavoritesDataManager.getInstance().getUserFavorites()
                .take(1L)
                .compose(RxSchedulers.getSingleTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner()))))
                .subscribe(this::onListingsLoaded, this::onLoadFailed);
    }

    @Override
    public void registerFragment(Fragment fragment, ViewGroup container) {
    }

    @Override
    public List getListings() {
        // Returns the field itself, null before the first load result.
        return listings;
    }

    @Override
    public Rect getSlideRect() {
        return null;
    }

    @Override
    public Rect getMapPadding() {
        return null;
    }

    @Override
    public void searchArea(LatLngBounds bounds, String address) {
    }

    @Override
    public void onCreateActionMode(ActionMode mode, Menu menu) {
    }

    @Override
    public boolean isLocationAllowed() {
        return false;
    }

    @Override
    public void onPrepareActionMode(ActionMode mode, Menu menu) {
        // The delete item is made visible each time action mode is prepared.
        menu.findItem(R.id.action_delete).setVisible(true);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
