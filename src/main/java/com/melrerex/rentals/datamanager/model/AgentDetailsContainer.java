package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import json.JsonKey;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class AgentDetailsContainer {
    private static class AgentDetailsSocialLinkContainer {
        @JsonKey("name")
        private String name;

        @JsonKey("url")
        private String urlString;

        String name() { return name; }
        Uri url() {
            return AppUtils.toValidUri(urlString);
        }
    }

    private static class AgentDetailsListingsCountContainer {
        @JsonKey("for_rent")
        private int lease;

        int lease() {
            return lease;
        }
    }

    private static class AgentDetailsDesignationContainer {
        @JsonKey("logo")
        private String logoUrlString;

        @JsonKey("name")
        private String name;

        @JsonKey("shortname")
        private String shortName;

        AgentDesignation convertToAgentDesignation() {
            return AgentDesignation.buildAgentDesignation(
                    name, shortName, AppUtils.toValidUri(logoUrlString));
        }
    }

    private static class AgentDetailsLcdContainer {
        @JsonKey("culture")
        private List<String> cultures;

        @JsonKey("designation")
        private List<AgentDetailsDesignationContainer> designationContainers;

        @JsonKey("language")
        private List<String> languages;

        /**
         * A missing "designation" array gives null, while an empty array gives an empty list. The
         * order of the JSON entries is kept.
         */
        List<AgentDesignation> buildDesignations() {
            if (designationContainers == null) {
                return null;
            } else {
                List<AgentDesignation> designations = new ArrayList<AgentDesignation>();
                for (AgentDetailsDesignationContainer container : designationContainers) {
                    // A null element in the designation array would throw NullPointerException
                    // here.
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
        @JsonKey("blog")
        private String blogUrlString;

        Uri blogUrl() {
            return AppUtils.toValidUri(blogUrlString);
        }
    }

    private static class AgentDetailsBrokerContainer {
        @JsonKey("officekey")
        private String key;

        @JsonKey("name")
        private String name;

        @JsonKey("photo")
        private String photo;

        Broker convertToBroker() {
            return Broker.buildBroker(key, name, AppUtils.toValidUri(photo));
        }
    }

    @JsonKey("agentkey")
    private String agentKey;

    @JsonKey("biourl")
    private String bioUrlString;

    @JsonKey("office")
    private AgentDetailsBrokerContainer brokerContainer;

    @JsonKey("bio")
    private String description;

    @JsonKey("email")
    private String email;

    @JsonKey("firstname")
    private String firstName;

    @JsonKey("lastname")
    private String lastName;

    @JsonKey("lcd")
    private AgentDetailsLcdContainer lcdContainer;

    @JsonKey("link")
    private AgentDetailsLinksContainer linksContainer;

    @JsonKey("listings")
    private AgentDetailsListingsCountContainer listingsCountContainer;

    @JsonKey("member_number")
    private int memberNumber;

    @JsonKey("mlsorgid")
    private String mlsOrgId;

    @JsonKey("phone")
    private String phone;

    @JsonKey("photo")
    private String photoUrlString;

    @JsonKey("rating")
    private float rating;

    @JsonKey("social_links")
    private List<AgentDetailsSocialLinkContainer> socialLinkContainers;

    @JsonKey("status_text")
    private String statusText;

    @JsonKey("website")
    private String websiteUrlString;

    /**
     * Converts to {@link AgentDetails}.
     *
     * @return The agent details
     */
    public AgentDetails convertToAgentDetails() {
        // "lcd", "listings" and "link" are each optional. When absent, the defaults are null
        // lists, a listings count of 0 and a null blog URL.
        List<String> languages = null;
        List<String> cultures = null;
        List<AgentDesignation> designations = null;
        if (lcdContainer != null) {
            languages = lcdContainer.languages();
            cultures = lcdContainer.cultures();
            designations = lcdContainer.buildDesignations();
        }
        int leaseListingsCount = 0;
        if (listingsCountContainer != null) {
            leaseListingsCount = listingsCountContainer.lease();
        }
        Uri blogUrl = null;
        if (linksContainer != null) {
            blogUrl = linksContainer.blogUrl();
        }
        AgentDetailsSocialLinks socialLinks = null;
        // socialLinks stays null when the array is missing or empty. Otherwise an object is always
        // built, even if no name matches, in which case all five URLs are null.
        if (socialLinkContainers != null && !socialLinkContainers.isEmpty()) {
            Uri facebookUrl = null;
            Uri twitterUrl = null;
            Uri linkedInUrl = null;
            Uri youtubeUrl = null;
            Uri housingMarketTrendsUrl = null;
            // Find the relevant links
            for (AgentDetailsSocialLinkContainer container : socialLinkContainers) {
                Uri url = container.url();
                // Matching ignores case, so "Facebook" and "FACEBOOK" both land in facebookUrl.
                // Unknown names are ignored, and a repeated name keeps the last entry. A null name
                // throws NullPointerException.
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
            socialLinks = AgentDetailsSocialLinks.buildAgentDetails(
                    facebookUrl, twitterUrl, linkedInUrl, youtubeUrl, housingMarketTrendsUrl);
        }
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
                brokerContainer.convertToBroker(),
                socialLinks);
    }
}
