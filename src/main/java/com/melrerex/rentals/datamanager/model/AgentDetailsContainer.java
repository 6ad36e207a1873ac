/*
 * Gson fills this object from the agent-details JSON, and its private nested classes mirror the
 * nested JSON objects and arrays. convertToAgentDetails flattens the parsed tree into an
 * AgentDetails. It turns URL strings into Uri values with AppUtils.toValidUri, uses null or 0 when
 * a nested object is absent, and picks out known social links by name. Conversion reads only the
 * fields it needs, and it can be called again, each time building new objects.
 */
package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class AgentDetailsContainer {
    /**
     * One entry of the "social_links" array, pairing a display name with a URL string.
     */
    private static class AgentDetailsSocialLinkContainer {
        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String urlString;

        String name() { return name; }
        Uri url() {
            // The string is converted on every call rather than stored, so each call returns a new
            // result.
            return AppUtils.toValidUri(urlString);
        }
    }

    /**
     * The nested "listings" object; only its "for_rent" count is mapped.
     */
    private static class AgentDetailsListingsCountContainer {
        @SerializedName("for_rent")
        private int lease;

        int lease() {
            return lease;
        }
    }

    private static class AgentDetailsDesignationContainer {
        @SerializedName("logo")
        private String logoUrlString;

        @SerializedName("name")
        private String name;

        @SerializedName("shortname")
        private String shortName;

        /**
         * The logo goes through toValidUri, while the name and short name are copied unchanged.
         */
        AgentDesignation convertToAgentDesignation() {
            return AgentDesignation.buildAgentDesignation(
                    name, shortName, AppUtils.toValidUri(logoUrlString));
        }
    }

    /**
     * The nested "lcd" object, holding the culture, designation and language arrays.
     */
    private static class AgentDetailsLcdContainer {
        @SerializedName("culture")
        private List<String> cultures;

        @SerializedName("designation")
        private List<AgentDetailsDesignationContainer> designationContainers;

        @SerializedName("language")
        private List<String> languages;

        /**
         * Returns null when "designation" was missing, so callers can tell that apart from an
         * empty array, which gives an empty list. Otherwise there is one AgentDesignation per
         * entry, in JSON order.
         */
        List<AgentDesignation> buildDesignations() {
            if (designationContainers == null) {
                return null;
            } else {
                List<AgentDesignation> designations = new ArrayList<AgentDesignation>();
                for (AgentDetailsDesignationContainer container : designationContainers) {
                    designations.add(container.convertToAgentDesignation());
                }
                return designations;
            }
        }

        List<String> cultures() {
            return cultures;
        }

        List<String> languages() {
            return languages;
        }
    }

    private static class AgentDetailsLinksContainer {
        @SerializedName("blog")
        private String blogUrlString;

        Uri blogUrl() {
            return AppUtils.toValidUri(blogUrlString);
        }
    }

    /**
     * The nested "office" object, which becomes a Broker with its "officekey" used as the key.
     */
    private static class AgentDetailsBrokerContainer {
        @SerializedName("officekey")
        private String key;

        @SerializedName("name")
        private String name;

        @SerializedName("photo")
        private String photo;

        Broker convertToBroker() {
            return Broker.buildBroker(key, name, AppUtils.toValidUri(photo));
        }
    }

    @SerializedName("agentkey")
    private String agentKey;

    @SerializedName("biourl")
    private String bioUrlString;

    @SerializedName("office")
    private AgentDetailsBrokerContainer brokerContainer;

    @SerializedName("bio")
    private String description;

    @SerializedName("email")
    private String email;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("lcd")
    private AgentDetailsLcdContainer lcdContainer;

    @SerializedName("link")
    private AgentDetailsLinksContainer linksContainer;

    @SerializedName("listings")
    private AgentDetailsListingsCountContainer listingsCountContainer;

    @SerializedName("member_number")
    private int memberNumber;

    @SerializedName("mlsorgid")
    private String mlsOrgId;

    @SerializedName("phone")
    private String phone;

    @SerializedName("photo")
    private String photoUrlString;

    @SerializedName("rating")
    private float rating;

    @SerializedName("social_links")
    private List<AgentDetailsSocialLinkContainer> socialLinkContainers;

    @SerializedName("status_text")
    private String statusText;

    @SerializedName("website")
    private String websiteUrlString;

    /**
     * Converts to {@link AgentDetails}.
     *
     * @return The agent details
     */
    public AgentDetails convertToAgentDetails() {
        // If "lcd" is absent, all three lists stay null instead of becoming empty.
        List<String> languages = null;
        List<String> cultures = null;
        List<AgentDesignation> designations = null;
        if (lcdContainer != null) {
            languages = lcdContainer.languages();
            cultures = lcdContainer.cultures();
            designations = lcdContainer.buildDesignations();
        }
        // Defaults to 0 when "listings" is absent; when it is present without "for_rent", Gson
        // leaves the int at 0 as well.
        int leaseListingsCount = 0;
        if (listingsCountContainer != null) {
            leaseListingsCount = listingsCountContainer.lease();
        }
        Uri blogUrl = null;
        if (linksContainer != null) {
            blogUrl = linksContainer.blogUrl();
        }
        AgentDetailsSocialLinks socialLinks = null;
        // If the array is missing or empty, socialLinks stays null, so AgentDetails.socialLinks()
        // can be null.
        if (socialLinkContainers != null && !socialLinkContainers.isEmpty()) {
            Uri facebookUrl = null;
            Uri twitterUrl = null;
            Uri linkedInUrl = null;
            Uri youtubeUrl = null;
            Uri housingMarketTrendsUrl = null;
            // Find the relevant links
            for (AgentDetailsSocialLinkContainer container : socialLinkContainers) {
                Uri url = container.url();
                // Matching ignores case, so "Facebook" and "FACEBOOK" both count as facebook.
                // Names that match none of the cases are skipped, and when a name repeats, the
                // later entry overwrites the earlier one.
                switch (container.name().toLowerCase()) {
                    case "facebook":
                        facebookUrl = url;
                        break;

                    case "twitter":
                        twitterUrl = url;
                        break;

                    case "linkedin":
                        linkedInUrl = url;
                        break;

                    case "youtube":
                        youtubeUrl = url;
                        break;

                    case "housing market trends":
                        housingMarketTrendsUrl = url;
                        break;
                }
            }
            // This object is still built when no entry matched; in that case all five of its links
            // are null.
            socialLinks = AgentDetailsSocialLinks.buildAgentDetails(
                    facebookUrl, twitterUrl, linkedInUrl, youtubeUrl, housingMarketTrendsUrl);
        }
        // The photo, bio and website strings go through toValidUri here, while blogUrl was already
        // converted above.
        return AgentDetails.buildAgentDetails(
                memberNumber,
                agentKey,
                firstName,
                lastName,
                rating,
                AppUtils.toValidUri(photoUrlString),
                StringUtils.orDefault(phone, null),
                StringUtils.orDefault(email, null),
                StringUtils.orDefault(description, null),
                languages,
                cultures,
                designations,
                leaseListingsCount,
                AppUtils.toValidUri(bioUrlString),
                AppUtils.toValidUri(websiteUrlString),
                blogUrl,
                brokerContainer == null ? null : brokerContainer.convertToBroker(),
                socialLinks);
    }
}
