/*
 * Gson fills this container from an apartment detail response, and convertToListingDetails turns
 * it into a ListingDetails. Each nested container converts its own JSON section: fees and general
 * info become label-to-value maps, contact becomes a ManagementCompany, and floor units become
 * FloorPlan groups. The top-level method assembles these pieces. It checks each optional section
 * for null and passes null when that section is absent. Integer flags such as favorited and the
 * pet fields count as true only when they equal 1.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.melrerex.rentals.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

public class ApartmentListingDetailsContainer
{
	@SerializedName("id")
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

	@SerializedName("description")
	private String description;

	@SerializedName("price_min")
	private int minPrice;

	@SerializedName("price_max")
	private int maxPrice;

	@SerializedName("photos")
	private List<String> photos;

	/**
	 * Read as [latitude, longitude]; index 0 and index 1 go to LatLng in that order.
	 */
	@SerializedName("gps")
	private double[] gps;

	@SerializedName("schools")
	private ListingDetailsSchoolsContainer schoolsContainer;

	/**
	 * Only the value 1 means bookmarked; a missing field leaves 0, which means not bookmarked.
	 */
	@SerializedName("favorited")
	private int bookmarked;

	@SerializedName("shareurl")
	private String shareUrlString;

	@SerializedName("general")
	private ApartmentListingDetailsGeneralContainer generalContainer;

	@SerializedName("unittype_min")
	private int minBeds;

	@SerializedName("unittype_max")
	private int maxBeds;

	@SerializedName("baths_min")
	private float minBaths;

	@SerializedName("baths_max")
	private float maxBaths;

	@SerializedName("unitsize_min")
	private int minSqFt;

	@SerializedName("unitsize_max")
	private int maxSqFt;

	@SerializedName("dogallowed")
	private int dogsAllowed;

	@SerializedName("catallowed")
	private int catsAllowed;

	@SerializedName("fees")
	private ApartmentListingDetailsFeesContainer feesContainer;

	/**
	 * Each key becomes the title of a FloorPlansGroup, and its list supplies that group's plans.
	 */
	@SerializedName("floor_units")
	private Map<String, List<ApartmentListingDetailsFloorPlanContainer>> floorUnits;

	@SerializedName("unit_amenities")
	private List<String> unitAmenities;

	@SerializedName("community_amenities")
	private List<String> communityAmenities;

	@SerializedName("contact")
	private ApartmentListingDetailsManagementCompanyContainer managementCompanyContainer;

	@SerializedName("similar_listings")
	private HomeListingsContainer similarListings;

	@SerializedName("nearby_apartments")
	private ApartmentListingsContainer nearbyApartments;

	public ListingDetails convertToListingDetails()
	{
		// A missing photos array yields an empty list rather than null; each URL is parsed into a
		// ListingPhoto with a null first argument.
		List<ListingPhoto> photos = new ArrayList<>();
		if (this.photos != null)
		{
			for (String url : this.photos)
			{
				photos.add(ListingPhoto.build(null, Uri.parse(url)));
			}
		}

		LatLng latLng = null;
		// A zero in either coordinate counts as no location, so [0, -122.4] leaves latLng null
		// just as a missing array does.
		if (gps != null && gps[0] != 0 && gps[1] != 0)
		{
			latLng = new LatLng(gps[0], gps[1]);
		}

		List<FloorPlansGroup> floorPlansGroups = new ArrayList<>();
		if (this.floorUnits != null)
		{
			for (Map.Entry<String, List<ApartmentListingDetailsFloorPlanContainer>> entry : this.floorUnits.entrySet())
			{
				List<FloorPlan> floorPlans = new ArrayList<>();
				for (ApartmentListingDetailsFloorPlanContainer floorPlanContainer : entry.getValue())
				{
					floorPlans.add(floorPlanContainer.convertToFloorPlan());
				}
				// Groups whose plan list is empty are dropped, so a key mapped to [] adds nothing
				// to floorPlansGroups.
				if (!floorPlans.isEmpty())
				{
					floorPlansGroups.add(FloorPlansGroup.build(entry.getKey(), floorPlans));
				}
			}
		}

		// Community amenities are added before unit amenities, which fixes the order of the
		// groups; null or empty lists add no group.
		List<AmenitiesGroup> amenitiesGroups = new ArrayList<>();
		if (communityAmenities != null && !communityAmenities.isEmpty())
		{
			amenitiesGroups.add(AmenitiesGroup.build(R.string.common_listing_details_community_amenities, communityAmenities));
		}
		if (unitAmenities != null && !unitAmenities.isEmpty())
		{
			amenitiesGroups.add(AmenitiesGroup.build(R.string.common_listing_details_apartment_amenity, unitAmenities));
		}

		// Null when the schools section is absent; otherwise its own converter supplies the list.
		List schools = this.schoolsContainer == null
				? null
				: this.schoolsContainer.convertToSchools();

		// The pet flags become string resource ids: 1 maps to the allowed text, and any other
		// value, including a missing field, maps to not allowed. Absent fees, general, contact,
		// similar and nearby sections are passed as null rather than as empty values.
		return ListingDetails.buildListingDetailsForApartment(
				apartmentId,
				name,
				address,
				city,
				state,
				zipCode,
				description,
				minPrice,
				maxPrice,
				photos,
				bookmarked == 1,
				latLng,
				schools,
				AppUtils.toValidUri(shareUrlString),
				minBeds,
				maxBeds,
				minBaths,
				maxBaths,
				minSqFt,
				maxSqFt,
				catsAllowed == 1 ? R.string.common_dog_cat_allowed : R.string.common_dog_cat_not_allowed,
				dogsAllowed == 1 ? R.string.common_dog_cat_allowed : R.string.common_dog_cat_not_allowed,
				floorPlansGroups,
				amenitiesGroups,
				feesContainer == null ? null : feesContainer.convertToMap(),
				generalContainer == null ? null : generalContainer.convertToMap(),
				managementCompanyContainer == null ? null : managementCompanyContainer.convertToManagementCompany(),
				similarListings == null ? null : similarListings.convertToListings(),
				nearbyApartments == null ? null : nearbyApartments.convertToListings()
		);
	}

	/**
	 * One office-hours row: a day label and the hours text shown for it.
	 */
	private static class ApartmentListingDetailsOfficeHourContainer
	{
		@SerializedName("dispDay")
		private String label;

		@SerializedName("dispHours")
		private String value;

		private String label()
		{
			return label;
		}

		private String value()
		{
			return value;
		}
	}

	private static class ApartmentListingDetailsManagementCompanyContainer
	{
		@SerializedName("name")
		private String name;

		@SerializedName("phone")
		private String phone;

		@SerializedName("office_hours_list")
		private List<ApartmentListingDetailsOfficeHourContainer> officeHoursContainer;

		ManagementCompany convertToManagementCompany()
		{
			// Non-digits are stripped first, then the digits are split into groups of 3, 3 and the
			// rest. For example, "555.123.4567" becomes "5551234567" and then "(555) 123-4567".
			String phone = StringUtils.replaceAll(
					AppUtils.stripNonDigits(this.phone),
					"(\\d{3})(\\d{3})(\\d+)",
					"($1) $2-$3"
			);

			// A LinkedHashMap keeps the days in response order; a repeated day label overwrites
			// the earlier hours but keeps its first position.
			LinkedHashMap<String, String> officeHours = new LinkedHashMap<>();

			if (officeHoursContainer != null)
			{
				for (ApartmentListingDetailsOfficeHourContainer officeHourContainer : officeHoursContainer)
				{
					officeHours.put(
							officeHourContainer.label(),
							officeHourContainer.value()
					);
				}
			}

			return ManagementCompany.build(name, StringUtils.defaultIfNull(phone, null), officeHours);
		}
	}

	/**
	 * The JSON keys contain spaces and are reused verbatim as the display labels in convertToMap.
	 */
	private static class ApartmentListingDetailsGeneralContainer
	{
		@SerializedName("Number of Units")
		private String unitsCount;

		@SerializedName("Year Built")
		private String yearBuilt;

		LinkedHashMap<String, String> convertToMap()
		{
			// Fields that fail the isNotEmpty check are left out, so the map holds zero, one or
			// two entries.
			LinkedHashMap<String, String> map = new LinkedHashMap<>(2);

			if (StringUtils.isNotEmpty(unitsCount))
			{
				map.put("Number of Units", unitsCount);
			}
			if (StringUtils.isNotEmpty(yearBuilt))
			{
				map.put("Year Built", yearBuilt);
			}

			return map;
		}
	}

	private static class ApartmentListingDetailsFeesContainer
	{
		@SerializedName("Administration Fee")
		private String administrationFee;

		@SerializedName("Application Fee")
		private String applicationFee;

		@SerializedName("Deposit")
		private String deposit;

		@SerializedName("Monthly Pet Rent")
		private String monthlyPetRent;

		LinkedHashMap<String, String> convertToMap()
		{
			// Entries go in a fixed order (administration, application, deposit, pet rent), and
			// fields that fail isNotEmpty are skipped.
			LinkedHashMap<String, String> map = new LinkedHashMap<>(4);

			if (StringUtils.isNotEmpty(administrationFee))
			{
				map.put("Administration Fee", administrationFee);
			}
			if (StringUtils.isNotEmpty(applicationFee))
			{
				map.put("Application Fee", applicationFee);
			}
			if (StringUtils.isNotEmpty(deposit))
			{
				map.put("Deposit", deposit);
			}
			if (StringUtils.isNotEmpty(monthlyPetRent))
			{
				map.put("Monthly Pet Rent", monthlyPetRent);
			}

			return map;
		}
	}

	private static class ApartmentListingDetailsFloorPlanContainer
	{
		@SerializedName("name")
		private String name;

		@SerializedName("price")
		private int price;

		@SerializedName("bed")
		private int bedCount;

		@SerializedName("bath")
		private float bathCount;

		@SerializedName("sqft")
		private int sqft;

		@SerializedName("floor_plan")
		private String diagramUrlString;

		@SerializedName("unittype")
		private String unitType;

		@SerializedName("washer_dryer")
		private String washerDryer;

		@SerializedName("share_url")
		private String shareUrl;

		/**
		 * For a bath count of 2.5, the cast gives 2 and 2.5 % 1 = 0.5 gives one half bath; for 3.0
		 * the result is 3 full and 0 half.
		 */
		FloorPlan convertToFloorPlan()
		{
			// Whole baths, plus one half bath when the count has a fractional part
			return FloorPlan.build(
					name,
					price,
					bedCount,
					(int)bathCount,
					(bathCount % 1) > 0 ? 1 : 0,
					sqft,
					AppUtils.toValidUri(diagramUrlString),
					unitType,
					washerDryer,
					AppUtils.toValidUri(shareUrl)
			);
		}
	}
}
