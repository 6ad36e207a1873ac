/*
 * Turns the parsed JSON for one home's detail page into a ListingDetails. Gson fills the fields
 * and the nested private containers, and convertToListingDetails then does a single pass over
 * them. That pass builds an ordered detail map from the "detailitems" title and value lists. It
 * maps that map's "Status" entry to a HomeStatus, picks pet string resources from the interior
 * lists and flattens the rooms, interior and exterior lists of maps into ordered maps. Absent
 * nested objects become null arguments to ListingDetails.buildListingDetailsForHome, except the
 * detail container, which is replaced by an empty one so its getters can still be called.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import android.net.Uri;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.melrerex.rentals.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HomeListingDetailsContainer {

    @SerializedName("realtor")
    private HomeListingDetailsAgentContainer agentContainer;
    @SerializedName("broker")
    private HomeListingDetailsBrokerContainer brokerContainer;
    @SerializedName("id")
    private int id;
    @SerializedName("regionid")
    private int regionId;
    @SerializedName("photos")
    private HomeListingDetailsPhotoContainer photoContainer;
    @SerializedName("mlsorgid")
    private int mlsOrgId;
    @SerializedName("mlsnum")
    private String mlsNumber;
    @SerializedName("schools")
    private ListingDetailsSchoolsContainer schoolsContainer;
    @SerializedName("detail")
    private HomeListingDetailsDetailsContainer detailsContainer;
    @SerializedName("share_url")
    private String shareUrlString;
    @SerializedName("status_text")
    private String statusText;
    private List<Map<String, String>> rooms;
    private List<Map<String, String>> interior;
    private List<Map<String, String>> exterior;
    private List<Map<String, String>> general;
    /**
     * Only the value 1 is treated as bookmarked when converting; any other number, including a
     * missing field's 0, means not bookmarked.
     */
    @SerializedName("bookmarked")
    private int bookmarked;

    /**
     * Copies every entry of every map, in list order, into one LinkedHashMap. A key seen again
     * takes the later value but keeps its first position: [{A=1},{B=2,A=3}] gives {A=3, B=2}. A
     * null or empty list yields null rather than an empty map.
     */
    private LinkedHashMap<String, String> mergeListOfMaps(List<Map<String, String>> list) {
        if ((list == null) || (list.isEmpty())) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Map<String, String> sourceMap : list) {
            for (Map.Entry<String, String> entry : sourceMap.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    public ListingDetails convertToListingDetails() {
        // Replacing a missing detail container with a fresh one lets the getters below run
        // unguarded; they then give null strings, zero counts and no position.
        if (detailsContainer == null) {
            detailsContainer = new HomeListingDetailsDetailsContainer();
        }

        // build details map
        LinkedHashMap<String, String> details = null;
        // details stays null when the "detailitems" object is absent or has no titles.
        if (detailsContainer.detailItems() != null) {
            details = detailsContainer.detailItems().convertToMap();
        }
        // build status
        ListingDetails.HomeStatus status = null;
        if (details != null) {
            // This local statusText exists only inside this block, so the statusText passed to the
            // builder further down is the status_text field. The "Status" key is matched exactly,
            // while its value is compared ignoring case: "Coming Soon" gives COMING_SOON, and an
            // unlisted or missing value leaves status null.
            String statusText = details.get("Status");
            if (StringUtils.equalsIgnoreCase(statusText, "active")) {
                status = ListingDetails.HomeStatus.ACTIVE;
            } else if (StringUtils.equalsAnyIgnoreCase(statusText, "cs", "coming soon")) {
                status = ListingDetails.HomeStatus.COMING_SOON;
            } else if (StringUtils.equalsAnyIgnoreCase(statusText, "pending", "option pending")) {
                status = ListingDetails.HomeStatus.PENDING;
            } else if (StringUtils.equalsAnyIgnoreCase(statusText, "pending continue to show", "continue to show")) {
                status = ListingDetails.HomeStatus.PENDING_CONTINUE;
            } else if (StringUtils.equalsIgnoreCase(statusText, "sold")) {
                status = ListingDetails.HomeStatus.SOLD;
            }
        }
        // build photos
        List<ListingPhoto> photos = (photoContainer == null) ? null : photoContainer.convertToListingPhotos();
        // build schools
        List<School> schools = (schoolsContainer == null) ? null : schoolsContainer.convertToSchools();
        // build share url
        Uri shareUrl = AppUtils.toValidUri(shareUrlString);
        // get pet string
        @StringRes int petsListingString = -1;
        @StringRes int petsDetailString;
        petsDetailString = petsListingString;
        // The first interior map that has a "Pets" key decides. The loop breaks even when that
        // value matches nothing, so any later "Pets" entry is never read.
        if ((interior != null) && !interior.isEmpty()) {
            findPetsLoop:
            for (Map<String, String> listItemMap : interior) {
                if (listItemMap.containsKey("Pets")) {
                    if (listItemMap.get("Pets").equalsIgnoreCase("Yes Allowed")) {
                        petsListingString = R.string.listing_pets_dog_cat;
                        petsDetailString = R.string.listing_pets_dog_cat;
                    } else if (listItemMap.get("Pets").equalsIgnoreCase("Case By Case Basis")) {
                        petsListingString = R.string.listing_pets_case_by_case;
                        petsDetailString = R.string.listing_pets_case_by_case;
                    } else if (listItemMap.get("Pets").equalsIgnoreCase("Not Allowed")) {
                        petsListingString = R.string.listing_pets_no;
                        petsDetailString = R.string.listing_pets_no;
                    }
                    break findPetsLoop;
                }
            }
        }
        // build sections map
        LinkedHashMap<String, String> detailSection = details;
        // Each merged map is null when its source list is missing or empty.
        LinkedHashMap<String, String> roomsMap = mergeListOfMaps(rooms);
        LinkedHashMap<String, String> internalMap = mergeListOfMaps(interior);
        LinkedHashMap<String, String> exteriorMap = mergeListOfMaps(exterior);
        // return listing details
        return ListingDetails.buildListingDetailsForHome(
                id,
                mlsNumber,
                status,
                statusText,
                mlsOrgId,
                detailsContainer.address(),
                detailsContainer.city(),
                detailsContainer.state(),
                detailsContainer.zipCode(),
                detailsContainer.description(),
                detailsContainer.price(),
                photos,
                bookmarked == 1,
                detailsContainer.latLng(),
                schools,
                shareUrl,
                detailsContainer.bedCount(),
                detailsContainer.fullBathCount(),
                detailsContainer.halfBathCount(),
                detailsContainer.sqFt(),
                petsListingString,
                petsDetailString,
                detailSection,
                roomsMap,
                internalMap,
                exteriorMap,
                (agentContainer == null) ? null : agentContainer.convertToAgent(),
                (brokerContainer == null) ? null : brokerContainer.convertToBroker()
        );
    }

    private static class HomeListingDetailsBrokerContainer {
        @SerializedName("officename")
        private String name;
        @SerializedName("officekey")
        private String key;
        @SerializedName("officephoto")
        private String photo;


        Broker convertToBroker() {
            // The office photo string goes through AppUtils.toValidUri before Broker.buildBroker
            // receives it.
            return Broker.buildBroker(key, name, AppUtils.toValidUri(photo));
        }
    }

    private static class HomeListingDetailsAgentContainer {
        @SerializedName("agentkey")
        private String key;
        @SerializedName("agentname")
        private String name;
        @SerializedName("photo")
        private String photo;
        @SerializedName("rating")
        private float rating;
        @SerializedName("agentphone")
        private String phone;
        @SerializedName("agentemail")
        private String email;

        Agent convertToAgent() {
            // defaultIfBlank turns an empty or whitespace-only phone or email into null, so "  "
            // reaches the Agent as null.
            return Agent.buildAgent(key, name, AppUtils.toValidUri(photo), rating, StringUtils.defaultIfBlank(phone, null), StringUtils.defaultIfBlank(email, null));
        }
    }

    private static class HomeListingDetailsPhotoContainer {
        @SerializedName("titles")
        private List<String> titles;
        @SerializedName("urls")
        private List<String> urls;

        /**
         * The URL list drives the loop and titles are paired by index. When titles is shorter, the
         * remaining photos get null titles. A URL for which toValidUri yields null is skipped, so
         * the result can be an empty list; it is null only when urls is null or empty.
         */
        List<ListingPhoto> convertToListingPhotos() {
            if ((urls == null) || (urls.isEmpty())) return null;
            List<ListingPhoto> output = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                Uri uri = AppUtils.toValidUri(urls.get(i));
                if (uri == null) continue;
                String title = ((titles != null) && (i < titles.size())) ? titles.get(i) : null;
                // A blank title becomes null and any other title is trimmed: " Kitchen " becomes
                // "Kitchen".
                output.add(ListingPhoto.build(StringUtils.trimToNull(StringUtils.defaultIfBlank(title, null)), uri));
            }
            return output;
        }
    }

    private static class HomeListingDetailsDetailItemsContainer {
        @SerializedName("titles")
        private List<String> titles;
        @SerializedName("values")
        private List<String> values;

        /**
         * Titles drive the loop and values are paired by index, so a values list shorter than
         * titles leaves the trailing titles without a value. For example, titles [Status, Year]
         * with values [Active] give {Status=Active}.
         */
        LinkedHashMap<String, String> convertToMap() {
            if ((titles == null) || titles.isEmpty()) return null;
            // init
            LinkedHashMap<String, String> output = new LinkedHashMap<>(titles.size());
            for (int i = 0; i < titles.size(); i++) {
                String title = titles.get(i);
                String value = ((values != null) && (i < values.size())) ? values.get(i) : null;
                // An item is kept only when its value passes isNotEmpty. Otherwise the title is dropped
                // as well.
                if (StringUtils.isNotEmpty(value)) {
                    // Titles passing isEmpty become the single null key, so a later one of them
                    // replaces an earlier one.
                    output.put(StringUtils.isEmpty(title) ? null : title, value);
                }
            }
            return output;
        }
    }

    private static class HomeListingDetailsDetailsContainer {
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zip")
        private String zipCode;
        @SerializedName("desc")
        private String description;
        @SerializedName("price")
        private int price;
        @SerializedName("bed")
        private int bedCount;
        @SerializedName("halfbath")
        private int halfBathCount;
        @SerializedName("fullbath")
        private int fullBathCount;
        @SerializedName("sqft")
        private int sqFt;
        @SerializedName("gps")
        private double[] gps;
        @SerializedName("detailitems")
        private HomeListingDetailsDetailItemsContainer detailItems;

        String address() {
            return address;
        }

        String city() {
            return city;
        }

        String state() {
            return state;
        }

        String zipCode() {
            return zipCode;
        }

        String description() {
            return description;
        }

        int price() {
            return price;
        }

        int bedCount() {
            return bedCount;
        }

        int halfBathCount() {
            return halfBathCount;
        }

        int fullBathCount() {
            return fullBathCount;
        }

        int sqFt() {
            return sqFt;
        }

        /**
         * No position is returned when gps is missing or either coordinate is exactly 0, so [32.7,
         * 0.0] gives null.
         */
        LatLng latLng() {
            return ((gps != null) && (gps[0] != 0) && (gps[1] != 0)) ? new LatLng(gps[0], gps[1]) : null;
        }

        HomeListingDetailsDetailItemsContainer detailItems() {
            return detailItems;
        }
    }

}
