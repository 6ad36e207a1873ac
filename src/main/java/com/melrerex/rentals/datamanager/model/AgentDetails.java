/*
 * Holds an agent's full profile: identity, contact details, bio, language, culture and designation
 * lists, listing count, links, broker and social links.
 * AgentDetailsContainer.convertToAgentDetails fills it through buildAgentDetails, and after that
 * it is read only through the getters. It is Parcelable, and it nests AgentDesignation, Broker and
 * AgentDetailsSocialLinks, so all of those must be Parcelable as well. Writing and reading happen
 * by position, so the two parcel methods must stay in the same field order.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import util.StringUtils;

public class AgentDetails implements Parcelable {
    private int memberNumber;
    private String agentKey;
    private String firstName;
    private String lastName;
    private float rating;
    private Uri photo;
    private String phone;
    private String email;
    private String description;
    /**
     * This list and the two below it are null when the source JSON had no matching data.
     */
    private List<String> languages;
    private List<String> cultures;
    private List<AgentDesignation> designations;
    private int leaseListingsCount;
    private Uri bioUrl;
    private Uri websiteUrl;
    private Uri blogUrl;
    private Broker broker;
    private AgentDetailsSocialLinks socialLinks;

    private AgentDetails() { }

    /**
     * Stores the given list and object references directly, without copying them, so changes made
     * through a caller's list show up here.
     */
    public static AgentDetails buildAgentDetails(int memberNumber, String agentKey,
                                                 String firstName, String lastName,
                                                 float rating, Uri photo,
                                                 String phone, String email,
                                                 String description,
                                                 List<String> languages,
                                                 List<String> cultures,
                                                 List<AgentDesignation> designations,
                                                 int leaseListingsCount,
                                                 Uri bioUrl, Uri websiteUrl, Uri blogUrl,
                                                 Broker broker,
                                                 AgentDetailsSocialLinks socialLinks) {
        AgentDetails details = new AgentDetails();
        details.memberNumber = memberNumber;
        details.agentKey = agentKey;
        details.firstName = firstName;
        details.lastName = lastName;
        details.rating = rating;
        details.photo = photo;
        details.phone = phone;
        details.email = email;
        details.description = description;
        details.languages = languages;
        details.cultures = cultures;
        details.designations = designations;
        details.leaseListingsCount = leaseListingsCount;
        details.bioUrl = bioUrl;
        details.websiteUrl = websiteUrl;
        details.blogUrl = blogUrl;
        details.broker = broker;
        details.socialLinks = socialLinks;
        return details;
    }

    public String agentKey() { return agentKey; }
    public Uri bioUrl() { return bioUrl; }
    public Uri blogUrl() { return blogUrl; }
    public Broker broker() { return broker; }
    public List<String> cultures() { return cultures; }

    /**
     * @return The agent description or {@code null} if there is not one.
     */
    public String description() {
        // The field keeps the raw value, and the parcel writes that raw value, so this check runs
        // again on every call, including after a round trip.
        return StringUtils.isNotEmpty(description) ? description : null;
    }

    public List<AgentDesignation> designations() { return designations; }
    public String email() { return email; }
    public String firstName() { return firstName; }
    /**
     * Uses %s, so a null part prints as the text "null": firstName "Ann" with lastName null gives
     * "Ann null".
     */
    public String fullName() { return String.format("%s %s", firstName, lastName); }
    public List<String> languages() { return languages; }
    public String lastName() { return lastName; }
    public int leaseListingsCount() { return leaseListingsCount; }
    public int memberNumber() { return memberNumber; }
    public String phone() { return phone; }
    public Uri photoUrl() { return photo; }
    public float rating() { return rating; }
    public AgentDetailsSocialLinks socialLinks() { return socialLinks; }
    public Uri websiteUrl() { return websiteUrl; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is memberNumber, agentKey, names, rating, photo, contact fields, description,
        // lists, count, the three URLs, broker and socialLinks; the constructor below must read
        // the same sequence.
        dest.writeInt(this.memberNumber);
        dest.writeString(this.agentKey);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeFloat(this.rating);
        dest.writeParcelable(this.photo, flags);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.description);
        // writeStringList records a null list differently from an empty one, and
        // createStringArrayList then returns null, so null lists stay null after a round trip.
        dest.writeStringList(this.languages);
        dest.writeStringList(this.cultures);
        // Writes the designations without their class names, so reading them requires
        // AgentDesignation.CREATOR, as at the matching step in the constructor.
        dest.writeTypedList(this.designations);
        dest.writeInt(this.leaseListingsCount);
        dest.writeParcelable(this.bioUrl, flags);
        dest.writeParcelable(this.websiteUrl, flags);
        dest.writeParcelable(this.blogUrl, flags);
        // Broker and socialLinks are written with writeParcelable, which stores the class name and
        // allows null values.
        dest.writeParcelable(this.broker, flags);
        dest.writeParcelable(this.socialLinks, flags);
    }

    protected AgentDetails(Parcel in) {
        this.memberNumber = in.readInt();
        this.agentKey = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.rating = in.readFloat();
        this.photo = in.readParcelable(Uri.class.getClassLoader());
        this.phone = in.readString();
        this.email = in.readString();
        this.description = in.readString();
        this.languages = in.createStringArrayList();
        this.cultures = in.createStringArrayList();
        // Must read with the same CREATOR type that matches writeTypedList; a null list written
        // there comes back null.
        this.designations = in.createTypedArrayList(AgentDesignation.CREATOR);
        this.leaseListingsCount = in.readInt();
        this.bioUrl = in.readParcelable(Uri.class.getClassLoader());
        this.websiteUrl = in.readParcelable(Uri.class.getClassLoader());
        this.blogUrl = in.readParcelable(Uri.class.getClassLoader());
        // Loading through each class's own class loader lets readParcelable find the CREATOR for
        // the stored class name.
        this.broker = in.readParcelable(Broker.class.getClassLoader());
        this.socialLinks = in.readParcelable(AgentDetailsSocialLinks.class.getClassLoader());
    }

    public static final Creator<AgentDetails> CREATOR = new Creator<AgentDetails>() {
        @Override
        public AgentDetails createFromParcel(Parcel source) {
            return new AgentDetails(source);
        }

        @Override
        public AgentDetails[] newArray(int size) {
            return new AgentDetails[size];
        }
    };
}
