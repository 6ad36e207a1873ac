/*
 * Gson fills this container from a page of apartment search results. convertToListings turns each
 * entry into a Listing, and buildSearchResults pairs that list with the server's total. Rent, beds
 * and square footage arrive as strings and are cleaned and parsed into numbers; baths are parsed
 * as floats.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class ApartmentListingsContainer
{
	@SerializedName("listings")
	private List<ApartmentListingContainer> listingContainers;

	/**
	 * Passed to SearchResults as sent; it is not derived from the size of the listings list.
	 */
	@SerializedName("total")
	private int total;

	public List<Listing> convertToListings()
	{
		List<Listing> listings = new ArrayList<>();
		// Produces one Listing per entry, in response order.
		for (ApartmentListingContainer listingContainer : listingContainers)
		{
			listings.add(listingContainer.convertToListing());
		}
		return listings;
	}

	public SearchResults buildSearchResults()
	{
		return new SearchResults(convertToListings(), total);
	}

	private class ApartmentListingContainer
	{
		@SerializedName("id")
		private int id;

		@SerializedName("apartmentid")
		private String apartmentId;

		@SerializedName("name")
		private String name;

		@SerializedName("address")
		private String address;

		@SerializedName("city")
		private String city;

		@SerializedName("state")
		private String state;

		@SerializedName("zip")
		private String zipCode;

		@SerializedName("minrent")
		private String minRent;

		@SerializedName("maxrent")
		private String maxRent;

		@SerializedName("photo")
		private String photo;

		@SerializedName("favorited")
		private int bookmarked;

		@SerializedName("gps")
		private double[] gps;

		@SerializedName("minbeds")
		private String minBeds;

		@SerializedName("maxbeds")
		private String maxBeds;

		@SerializedName("minbaths")
		private String minBaths;

		@SerializedName("maxbaths")
		private String maxBaths;

		@SerializedName("minsqft")
		private String minSqft;

		@SerializedName("maxsqft")
		private String maxSqft;

		/**
		 * Strips '$', ',' and '|' before parsing, so "$1,250" becomes 1250. A null input
		 * yields 0.
		 */
		private float stringToFloat(String string)
		{
			return NumberUtils.toFloat(string == null ? null : string.replaceAll("[\\$|,]", ""));
		}

		/**
		 * Uses the same stripping as stringToFloat, then NumberUtils.toInt, which returns 0 for
		 * null or unparsable text. For example, "$1,250" gives 1250, but "1,250.50" gives
		 * "1250.50", which is not an int and so becomes 0.
		 */
		private int stringToInt(String string)
		{
			return NumberUtils.toInt(string == null ? null : string.replaceAll("[\\$|,]", ""));
		}

		Listing convertToListing()
		{
			// Baths go through stringToFloat so that values like "1.5" keep their half; all other
			// numeric strings go through stringToInt.
			return Listing.buildListingForApartment(
					id,
					apartmentId,
					name,
					address,
					city,
					state,
					zipCode,
					stringToInt(minRent),
					stringToInt(maxRent),
					AppUtils.toValidUri(photo),
					bookmarked == 1,
					new LatLng(gps[0], gps[1]),
					stringToInt(minBeds),
					stringToInt(maxBeds),
					stringToFloat(minBaths),
					stringToFloat(maxBaths),
					stringToInt(minSqft),
					stringToInt(maxSqft)
			);
		}
	}
}
