/*
 * Groups several Listing objects into one Listing whose position is that of its first member, and
 * carries the group across Parcel boundaries. build() is the only public way to make one. The
 * Parcel constructor and CREATOR restore it by reading the parent's fields first, then the member
 * list, then the center, which is the same order writeToParcel writes them.
 */
package com.melrerex.rentals.datamanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class ClusterListing extends Listing implements Parcelable {
    private List<Listing> listings;
    private LatLng center;

    private ClusterListing() {

    }

    public static ClusterListing build(List<Listing> listings) {
        ClusterListing obj = new ClusterListing();
        obj.listings = listings;
        // The list must hold at least one listing, because an empty one makes get(0) throw. The
        // center is copied once here and is not updated if the list changes later.
        obj.center = listings.get(0).latLng();
        return obj;
    }

    public LatLng latLng() {
        return center;
    }

    public List<Listing> listings() {
        return listings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.listings);
        dest.writeParcelable(this.center, flags);
    }

    protected ClusterListing(Parcel in) {
        super(in);
        this.listings = in.createTypedArrayList(Listing.CREATOR);
        this.center = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<ClusterListing> CREATOR = new Creator<ClusterListing>() {
        @Override
        public ClusterListing createFromParcel(Parcel source) {
            return new ClusterListing(source);
        }

        @Override
        public ClusterListing[] newArray(int size) {
            return new ClusterListing[size];
        }
    };
}
