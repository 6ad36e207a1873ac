/*
 * Binds the search tab layout, whose root is a FrameLayout, to eleven named child views. inflate
 * creates the layout detached, optionally adds it to a parent, and passes the new root to bind.
 * bind looks up each view in field order. It either returns a binding holding all eleven views or
 * throws for the first one missing, so a caller never sees a partly filled binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.GoodSpinner;

/**
 * Binds R.layout.fragment_search, the search tab: toolbar with the location line, price filter
 * bar, list and map containers (holding the children's frames R.id.fragListings and
 * R.id.fragMap), the result banner and the filters button.
 */
public final class FragmentSearchBinding {
  /**
   * The cast in bind requires the layout root to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final Toolbar toolbar;
  /**
   * Both price spinners are held as GoodSpinner, so the views under these ids must be of that
   * class.
   */
  @NonNull
  public final GoodSpinner priceMinSpinner;
  @NonNull
  public final GoodSpinner priceMaxSpinner;
  @NonNull
  public final ImageView locateButton;
  @NonNull
  public final TextView locationText;
  @NonNull
  public final FloatingActionButton filtersButton;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final LinearLayout filterBar;
  @NonNull
  public final FrameLayout listContainer;
  @NonNull
  public final FrameLayout mapContainer;
  @NonNull
  public final TextView messageBanner;
  private FragmentSearchBinding(@NonNull FrameLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull GoodSpinner priceMinSpinner,
      @NonNull GoodSpinner priceMaxSpinner,
      @NonNull ImageView locateButton,
      @NonNull TextView locationText,
      @NonNull FloatingActionButton filtersButton,
      @NonNull ProgressBar progress,
      @NonNull LinearLayout filterBar,
      @NonNull FrameLayout listContainer,
      @NonNull FrameLayout mapContainer,
      @NonNull TextView messageBanner) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.priceMinSpinner = priceMinSpinner;
    this.priceMaxSpinner = priceMaxSpinner;
    this.locateButton = locateButton;
    this.locationText = locationText;
    this.filtersButton = filtersButton;
    this.progress = progress;
    this.filterBar = filterBar;
    this.listContainer = listContainer;
    this.mapContainer = mapContainer;
    this.messageBanner = messageBanner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so that it returns the layout's own FrameLayout
    // instead of parent. parent, when given, is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Adding happens only on request, and a null parent with attachToParent true throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    // Because lookups follow field order, only the first absent view is reported even when several
    // are missing.
    missingId: {
      id = R.id.toolbar;
      // Each lookup result is cast to its variable's type on assignment. A view of another class
      // under an expected id throws ClassCastException, not the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.price_min_spinner;
      GoodSpinner priceMinSpinner = ViewBindings.findChildViewById(rootView, id);
      if (priceMinSpinner == null) {
        break missingId;
      }

      id = R.id.price_max_spinner;
      GoodSpinner priceMaxSpinner = ViewBindings.findChildViewById(rootView, id);
      if (priceMaxSpinner == null) {
        break missingId;
      }

      id = R.id.locate_button;
      ImageView locateButton = ViewBindings.findChildViewById(rootView, id);
      if (locateButton == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.filters_button;
      FloatingActionButton filtersButton = ViewBindings.findChildViewById(rootView, id);
      if (filtersButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.filter_bar;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.message_banner;
      TextView messageBanner = ViewBindings.findChildViewById(rootView, id);
      if (messageBanner == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups returned non-null, so every @NonNull field is
      // set.
      return new FragmentSearchBinding((FrameLayout) rootView, toolbar, priceMinSpinner, priceMaxSpinner, locateButton, locationText, filtersButton, progress, filterBar, listContainer, mapContainer, messageBanner);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry. For
    // example, when the filter bar is absent the message ends in id/filter_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
