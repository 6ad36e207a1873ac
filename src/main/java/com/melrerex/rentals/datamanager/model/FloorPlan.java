/*
 * Describes one floor plan: its name, price, bed count, full and half bath counts, square footage,
 * a diagram Uri, unit type, washer-dryer text and a share Uri. Instances come from build() or from
 * a Parcel, and there are no setters, so fields keep the values they were created with.
 * writeToParcel and the Parcel constructor mirror each other field by field.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FloorPlan implements Parcelable {
    private String name;
    private int price;
    private int bedCount;
    private int fullBathCount;
    private int halfBathCount;
    private int sqFt;
    private Uri diagram;
    private String unitType;
    private String washerDryer;
    private Uri shareUrl;

    private FloorPlan() { }

    /**
     * Arguments are stored as given with no checks, so null Uris or strings and zero or negative
     * counts pass through unchanged.
     */
    public static FloorPlan build(String name, int price, int bedCount, int fullBathCount, int halfBathCount, int sqFt,
            Uri diagram, String unitType, String washerDryer, Uri shareUrl) {
        FloorPlan obj = new FloorPlan();
        obj.name = name;
        obj.price = price;
        obj.bedCount = bedCount;
        obj.fullBathCount = fullBathCount;
        obj.halfBathCount = halfBathCount;
        obj.sqFt = sqFt;
        obj.diagram = diagram;
        obj.unitType = unitType;
        obj.washerDryer = washerDryer;
        obj.shareUrl = shareUrl;
        return obj;
    }

    public int bedCount() {
        return bedCount;
    }

    public Uri diagram() {
        return diagram;
    }

    public int fullBathCount() {
        return fullBathCount;
    }

    public int halfBathCount() {
        return halfBathCount;
    }

    public String name() {
        return name;
    }

    public int price() {
        return price;
    }

    public Uri shareUrl() {
        return shareUrl;
    }

    public int sqFt() {
        return sqFt;
    }

    public String unitType() {
        return unitType;
    }

    public String washerDryer() {
        return washerDryer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.bedCount);
        dest.writeInt(this.fullBathCount);
        dest.writeInt(this.halfBathCount);
        dest.writeInt(this.sqFt);
        dest.writeParcelable(this.diagram, flags);
        dest.writeString(this.unitType);
        dest.writeString(this.washerDryer);
        dest.writeParcelable(this.shareUrl, flags);
    }

    protected FloorPlan(Parcel in) {
        this.name = in.readString();
        this.price = in.readInt();
        this.bedCount = in.readInt();
        this.fullBathCount = in.readInt();
        this.halfBathCount = in.readInt();
        this.sqFt = in.readInt();
        // Uri's class loader lets readParcelable rebuild the Uri written above. A null Uri comes
        // back as null.
        this.diagram = in.readParcelable(Uri.class.getClassLoader());
        this.unitType = in.readString();
        this.washerDryer = in.readString();
        this.shareUrl = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<FloorPlan> CREATOR = new Creator<FloorPlan>() {
        @Override
        public FloorPlan createFromParcel(Parcel source) {
            return new FloorPlan(source);
        }

        @Override
        public FloorPlan[] newArray(int size) {
            return new FloorPlan[size];
        }
    };
}
