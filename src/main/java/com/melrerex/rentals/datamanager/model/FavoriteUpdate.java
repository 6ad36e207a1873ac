/*
 * Describes one change to a listing's favorite state: an id, an apartment-or-home type code, the
 * new checked state, whether it was toggled by hand, and when it was made. The constructors take
 * the id and type from a Listing or ListingDetails, using apartmentId for apartments and mlsNumber
 * otherwise. withToggledFavored builds a flipped, manual copy.
 */
package com.melrerex.rentals.datamanager.model;

public class FavoriteUpdate {
    private static final int FAVORITE_TYPE_APARTMENT = 0;
    private static final int FAVORITE_TYPE_HOME = 1;

    public boolean favored() {
        return checked;
    }

    public String id() {
        return id;
    }

    public boolean isApartment() {
        // 0 is FAVORITE_TYPE_APARTMENT, so any other type code, including 1 for homes, reads as
        // not an apartment.
        return type == 0;
    }

    public boolean isManual() {
        return isManual;
    }

    public long timestamp() {
        return timestamp;
    }

    public int type() {
        return type;
    }

    private String id;
    private int type;
    private boolean checked;
    private boolean isManual;
    private long timestamp;

    public FavoriteUpdate(String id, int type, boolean checked, boolean isManual, long timestamp) {
        this.id = id;
        this.type = type;
        this.checked = checked;
        this.isManual = isManual;
        this.timestamp = timestamp;
    }

    private FavoriteUpdate() {

    }

    /**
     * Takes the checked state from the listing's own bookmarked flag and stamps the current time.
     * isManual is false for every update built from a listing.
     */
    public FavoriteUpdate(Listing listing) {
        this.id = listing.type() == Listing.TYPE.APARTMENT ? listing.apartmentId() : listing.mlsNumber();
        this.type = listing.type() == Listing.TYPE.APARTMENT ? FAVORITE_TYPE_APARTMENT : FAVORITE_TYPE_HOME;
        this.checked = listing.bookmarked();
        this.isManual = false;
        this.timestamp = System.currentTimeMillis();
    }

    public FavoriteUpdate(ListingDetails listingDetails) {
        this.id = listingDetails.type() == ListingDetails.Type.APARTMENT ? listingDetails.apartmentId() : listingDetails.mlsNumber();
        this.type = listingDetails.type() == ListingDetails.Type.APARTMENT ? FAVORITE_TYPE_APARTMENT : FAVORITE_TYPE_HOME;
        this.checked = listingDetails.bookmarked();
        this.isManual = false;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Uses the same id and type derivation as the single-argument form, but the caller supplies
     * the checked state instead of bookmarked().
     */
    public FavoriteUpdate(Listing listing, boolean checked) {
        this.id = listing.type() == Listing.TYPE.APARTMENT ? listing.apartmentId() : listing.mlsNumber();
        this.type = listing.type() == Listing.TYPE.APARTMENT ? FAVORITE_TYPE_APARTMENT : FAVORITE_TYPE_HOME;
        this.checked = checked;
        this.isManual = false;
        this.timestamp = System.currentTimeMillis();
    }

    public FavoriteUpdate(ListingDetails listingDetails, boolean checked) {
        this.id = listingDetails.type() == ListingDetails.Type.APARTMENT ? listingDetails.apartmentId() : listingDetails.mlsNumber();
        this.type = listingDetails.type() == ListingDetails.Type.APARTMENT ? FAVORITE_TYPE_APARTMENT : FAVORITE_TYPE_HOME;
        this.checked = checked;
        this.isManual = false;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns a new update and leaves this one unchanged. Checked true becomes false and false
     * becomes true, isManual is set to true, and the copy gets a fresh timestamp instead of the
     * original's.
     */
    public FavoriteUpdate withToggledFavored() {
        FavoriteUpdate favoriteUpdate = new FavoriteUpdate();
        favoriteUpdate.id = id;
        favoriteUpdate.type = type;
        favoriteUpdate.checked = !checked;
        favoriteUpdate.isManual = true;
        favoriteUpdate.timestamp = System.currentTimeMillis();
        return favoriteUpdate;
    }
}
