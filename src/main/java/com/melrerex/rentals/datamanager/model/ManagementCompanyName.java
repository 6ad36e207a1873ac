/*
 * Holds a management company name read by Gson from the "ManagementName" JSON key and carried
 * between Android components as a Parcelable; writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagementCompanyName implements Parcelable {

    public static final Parcelable.Creator<ManagementCompanyName> CREATOR = new Parcelable.Creator<ManagementCompanyName>() {
        @Override
        public ManagementCompanyName createFromParcel(Parcel parcel) {
            return new ManagementCompanyName(parcel);
        }

        @Override
        public ManagementCompanyName[] newArray(int size) {
            return new ManagementCompanyName[size];
        }
    };

    @SerializedName("ManagementName")
    private String name;

    /**
     * The name stays null until JSON deserialization or a parcel sets it.
     */
    public ManagementCompanyName() {

    }

    public String name() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    protected ManagementCompanyName(Parcel in) {
        this.name = in.readString();
    }
}
