package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import json.JsonKey;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import numbers.NumberParser;

/**
 * One page of apartment search results as returned by the server.
 */
public class ApartmentListingsContainer
{
	@JsonKey("listings")
	private List<ApartmentListingContainer> listingContainers;

	@JsonKey("total")
	private int total;

	public List<Listing> convertToListings()
	{
		List<Listing> listings = new ArrayList<>();
		// The listings array must be present. There is no null check here, unlike the detail
		// container.
		for (ApartmentListingContainer listingContainer : listingContainers)
		{
			listings.add(listingContainer.convertToListing());
		}
		return listings;
	}

	public SearchResults buildSearchResults()
	{
		// The total is taken from the payload, not from the size of this page's list.
		return new SearchResults(convertToListings(), total);
	}

	private class ApartmentListingContainer
	{
		@JsonKey("id")
		private int id;

		@JsonKey("apartmentid")
		private String apartmentId;

		@JsonKey("name")
		private String name;

		@JsonKey("address")
		private String address;

		@JsonKey("city")
		private String city;

		@JsonKey("state")
		private String state;

		@JsonKey("zip")
		private String zipCode;

		@JsonKey("minrent")
		private String minRent;

		@JsonKey("maxrent")
		private String maxRent;

		@JsonKey("photo")
		private String photo;

		@JsonKey("favorited")
		private int bookmarked;

		@JsonKey("gps")
		private double[] gps;

		@JsonKey("minbeds")
		private String minBeds;

		@JsonKey("maxbeds")
		private String maxBeds;

		@JsonKey("minbaths")
		private String minBaths;

		@JsonKey("maxbaths")
		private String maxBaths;

		@JsonKey("minsqft")
		private String minSqft;

		@JsonKey("maxsqft")
		private String maxSqft;

		/**
		 * Strips '$', ',' and '|' before parsing, so "$1,250" becomes 1250. The input must be
		 * non-null.
		 */
		private float stringToFloat(String string)
		{
			return NumberParser.parseFloat(string.replaceAll("[\\$|,]", ""));
		}

		private int stringToInt(String string)
		{
			return NumberParser.parseInt(string.replaceAll("[\\$|,]", ""));
		}

		Listing convertToListing()
		{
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
