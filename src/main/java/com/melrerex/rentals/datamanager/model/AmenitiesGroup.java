/*
 * Holds an int id together with a list of amenity strings, and can be passed as a Parcelable.
 * Instances come from build or from a Parcel. The int is written before the list, and the
 * constructor reads them back in that same order.
 */
package com.melrerex.rentals.datamanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AmenitiesGroup implements Parcelable {
    private int nameResId;
    private List<String> amenities;

    private AmenitiesGroup() { }

    /**
     * Stores the given list reference without copying it; null is accepted.
     */
    public static AmenitiesGroup build(int nameResId, List<String> amenities) {
        AmenitiesGroup group = new AmenitiesGroup();
        group.nameResId = nameResId;
        group.amenities = amenities;
        return group;
    }

    public List<String> amenities() {
        return amenities;
    }
    public int nameResId() {
        return nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nameResId);
        // A null list survives the round trip as null, because createStringArrayList returns null
        // for a list written as null.
        dest.writeStringList(this.amenities);
    }

    protected AmenitiesGroup(Parcel in) {
        this.nameResId = in.readInt();
        this.amenities = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild a group from a Parcel, and newArray to size arrays of groups.
     */
    public static final Parcelable.Creator<AmenitiesGroup> CREATOR = new Parcelable.Creator<AmenitiesGroup>() {
        @Override
        public AmenitiesGroup createFromParcel(Parcel source) {
            return new AmenitiesGroup(source);
        }

        @Override
        public AmenitiesGroup[] newArray(int size) {
            return new AmenitiesGroup[size];
        }
    };
}
