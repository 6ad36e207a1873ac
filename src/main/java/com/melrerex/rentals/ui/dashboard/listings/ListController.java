/*
 * Shows the parent's listings in a recycler view and adds a multi-select action mode for sharing
 * the selection or opening it on a map. It reads everything through the parent, which must
 * implement ListingsMapPresenter: updateAdapter pulls getListings when the parent asks for a
 * redraw, and updatePadding adds getContentPadding to a base inset. A long click selects a listing
 * and starts the action mode; while it is open, clicks toggle selection and the title shows the
 * count. An optional ActionModeListener sees each action-mode event and may take over menu clicks.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.content.Intent;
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

import butterknife.BindView;

import com.bluelinelabs.conductor.autodispose.ControllerEvent;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.melrerex.rentals.R;
import com.melrerex.rentals.data.AppContainer;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.RxSchedulers;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.base.BaseActivity;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.base.view.EmptyViewRecyclerView;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.map.ListingsMapActivity;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

public class ListController extends BaseController implements ListingsAdapter.OnListingClickListener {
  /**
   * Optional; every use is guarded by a null check.
   */
  ActionModeListener listener;

  ListingsAdapter adapter;
  @BindView(R.id.recycler_view)
  EmptyViewRecyclerView recyclerView;
  /**
   * Non-null only while the action mode is open; it decides whether a click opens details or
   * toggles selection.
   */
  ActionMode actionMode = null;

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.listings_controller_list, container, false);
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);
    // The cast fails unless the parent controller implements ListingsMapPresenter.
    ListingsMapPresenter parentController = (ListingsMapPresenter) getParentController();
    parentController.attachListController(this, ((FrameLayout) view));
    // The second child of the root layout serves as the empty view
    recyclerView.setEmptyView(((FrameLayout) view).getChildAt(1));
  }

  public void finishActionMode() {
    if (actionMode != null) {
      actionMode.finish();
    }
  }

  @Override
  protected void onAttach(View view) {
    super.onAttach(view);
    // Recomputed on every attach so the parent's current content padding is applied.
    updatePadding();
  }

  @Override
  protected void onDestroyView(View view) {
    // Dropped with the view so that updateAdapter builds a fresh adapter for the next recycler
    // view.
    adapter = null;
    super.onDestroyView(view);
  }

  @Override
  public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
    // Outside action mode a click opens the listing's details; inside it toggles selection, and
    // updateActionModeTitle ends the mode when the last item is deselected.
    if (actionMode == null) {
      Intent intent = DetailsActivity.createIntent(getActivity(), listing);
      startActivity(intent);
    } else {
      adapter.toggleSelection(holder, listing);
      updateActionModeTitle();
    }
  }

  @Override
  public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
    // The listing is selected before the mode starts so that onCreateActionMode's title already
    // counts it; when a mode is already open the long click is still consumed but changes nothing.
    if (actionMode == null) {
      adapter.toggleSelection(holder, listing);
      BaseActivity activity = (BaseActivity) getActivity();
      activity.startSupportActionMode(new ActionModeCallback());
    }
    return true;
  }

  public void updateAdapter(boolean scrollToTop) {
    // Re-reads the parent's list on each call; the same adapter is reused and attached to the
    // recycler view only once.
    List<Listing> listings = ((ListingsMapPresenter) getParentController()).getListings();
    if (adapter == null) {
      adapter = new ListingsAdapter(listings);
      adapter.setListener(this);
    } else {
      adapter.setListings(listings);
    }
    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }
  }

  public void updatePadding() {
    // Example: if the parent returns a Rect with top 56 and other sides 0, top padding becomes
    // dpToPx(4) + 56 and the other three dpToPx(4); a null Rect leaves all four at the base.
    int padding = ViewUtils.dpToPx(4);
    Rect paddingRect = new Rect(padding, padding, padding, padding);
    Rect controllerRect = ((ListingsMapPresenter) getParentController()).getContentPadding();
    if (controllerRect != null) {
      paddingRect.left += controllerRect.left;
      paddingRect.top += controllerRect.top;
      paddingRect.right += controllerRect.right;
      paddingRect.bottom += controllerRect.bottom;
    }
    recyclerView.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
  }

  public void setListener(ActionModeListener listener) {
    this.listener = listener;
  }

  void updateActionModeTitle() {
    // Requires an open action mode and a live adapter; the title is the selected count, and zero
    // selections end the mode.
    actionMode.setTitle(String.valueOf(adapter.getSelectedListings().size()));

    if (adapter.getSelectedListings().isEmpty()) {
      actionMode.finish();
    }
  }

  private List<Listing> getListingsCopy() {
    // A new ArrayList holding the current selection, so the list handed on is separate from the
    // adapter's own selection when it is cleared as the mode finishes.
    List<Listing> listings = new ArrayList<>(adapter.getSelectedListings());
    return listings;
  }

  private void shareListings() {
    // Runs asynchronously while the action mode is finished right after, which is why it works on
    // a copy; the subscription is disposed when the view is destroyed, so neither callback fires
    // afterwards.
    AppContainer.getInstance()
        .createShareUri(getListingsCopy())
        .e(RxSchedulers.single())
        .e(singleTransformer())
        .d(AutoDispose.autoDisposable(ControllerScopeProvider.from(this, ControllerEvent.DESTROY_VIEW)))
        .c(uri -> shareListingUri(uri), throwable -> onShareFailed(throwable));
  }

  private void shareListingUri(Uri uri) throws Exception {
    ViewUtils.shareText(getActivity(),
        getString(R.string.listing_list_share_subject),
        getString(R.string.listing_list_share_text, uri));
  }

  private void onShareFailed(Throwable throwable) throws Exception {
    Toast.makeText(getActivity(), R.string.listing_list_share_error, Toast.LENGTH_SHORT).show();
  }

  private void openMap() {
    startActivity(
        ListingsMapActivity.createIntent(
            getActivity(),
            getListingsCopy()
        ));
  }

  /**
   * Passes each action-mode stage on to listener after doing its own part, except menu clicks,
   * where listener goes first.
   */
  private class ActionModeCallback implements ActionMode.Callback {
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      // Hidden by default; a listener may make it visible again in its own onPrepareActionMode.
      menu.findItem(R.id.menu_remove_from_favorites).setVisible(false);
      if (listener != null) {
        listener.onPrepareActionMode(actionMode, menu);
      }
      return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      // Stored before updateActionModeTitle, which reads this field.
      ListController.this.actionMode = actionMode;
      updateActionModeTitle();
      actionMode.getMenuInflater()
          .inflate(R.menu.listings_controller_list_action_mode, menu);
      if (listener != null) {
        listener.onCreateActionMode(actionMode, menu);
      }
      return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
      // If the listener handles the item, the built-in share and map actions are skipped.
      if (listener != null &&
          listener.onActionItemClicked(actionMode, item, getListingsCopy())) {
        return true;
      }
      switch (item.getItemId()) {
        case R.id.menu_share:
          // Share and map both take their copy of the selection before finish clears it.
          shareListings();
          actionMode.finish();
          return true;

        case R.id.menu_map:
          openMap();
          actionMode.finish();
          return true;

        default:
          return false;
      }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
      if (listener != null) {
        listener.onActionModeDestroyed(actionMode);
      }
      // Clearing the selection and nulling actionMode make the next click open details again.
      adapter.clearSelection();
      ListController.this.actionMode = null;
    }
  }
}
