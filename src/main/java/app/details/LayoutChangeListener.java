/*
 * Sets the map's bottom padding once the address overlay has been laid out, so map content stays
 * above the overlay. It uses the overlay's measured height plus 8 dp.
 */
package app.details;

import com.google.android.gms.maps.GoogleMap;

import android.view.View;

import app.ui.binding.MapCardBinding;

import app.helpers.AppUtils;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final MapCardBinding mapCard;
    final GoogleMap googleMap;

    LayoutChangeListener(MapCardBinding mapCard, GoogleMap googleMap) {
        this.mapCard = mapCard;
        this.googleMap = googleMap;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself first, so the padding is set only on the first layout pass after it is
        // registered and not on every later relayout of the address text.
        this.mapCard.addressText.removeOnLayoutChangeListener(this);
        // Keep the map content clear of the address overlay at the bottom
        this.googleMap.setPadding(0, 0, 0, this.mapCard.addressText.getHeight() + AppUtils.dpToPx(8));
    }
}
