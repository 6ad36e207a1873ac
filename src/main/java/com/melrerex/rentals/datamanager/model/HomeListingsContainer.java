/*
 * Holds a parsed search response and converts it for the app. convertToListings turns each inner
 * container into a Listing and drops those whose conversion returns null, which happens when the
 * container's type is not exactly "lease". buildSearchResults pairs that filtered list with the
 * total count taken from the response as received.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeListingsContainer {

    @SerializedName("listings")
    private List<HomeListingContainer> listingContainers;
    /**
     * The total is passed through unchanged and is not recounted after the filtering, so it can
     * exceed the number of listings returned.
     */
    @SerializedName("total")
    private int total;

    public SearchResults buildSearchResults() {
        return new SearchResults(convertToListings(), total);
    }

    /**
     * Keeps the response order of the listings that survive conversion.
     */
    public List<Listing> convertToListings() {
        List<Listing> output = new ArrayList<>();
        for (HomeListingContainer container : listingContainers) {
            Listing listing = container.convertToListing();
            if (listing == null) continue;
            output.add(listing);
        }
        return output;
    }

    private class HomeListingContainer {
        @SerializedName("id")
        private int id;
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zip")
        private String zipCode;
        @SerializedName("price")
        private int price;
        @SerializedName("price_label")
        private String priceLabel;
        @SerializedName("photo")
        private String photo;
        @SerializedName("bookmarked")
        private int bookmarked;
        @SerializedName("gps")
        private double[] gps;
        @SerializedName("bed")
        private int bedCount;
        @SerializedName("halfbath")
        private int halfBathCount;
        @SerializedName("fullbath")
        private int fullBathCount;
        @SerializedName("sqft")
        private int sqFt;
        @SerializedName("propertytype")
        private String propertyType;
        @SerializedName("status_text")
        private String status;
        @SerializedName("mlsnum")
        private String mlsNumber;
        @SerializedName("type")
        private String type;

        Listing convertToListing() {
            // The comparison is case-sensitive and null-safe: "Lease" or a missing type yields
            // null, and that listing is dropped by convertToListings.
            if (!StringUtils.equals(type, "lease")) return null;
            return Listing.buildListingForHome(
                    id,
                    mlsNumber,
                    address,
                    city,
                    state,
                    zipCode,
                    price,
                    priceLabel,
                    AppUtils.toValidUri(photo),
                    bookmarked == 1,
                    new LatLng(gps[0], gps[1]),
                    bedCount,
                    halfBathCount,
                    fullBathCount,
                    sqFt,
                    propertyType,
                    status
            );

        }
    }
}
