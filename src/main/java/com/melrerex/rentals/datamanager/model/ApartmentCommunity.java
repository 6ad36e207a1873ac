/*
 * Gson fills an apartment community's id and name from the JSON keys "apartmentid" and "name", and
 * the object can then be passed as a Parcelable. The parcel methods write and read name before
 * apartmentId, and the two must stay in step.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ApartmentCommunity implements Parcelable {
    @SerializedName("apartmentid")
    private String apartmentId;

    @SerializedName("name")
    private String name;

    /**
     * Gson can create instances through this no-argument constructor; any key missing from the
     * JSON leaves its field null.
     */
    public ApartmentCommunity() { }

    public String apartmentId() { return apartmentId; }
    public String name() { return name; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written first, the reverse of the order the fields are declared; the constructor
        // reads in this written order, so changing one side means changing the other.
        dest.writeString(this.name);
        dest.writeString(this.apartmentId);
    }

    protected ApartmentCommunity(Parcel in) {
        this.name = in.readString();
        this.apartmentId = in.readString();
    }

    public static final Parcelable.Creator<ApartmentCommunity> CREATOR = new Parcelable.Creator<ApartmentCommunity>() {
        @Override
        public ApartmentCommunity createFromParcel(Parcel source) {
            return new ApartmentCommunity(source);
        }

        @Override
        public ApartmentCommunity[] newArray(int size) {
            return new ApartmentCommunity[size];
        }
    };
}
