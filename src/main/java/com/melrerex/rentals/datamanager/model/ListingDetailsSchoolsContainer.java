package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Container for a list with school(s) for a listing details source.</p>
 */
public class ListingDetailsSchoolsContainer {

    /**
     * <p>Elementary school(s) container.</p>
     */
    @SerializedName("E")
    private ListingDetailsSchoolContainer elementary;
    /**
     * <p>High school(s) container.</p>
     */
    @SerializedName("S")
    private ListingDetailsSchoolContainer high;
    /**
     * <p>Middle school(s) container.</p>
     */
    @SerializedName("M")
    private ListingDetailsSchoolContainer middle;

    /**
     * <p>Converts current school containers to list of {@link School} items.</p>
     *
     * @return list of {@link School} items.
     */
    List<School> convertToSchools() {
        // Capacity 3 covers the three levels. Schools always come out as high, middle, elementary,
        // whatever the JSON order. A missing container is skipped, so the result may be empty but
        // is never null.
        List<School> items = new ArrayList<>(3);
        // High school is read from the JSON key "S".
        if (high != null) {
            items.add(high.convertToSchool(School.TYPE.HIGH));
        }
        if (middle != null) {
            items.add(middle.convertToSchool(School.TYPE.MIDDLE));
        }
        if (elementary != null) {
            items.add(elementary.convertToSchool(School.TYPE.ELEMENTARY));
        }

        return items;
    }

    /**
     * <p>Container for a single school details source.</p>
     */
    public static class ListingDetailsSchoolContainer {

        /**
         * <p>The street address of current school.</p>
         */
        @SerializedName("address")
        private String address;

        /**
         * <p>The name of current school.</p>
         */
        @SerializedName("name")
        private String name;

        /**
         * <p>The id of current school.</p>
         */
        @SerializedName("id")
        private int id;

        /**
         * <p>The grade distribution of current school.</p>
         */
        @SerializedName("grades")
        private String grades;

        /**
         * <p>The url link for current school.</p>
         */
        @SerializedName("url")
        private String urlString;

        /**
         * <p>The rating of current school or <code>null</code>
         * if not available.</p>
         */
        @SerializedName("rating")
        private ListingDetailsSchoolRatingContainer rating;


        /**
         * <p>Converts current school to {@link School} instance with a given {@link School.TYPE}.</p>
         *
         * @param type the type for the school item.
         * @return {@link School} instance with a given {@link School.TYPE}.
         */
        School convertToSchool(School.TYPE type) {
            // Without a rating, both counts stay 0.
            int starsCount = 0;
            int medalsCount = 0;
            if (rating != null) {
                starsCount = rating.starsCount();
                medalsCount = rating.medalsCount();
            }
            // The url string goes through AppUtils.toValidUri before the School is built.
            return School.build(id, type, name, address, grades, AppUtils.toValidUri(urlString),
                    starsCount, medalsCount);
        }
    }

    /**
     * <p>School rating container.</p>
     */
    private static class ListingDetailsSchoolRatingContainer {
        /**
         * <p>The school index.</p>
         */
        @SerializedName("index")
        private int index;

        /**
         * <p>The school maximum value index.</p>
         */
        @SerializedName("indexmax")
        private int indexMax;

        /**
         * <p>The school distinctive value index.</p>
         */
        @SerializedName("destinctive")
        private int distinctive;

        /**
         * <p>The school maximum distinctive value index.</p>
         */
        @SerializedName("destinctivemax")
        private int distinctiveMax;

        /**
         * <p>Returns stars count for this school rating container.</p>
         *
         * @return stars count for this school rating container.
         */
        int starsCount() {
            // Stars are the raw "index" value, with no scaling.
            return index;
        }

        /**
         * <p>Returns medals count for this school rating container.</p>
         *
         * @return medals count for this school rating container.
         */
        int medalsCount() {
            // Medals are the raw value of the "destinctive" key. The key's spelling must match the
            // JSON exactly.
            return distinctive;
        }
    }
}
