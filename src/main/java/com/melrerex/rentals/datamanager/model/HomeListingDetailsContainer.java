package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import W2.c_2;

import android.net.Uri;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.melrerex.rentals.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ke.l_2;

/**
 * Turns one home's detail response into a ListingDetails. Nested containers, lists and strings may
 * be missing, and each conversion below falls back to null or a default.
 */
public class HomeListingDetailsContainer {

    @c_2("realtor")
    private HomeListingDetailsAgentContainer agentContainer;
    @c_2("broker")
    private HomeListingDetailsBrokerContainer brokerContainer;
    @c_2("id")
    private int id;
    @c_2("regionid")
    private int regionId;
    @c_2("photos")
    private HomeListingDetailsPhotoContainer photoContainer;
    @c_2("mlsorgid")
    private int mlsOrgId;
    @c_2("mlsnum")
    private String mlsNumber;
    @c_2("schools")
    private ListingDetailsSchoolsContainer schoolsContainer;
    @c_2("detail")
    private HomeListingDetailsDetailsContainer detailsContainer;
    @c_2("share_url")
    private String shareUrlString;
    @c_2("status_text")
    private String statusText;
    private List<Map<String, String>> rooms;
    private List<Map<String, String>> interior;
    private List<Map<String, String>> exterior;
    private List<Map<String, String>> general;
    @c_2("bookmarked")
    private int bookmarked;

    /**
     * Flattens a list of single-section maps into one ordered map. A key seen again keeps its
     * first position but takes the later value: [{A:1},{B:2,A:3}] gives {A:1→3, B:2}. Returns
     * null, not an empty map, for a null or empty list.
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
        // An empty container lets the accessor calls below go ahead without null checks. They then
        // yield null strings, zero numbers and a null position.
        if (detailsContainer == null) {
            detailsContainer = new HomeListingDetailsDetailsContainer();
        }

        // build details map
        LinkedHashMap<String, String> details = null;
        // The "Status" lookup below reads from this map, so with no detail items the status stays
        // null.
        if (detailsContainer.detailItems() != null) {
            details = detailsContainer.detailItems().convertToMap();
        }
        // build status
        ListingDetails.HomeStatus status = null;
        if (details != null) {
            // This local shadows the statusText field only inside this block. The builder below
            // receives the field, that is the raw status_text value.
            String statusText = details.get("Status");
            // The first branch that matches wins. A text that matches none leaves status null.
            if (l_2.p(statusText, "active")) {
                status = ListingDetails.HomeStatus.ACTIVE;
            } else if (l_2.o(statusText, "cs", "coming soon")) {
                status = ListingDetails.HomeStatus.COMING_SOON;
            } else if (l_2.o(statusText, "pending", "option pending")) {
                status = ListingDetails.HomeStatus.PENDING;
            } else if (l_2.o(statusText, "pending continue to show", "continue to show")) {
                status = ListingDetails.HomeStatus.PENDING_CONTINUE;
            } else if (l_2.p(statusText, "sold")) {
                status = ListingDetails.HomeStatus.SOLD;
            }
        }
        // build photos
        List<ListingPhoto> photos = (photoContainer == null) ? null : photoContainer.convertToListingPhotos();
        // build schools
        List<ListingSchool> schools = (schoolsContainer == null) ? null : schoolsContainer.convertToSchools();
        // build share url
        Uri shareUrl = AppUtils.toValidUri(shareUrlString);
        // get pet string
        @StringRes int petsListingString = -1;
        // Both pet strings start at -1, meaning none, and are only ever set together to the same
        // resource.
        @StringRes int petsDetailString;
        petsDetailString = petsListingString;
        if ((interior != null) && !interior.isEmpty()) {
            // Only the first interior map that has a "Pets" key is examined. The loop ends there
            // even when its value matches none of the three texts, which leaves both strings at
            // -1.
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
        // Each section is null when its list is missing or empty.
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

    /**
     * Office name, key and photo for the listing's broker. The photo string is passed through
     * AppUtils.toValidUri before building.
     */
    private static class HomeListingDetailsBrokerContainer {
        @c_2("officename")
        private String name;
        @c_2("officekey")
        private String key;
        @c_2("officephoto")
        private String photo;


        Broker convertToBroker() {
            return Broker.buildBroker(key, name, AppUtils.toValidUri(photo));
        }
    }

    /**
     * Agent fields as received. A missing rating stays 0.
     */
    private static class HomeListingDetailsAgentContainer {
        @c_2("agentkey")
        private String key;
        @c_2("agentname")
        private String name;
        @c_2("photo")
        private String photo;
        @c_2("rating")
        private float rating;
        @c_2("agentphone")
        private String phone;
        @c_2("agentemail")
        private String email;

        Agent convertToAgent() {
            return Agent.buildAgent(key, name, AppUtils.toValidUri(photo), rating, l_2.k(phone, null), l_2.k(email, null));
        }
    }

    /**
     * Titles and urls are parallel lists paired by index.
     */
    private static class HomeListingDetailsPhotoContainer {
        @c_2("titles")
        private List<String> titles;
        @c_2("urls")
        private List<String> urls;

        List<ListingPhoto> convertToListingPhotos() {
            // There are no photos without urls. The result can still be an empty list when every
            // url is rejected below.
            if ((urls == null) || (urls.isEmpty())) return null;
            List<ListingPhoto> output = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                Uri uri = AppUtils.toValidUri(urls.get(i));
                // A url rejected by toValidUri is skipped together with its title, so later pairs
                // stay matched by index.
                if (uri == null) continue;
                output.add(ListingPhoto.build(l_2.L(l_2.k(titles.get(i), null)), uri));
            }
            return output;
        }
    }

    /**
     * Titles and values are parallel lists paired by index. They become the ordered detail map
     * read for "Status".
     */
    private static class HomeListingDetailsDetailItemsContainer {
        @c_2("titles")
        private List<String> titles;
        @c_2("values")
        private List<String> values;

        LinkedHashMap<String, String> convertToMap() {
            // Returns null rather than an empty map when there are no titles.
            if ((titles == null) || titles.isEmpty()) return null;
            // init
            LinkedHashMap<String, String> output = new LinkedHashMap<>(titles.size());
            for (int i = 0; i < titles.size(); i++) {
                String title = titles.get(i);
                String value = values.get(i);
                // An item is kept only when its value passes l_2.v. Otherwise the title is dropped
                // as well.
                if (l_2.v(value)) {
                    // Titles failing l_2.s become the single null key, so a later one of them
                    // replaces an earlier one.
                    output.put(l_2.s(title) ? null : title, value);
                }
            }
            return output;
        }
    }

    private static class HomeListingDetailsDetailsContainer {
        @c_2("address")
        private String address;
        @c_2("city")
        private String city;
        @c_2("state")
        private String state;
        @c_2("zip")
        private String zipCode;
        @c_2("desc")
        private String description;
        @c_2("price")
        private int price;
        @c_2("bed")
        private int bedCount;
        @c_2("halfbath")
        private int halfBathCount;
        @c_2("fullbath")
        private int fullBathCount;
        @c_2("sqft")
        private int sqFt;
        @c_2("gps")
        private double[] gps;
        @c_2("detailitems")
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
         * gps[0] is the latitude and gps[1] the longitude. A coordinate of exactly 0 on either
         * axis is treated as no position, and null is returned.
         */
        LatLng latLng() {
            return ((gps != null) && (gps[0] != 0) && (gps[1] != 0)) ? new LatLng(gps[0], gps[1]) : null;
        }

        HomeListingDetailsDetailItemsContainer detailItems() {
            return detailItems;
        }
    }

}
