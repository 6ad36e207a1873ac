package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import W2.c_2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import ke.l_2;

/**
 * Wraps one page of home search results together with the total count as received.
 */
public class HomeListingsContainer {

    @c_2("listings")
    private List<HomeListingContainer> listingContainers;
    @c_2("total")
    private int total;

    public SearchResults buildSearchResults() {
        // total is passed on unchanged. It can exceed the number of listings, because entries are
        // dropped during conversion.
        return new SearchResults(convertToListings(), total);
    }

    public List<Listing> convertToListings() {
        List<Listing> output = new ArrayList<>();
        // Entries whose conversion returns null are left out, so list order is kept but gaps are
        // closed.
        for (HomeListingContainer container : listingContainers) {
            Listing listing = container.convertToListing();
            if (listing == null) continue;
            output.add(listing);
        }
        return output;
    }

    private class HomeListingContainer {
        @c_2("id")
        private int id;
        @c_2("address")
        private String address;
        @c_2("city")
        private String city;
        @c_2("state")
        private String state;
        @c_2("zip")
        private String zipCode;
        @c_2("price")
        private int price;
        @c_2("price_label")
        private String priceLabel;
        @c_2("photo")
        private String photo;
        @c_2("bookmarked")
        private int bookmarked;
        @c_2("gps")
        private double[] gps;
        @c_2("bed")
        private int bedCount;
        @c_2("halfbath")
        private int halfBathCount;
        @c_2("fullbath")
        private int fullBathCount;
        @c_2("sqft")
        private int sqFt;
        @c_2("propertytype")
        private String propertyType;
        @c_2("status_text")
        private String status;
        @c_2("mlsnum")
        private String mlsNumber;
        @c_2("type")
        private String type;

        Listing convertToListing() {
            // Only entries whose type passes the "lease" check become listings. All others yield
            // null.
            if (!l_2.m(type, "lease")) return null;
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
