/*
 * Holds one agent's key, name, photo Uri, rating, phone and email so the agent can be passed
 * between Android components as a Parcelable. Callers create instances through buildAgent, and the
 * fields are only read afterwards through the getters. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order, because a Parcel is read back by position rather
 * than by name.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Agent implements Parcelable {
    private String key;
    private String name;
    private Uri photo;
    private float rating;
    private String phone;
    private String email;

    /**
     * Private, so code outside this class has to use buildAgent or the Parcel constructor.
     */
    private Agent() {}

    /**
     * Stores each argument exactly as given, with no null or range checks, so any field can be
     * null and rating can be any float.
     */
    public static Agent buildAgent(String key, String name, Uri photo,
                                   float rating, String phone, String email) {
        Agent agent = new Agent();
        agent.key = key;
        agent.name = name;
        agent.photo = photo;
        agent.rating = rating;
        agent.phone = phone;
        agent.email = email;
        return agent;
    }

    public String email() { return email; }
    public String key() {
        return key;
    }
    public String name() {
        return name;
    }
    public String phone() { return phone; }
    public Uri photo() { return photo; }
    public float rating() {
        return rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes key, name, photo, rating, phone, email; the Parcel constructor below reads in
        // this same order, and reordering only one side would put values into the wrong fields.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeParcelable(this.photo, flags);
        dest.writeFloat(this.rating);
        dest.writeString(this.phone);
        dest.writeString(this.email);
    }

    protected Agent(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        // A null photo passed to writeParcelable comes back as null here, so photo() can return
        // null after a round trip.
        this.photo = in.readParcelable(Uri.class.getClassLoader());
        this.rating = in.readFloat();
        this.phone = in.readString();
        this.email = in.readString();
    }

    /**
     * Android uses this to rebuild an Agent from a Parcel, and newArray to size typed arrays of
     * agents.
     */
    public static final Parcelable.Creator<Agent> CREATOR = new Parcelable.Creator<Agent>() {
        @Override
        public Agent createFromParcel(Parcel source) {
            return new Agent(source);
        }

        @Override
        public Agent[] newArray(int size) {
            return new Agent[size];
        }
    };
}
