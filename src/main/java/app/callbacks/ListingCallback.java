/*
 * Declares the callbacks an implementer receives to select, open or bookmark a listing, refresh,
 * dismiss, and get a message string.
 */
package app.callbacks;

import app.listings.mvp.Listing2;

import android.app.Activity;

public interface ListingCallback {

    void onItemSelected(int listingId, Listing2 listing);

    /**
     * Unlike onItemSelected, this identifies the listing by a long id plus its section and item
     * index, and needs an Activity.
     */
    void openListing(Activity activity, String sectionId, String sectionHeader, long listingId, long itemIndex);

    void onRefresh();

    void onDismiss();

    void bookmark(Activity activity, long listingId);

    void onMessage(String message);
}
