/*
 * Pairs a list of listings with an integer total and can travel through parcels. writeToParcel
 * writes the listings as a typed list and then the total, and the Parcel constructor reads them
 * back in the same order using Listing.CREATOR.
 */
package com.melrerex.rentals.datamanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class SearchResults implements Parcelable {
    public static final Creator<SearchResults> CREATOR = new Creator<SearchResults>() {
        @Override
        public SearchResults createFromParcel(Parcel parcel) {
            return new SearchResults(parcel);
        }

        @Override
        public SearchResults[] newArray(int size) {
            return new SearchResults[size];
        }
    };

    private List<Listing> listings;
    private int           total;

    public SearchResults() {
        // Collections.emptyList is immutable, so adding to the listings of a default instance
        // throws UnsupportedOperationException.
        listings = Collections.emptyList();
        total = 0;
    }

    public SearchResults(List<Listing> listings, int total) {
        // The list is kept by reference, and the total is not checked against its size.
        this.listings = listings;
        this.total = total;
    }

    public List<Listing> listings() {
        return listings;
    }

    public int total() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(listings);
        parcel.writeInt(total);
    }

    protected SearchResults(Parcel in) {
        // createTypedArrayList returns a new ArrayList, so a rebuilt instance can be changed even
        // if the original list could not.
        listings = in.createTypedArrayList(Listing.CREATOR);
        total = in.readInt();
    }
}
