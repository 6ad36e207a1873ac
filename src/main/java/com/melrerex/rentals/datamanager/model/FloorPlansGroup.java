/*
 * Groups floor plans under a name and records the lowest and highest price among them, computed
 * once in build(). The Parcel form stores the two prices directly instead of recomputing them,
 * followed by the plan list.
 */
package com.melrerex.rentals.datamanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FloorPlansGroup implements Parcelable {
    private String name;
    private int priceMin;
    private int priceMax;
    private List<FloorPlan> floorPlans;

    private FloorPlansGroup() { }

    public static FloorPlansGroup build(String name, List<FloorPlan> floorPlans) {
        FloorPlansGroup obj = new FloorPlansGroup();
        obj.name = name;
        obj.floorPlans = floorPlans;

        // min starts at Integer.MAX_VALUE as a "not yet seen" marker and max starts at 0. Because
        // of this, max never goes below 0, even if every price is negative.
        int min = Integer.MAX_VALUE;
        int max = 0;

        // For prices 1200, 900 and 1500, the first plan sets min to 1200, the second lowers it to
        // 900, and the third raises max to 1500, giving a range of 900 to 1500.
        for (FloorPlan floorPlan : floorPlans) {
            if (min == Integer.MAX_VALUE) {
                min = floorPlan.price();
            } else if (floorPlan.price() < min) {
                min = floorPlan.price();
            }

            if (floorPlan.price() > max) {
                max = floorPlan.price();
            }
        }

        // An empty list leaves min at the marker, so both bounds come out as 0.
        obj.priceMin = min == Integer.MAX_VALUE ? 0 : min;
        obj.priceMax = max;

        return obj;
    }

    public List<FloorPlan> floorPlans() {
        return floorPlans;
    }

    public String name() {
        return name;
    }

    public int priceMax() {
        return priceMax;
    }

    public int priceMin() {
        return priceMin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.priceMin);
        dest.writeInt(this.priceMax);
        dest.writeTypedList(this.floorPlans);
    }

    protected FloorPlansGroup(Parcel in) {
        this.name = in.readString();
        this.priceMin = in.readInt();
        this.priceMax = in.readInt();
        this.floorPlans = in.createTypedArrayList(FloorPlan.CREATOR);
    }

    public static final Creator<FloorPlansGroup> CREATOR = new Creator<FloorPlansGroup>() {
        @Override
        public FloorPlansGroup createFromParcel(Parcel source) {
            return new FloorPlansGroup(source);
        }

        @Override
        public FloorPlansGroup[] newArray(int size) {
            return new FloorPlansGroup[size];
        }
    };
}
