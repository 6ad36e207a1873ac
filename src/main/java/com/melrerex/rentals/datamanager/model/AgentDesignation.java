/*
 * Holds one agent designation: a name, a short name and a logo Uri. Designations are built either
 * from parsed JSON or from a Parcel. They travel inside AgentDetails as a typed list, so this
 * CREATOR is what rebuilds them when that list is read back.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AgentDesignation implements Parcelable {
    private String name;
    private String shortName;
    private Uri logo;

    /**
     * Unlike the factory, this leaves all three fields null.
     */
    public AgentDesignation() { }

    /**
     * Any argument may be null, including a logo that the caller could not turn into a Uri.
     */
    public static AgentDesignation buildAgentDesignation(String name, String shortName, Uri logo) {
        AgentDesignation designation = new AgentDesignation();
        designation.name = name;
        designation.shortName = shortName;
        designation.logo = logo;
        return designation;
    }

    public Uri logo() { return logo; }
    public String name() {
        return name;
    }
    public String shortName() { return shortName; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, shortName, logo in that order; the Parcel constructor must read in the same
        // order.
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeParcelable(this.logo, flags);
    }

    protected AgentDesignation(Parcel in) {
        this.name = in.readString();
        this.shortName = in.readString();
        this.logo = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * AgentDetails passes this CREATOR to createTypedArrayList, because writeTypedList does not
     * record the class of each item.
     */
    public static final Parcelable.Creator<AgentDesignation> CREATOR = new Parcelable.Creator<AgentDesignation>() {
        @Override
        public AgentDesignation createFromParcel(Parcel source) {
            return new AgentDesignation(source);
        }

        @Override
        public AgentDesignation[] newArray(int size) {
            return new AgentDesignation[size];
        }
    };
}
