/*
 * Holds an agent's Facebook, Twitter, LinkedIn, YouTube and housing-market-trends links as Uri
 * values, and any of them may be null. Values are supplied through buildAgentDetails, which
 * AgentDetailsContainer calls after matching link names, or rebuilt from a Parcel. writeToParcel
 * and the Parcel constructor must process the five links in the same order.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AgentDetailsSocialLinks implements Parcelable {
    private Uri facebook;
    private Uri twitter;
    private Uri linkedIn;
    private Uri youtube;
    private Uri housingMarketTrends;

    /**
     * Private, so instances come only from the factory or from a Parcel.
     */
    private AgentDetailsSocialLinks() { }

    /**
     * Although named buildAgentDetails, this returns an AgentDetailsSocialLinks; null arguments
     * are accepted and simply left null.
     */
    public static AgentDetailsSocialLinks buildAgentDetails(Uri facebook, Uri twitter,
                                                            Uri linkedIn, Uri youtube,
                                                            Uri housingMarketTrends) {
        AgentDetailsSocialLinks links = new AgentDetailsSocialLinks();
        links.facebook = facebook;
        links.twitter = twitter;
        links.linkedIn = linkedIn;
        links.youtube = youtube;
        links.housingMarketTrends = housingMarketTrends;
        return links;
    }

    public Uri facebook() {
        return facebook;
    }
    public Uri housingMarketTrends() {
        return housingMarketTrends;
    }
    public Uri linkedIn() {
        return linkedIn;
    }
    public Uri twitter() {
        return twitter;
    }
    public Uri youtube() {
        return youtube;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is facebook, twitter, linkedIn, youtube, housingMarketTrends, and the
        // constructor reads them back by position in that order.
        dest.writeParcelable(this.facebook, flags);
        dest.writeParcelable(this.twitter, flags);
        dest.writeParcelable(this.linkedIn, flags);
        dest.writeParcelable(this.youtube, flags);
        dest.writeParcelable(this.housingMarketTrends, flags);
    }

    protected AgentDetailsSocialLinks(Parcel in) {
        // Each null link that was written comes back as null.
        this.facebook = in.readParcelable(Uri.class.getClassLoader());
        this.twitter = in.readParcelable(Uri.class.getClassLoader());
        this.linkedIn = in.readParcelable(Uri.class.getClassLoader());
        this.youtube = in.readParcelable(Uri.class.getClassLoader());
        this.housingMarketTrends = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * AgentDetails reads this class through readParcelable, which finds this CREATOR from the
     * class name stored in the Parcel.
     */
    public static final Creator<AgentDetailsSocialLinks> CREATOR = new Creator<AgentDetailsSocialLinks>() {
        @Override
        public AgentDetailsSocialLinks createFromParcel(Parcel source) {
            return new AgentDetailsSocialLinks(source);
        }

        @Override
        public AgentDetailsSocialLinks[] newArray(int size) {
            return new AgentDetailsSocialLinks[size];
        }
    };
}
