/*
 * Shows the user's favorite listings in a dashboard tab, switching between a map child and a list
 * child that both read the listings held here through getListings. Favorites are fetched by
 * loadFavorites when onRefresh is called; the result sets listings, and updateContent picks the
 * progress, empty or content view and tells the children to redraw. Removal starts in the list
 * child's action mode, whose callback hands each menu click here first; a successful removal trims
 * listings in place and redraws without animation. The chosen map or list view is saved and
 * restored under STATE_ACTIVE_VIEW.
 */
package com.melrerex.rentals.ui.dashboard.favorites;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.autodispose.ControllerScopeProvider;
import com.bluelinelabs.conductor.j.b_2;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.data.AppContainer;
import com.melrerex.rentals.util.ViewUtils;
import com.melrerex.rentals.util.RxSchedulers;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.base.BaseController;
import com.melrerex.rentals.ui.dashboard.DashboardTab;
import com.melrerex.rentals.ui.dashboard.listings.ListController;
import com.melrerex.rentals.ui.dashboard.listings.MapController;
import com.melrerex.rentals.ui.dashboard.listings.ActionModeListener;
import com.melrerex.rentals.ui.dashboard.listings.ListingsMapPresenter;
import com.uber.autodispose.AutoDispose;

import java.util.Collections;
import java.util.List;

public class FavoritesController extends BaseController implements DashboardTab, ListingsMapPresenter, ActionModeListener {
  /**
   * Bundle key under which activeView is saved and restored.
   */
  private static final String STATE_ACTIVE_VIEW = "STATE_ACTIVE_VIEW";
  private static final int MAP = 0;
  private static final int LIST = 1;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.empty_layout)
  RelativeLayout emptyLayout;
  @BindView(R.id.content_layout)
  FrameLayout contentLayout;
  @BindView(R.id.map_layout)
  FrameLayout mapLayout;
  @BindView(R.id.list_layout)
  FrameLayout listLayout;

  /**
   * Shared with the map and list children through getListings; null until the first load result
   * arrives, and an empty list after a failed load.
   */
  private List<Listing> listings;
  /**
   * Which child is shown, MAP or LIST; LIST by default, overwritten in onRestoreInstanceState and
   * applied by setActiveView in onViewCreated.
   */
  private int activeView = LIST;

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.favorites_controller, container, false);
  }

  @Override
  public void finishActionMode() {
    // The list child lives in listLayout's router; the null check skips the call when no child
    // controller is found there.
    ListController controller = (ListController) getChildController(listLayout);
    if (controller != null) {
      controller.finishActionMode();
    }
  }

  @Override
  protected void onViewCreated(View view, Bundle savedViewState) {
    super.onViewCreated(view, savedViewState);
    toolbar.setSubtitle(null);
    toolbar.inflateMenu(R.menu.favorites_controller);
    toolbar.setOnMenuItemClickListener(this::onToolbarItemSelected);
    // Applies the restored or default activeView before the routers are set up; its
    // updateToolbarMenu call runs while listings may still be null, so both menu items stay
    // hidden.
    setActiveView(activeView);
    setupChildRouters();
    // Only the spinner shows until a load result or a load failure calls showOnlyView again.
    showOnlyView(progressBar);
    updateToolbarMenu();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    activeView = savedInstanceState.getInt(STATE_ACTIVE_VIEW, LIST);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(STATE_ACTIVE_VIEW, activeView);
  }

  /**
   * The only caller of loadFavorites in this class, so nothing is fetched until the tab is
   * refreshed.
   */
  @Override
  public void onRefresh() {
    loadFavorites();
  }

  // Back presses are not passed on to the child routers.
  @Override
  public boolean handleBack() {
    return false;
  }

  @Override
  public boolean isMapSearchEnabled() {
    return false;
  }

  @Override
  public boolean onActionItemClicked(
      ActionMode actionMode, MenuItem item, List<Listing> selection) {
    // Only the remove item is handled here; returning true stops ListController from running its
    // own share or map handling for this click, while false lets it continue.
    if (item.getItemId() == R.id.menu_remove_from_favorites) {
      // selection is a new list built by the list child, so finishing the action mode next does
      // not change it.
      removeFromFavorites(selection);
      actionMode.finish();
      return true;
    }
    return false;
  }

  @Override
  public void onActionModeDestroyed(ActionMode actionMode) {
  }

  @Override
  public void onCreateActionMode(ActionMode actionMode, Menu menu) {
  }

  @Override
  public void onPrepareActionMode(ActionMode actionMode, Menu menu) {
    // The list child hides this item just before calling here, so it is shown only when this
    // controller is the listener.
    menu.findItem(R.id.menu_remove_from_favorites).setVisible(true);
  }

  @Override
  public Rect getContentPadding() {
    // No extra inset, so ListController pads its list with its 4 dp base on each side only.
    return null;
  }

  @Override
  public Rect getMapPadding() {
    return null;
  }

  @Override
  public List<Listing> getListings() {
    // May be null before the first load; the children read it on every update.
    return listings;
  }

  @Override
  public void onSearchAreaChanged(LatLngBounds bounds, String query) {
  }

  @Override
  public void attachListController(Controller controller, ViewGroup container) {
  }

  private boolean isListVisible() {
    // The toolbar logic keys off the list layout's visibility rather than activeView, so
    // setActiveView must change visibility before updating the menu.
    return listLayout.getVisibility() == View.VISIBLE;
  }

  private boolean onToolbarItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_map:
        setActiveView(MAP);
        return true;

      case R.id.menu_list:
        setActiveView(LIST);
        return true;
    }
    return false;
  }

  /**
   * Removes entries equal to the removed favorites from the shared list, then redraws without
   * animation; if nothing is left, the empty layout is shown.
   */
  private void onFavoritesRemoved(List favorites) throws Exception {
    //noinspection SuspiciousMethodCalls
    listings.removeAll(favorites);
    updateContent(false);
  }

  private void onRemoveFailed(Throwable throwable) throws Exception {
    ViewUtils.logError(throwable);
    Toast.makeText(getApplicationContext(), R.string.favorites_controller_error_remove_failed, Toast.LENGTH_LONG).show();
  }

  private void removeFromFavorites(List<Listing> favorites) {
    // The removal is scoped to this controller through AutoDispose, so the callbacks stop once
    // that scope ends; on success the same list that was sent is removed locally.
    AppContainer.getInstance()
        .removeFavorites(favorites)
        .g(RxSchedulers.completable())
        .g(completableTransformer())
        .e(AutoDispose.autoDisposable(ControllerScopeProvider.from(this)))
        .b(
            () -> onFavoritesRemoved(favorites),
            throwable -> onRemoveFailed(throwable));
  }

  private void onFavoritesLoaded(List favorites) throws Exception {
    listings = favorites;
    // Animated redraw, unlike the one after a removal.
    updateContent(true);
  }

  private void onLoadFailed(Throwable throwable) throws Exception {
    ViewUtils.logError(throwable);
    Toast.makeText(getApplicationContext(), R.string.favorites_controller_error_loading_failed, Toast.LENGTH_LONG).show();
    // An empty list rather than null, so getListings does not return null after a failed load.
    listings = Collections.emptyList();
    showOnlyView(emptyLayout);
    updateToolbarMenu();
  }

  private void loadFavorites() {
    // Scoped to this controller through AutoDispose; a result goes to onFavoritesLoaded and an
    // error to onLoadFailed.
    AppContainer.getInstance()
        .getFavorites()
        .B0(1L)
        .q(RxSchedulers.stream())
        .i(AutoDispose.autoDisposable(ControllerScopeProvider.from(this)))
        .c(
            favorites -> onFavoritesLoaded(favorites),
            throwable -> onLoadFailed(throwable));
  }

  private void updateContent(boolean animate) {
    // Null (not loaded yet) and empty both lead to the empty layout and a menu with both view
    // items hidden.
    if (listings == null || listings.isEmpty()) {
      showOnlyView(emptyLayout);
      updateToolbarMenu();
    } else {
      showOnlyView(contentLayout);
      updateToolbarMenu();
      // Either child may be absent from its router; each is updated only if present, the map
      // before the list.
      MapController mapController = (MapController) getChildController(mapLayout);
      if (mapController != null) {
        mapController.disableSearchAnimation();
        // animate is true after a load and false after a removal.
        mapController.updateClusters(animate);
      }
      ListController listController = (ListController) getChildController(listLayout);
      if (listController != null) {
        listController.updateAdapter(animate);
      }
    }
  }

  /**
   * Toggles only the two children inside contentLayout; contentLayout itself is controlled by
   * showOnlyView, so the chosen child stays hidden until content is shown.
   */
  private void setActiveView(int view) {
    activeView = view;
    if (view == MAP) {
      mapLayout.setVisibility(View.VISIBLE);
      listLayout.setVisibility(View.GONE);
    } else {
      mapLayout.setVisibility(View.GONE);
      listLayout.setVisibility(View.VISIBLE);
    }
    updateToolbarMenu();
  }

  private void showOnlyView(View view) {
    // Exactly one of the three is made visible when view is one of them; any other view hides all
    // three.
    progressBar.setVisibility(view == progressBar ? View.VISIBLE : View.GONE);
    emptyLayout.setVisibility(view == emptyLayout ? View.VISIBLE : View.GONE);
    contentLayout.setVisibility(view == contentLayout ? View.VISIBLE : View.GONE);
  }

  private void setupChildRouters() {
    // Each child router pops its last view; hasRootController is checked so that calling this on a
    // router that already has a root leaves it unchanged.
    Router mapRouter = getChildRouter(mapLayout).setPopsLastView(true);
    if (!mapRouter.hasRootController()) {
      MapController mapController = new MapController();
      mapRouter.setRoot(
          RouterTransaction.with(mapController)
              .pushChangeHandler(new b_2())
              .popChangeHandler(new b_2()));
    }
    Router listRouter = getChildRouter(listLayout).setPopsLastView(true);
    if (!listRouter.hasRootController()) {
      ListController listController = new ListController();
      // The listener is set only when the list child is created here, and it is how action-mode
      // clicks reach onActionItemClicked.
      listController.setListener(this);
      listRouter.setRoot(
          RouterTransaction.with(listController)
              .pushChangeHandler(new b_2())
              .popChangeHandler(new b_2()));
    }
  }

  private void updateToolbarMenu() {
    // Skips all work while the toolbar is not bound.
    if (toolbar != null) {
      boolean hasListings = (listings != null && !listings.isEmpty());
      Menu menu = toolbar.getMenu();
      // Example: with listings present and the list showing, only the map item is visible; showing
      // the map instead leaves only the list item; with no listings both are hidden.
      menu.findItem(R.id.menu_map).setVisible(hasListings && isListVisible());
      menu.findItem(R.id.menu_list).setVisible(hasListings && !isListVisible());
    }
  }
}
