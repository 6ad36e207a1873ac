// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest):
// needs the Play services host these machines lack. Holds what a request asks for; the
// FusedLocationProviderClient stand-in hands it on to android.location.LocationManager.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a location request's priority, interval and update count. There is no interval setter, so
 * every request keeps the one-hour default, while the library's LocationRequest offers
 * setInterval.
 */
public final class LocationRequest implements Parcelable {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102; // balanced power accuracy
    private long interval = 60 * 60 * 1000L;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeLong(interval);
        dest.writeInt(numUpdates);
    }

    public static final Creator<LocationRequest> CREATOR = new Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel in) {
            LocationRequest request = create().setPriority(in.readInt());
            request.interval = in.readLong();
            return request.setNumUpdates(in.readInt());
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };
}
