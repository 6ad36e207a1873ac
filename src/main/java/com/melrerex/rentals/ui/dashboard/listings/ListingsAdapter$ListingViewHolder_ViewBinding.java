/*
 * Connects a listing row's view holder to the child views of its row layout: the constructor looks
 * up each view under the given source view by resource id and stores it in a holder field, and
 * unbind sets those fields back to null.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;

public class ListingsAdapter$ListingViewHolder_ViewBinding implements Unbinder {
  private ListingsAdapter.ListingViewHolder target;

  public ListingsAdapter$ListingViewHolder_ViewBinding(ListingsAdapter.ListingViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.d(source, R.id.photo, "field 'photo'", ImageView.class);
    target.priceText = Utils.d(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.favoriteIcon = Utils.d(source, R.id.favorite_icon, "field 'favoriteIcon'", ImageView.class);
    target.nameText = Utils.d(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.typeText = Utils.d(source, R.id.type_text, "field 'typeText'", TextView.class);
    target.addressText = Utils.d(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.detailsText = Utils.d(source, R.id.details_text, "field 'detailsText'", TextView.class);
    // selectedLayout is stored as a plain View, so unlike the fields above no target class is
    // passed for it.
    target.selectedLayout = Utils.findRequiredView(source, R.id.selected_layout, "field 'selectedLayout'");
  }

  @Override
  public void unbind() {
    ListingsAdapter.ListingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above
    // instead of running twice.
    this.target = null;

    target.photo = null;
    target.priceText = null;
    target.favoriteIcon = null;
    target.nameText = null;
    target.typeText = null;
    target.addressText = null;
    target.detailsText = null;
    target.selectedLayout = null;
  }
}
