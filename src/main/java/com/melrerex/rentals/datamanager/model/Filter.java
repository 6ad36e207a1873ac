/*
 * Holds one search filter. Its display names and range options are mapped from JSON by Gson, and
 * the user's current choice is stored as a value string, a range index, min and max strings, a
 * list of selected indices or map bounds. Checkbox filters use value, where "1" means checked and
 * null means unchecked. reset() clears only the choice fields and keeps the names, labels and
 * range lists. The Parcel methods copy every field in one fixed order.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Filter implements Parcelable {
    public static final String LOCATION = "location";
    public static final String LEASE_TERMS = "lease_terms";
    public static final String SORT = "sort";
    public static final String PRICE_MAX = "price_max";
    public static final String PRICE_MIN = "price_min";
    public static final String AREA_POOL = "area_pool";
    public static final String AREA_TENNIS = "area_tennis";
    public static final String WHEEL_CHAIR = "wheel_chair";
    public static final String FURNISHED = "furnished";
    public static final String PETS = "pets";
    public static final String APARTMENT_AMENITIES = "apartment_amenities";
    public static final String PROPERTY_TYPE = "property_type";
    public static final String YEAR_MIN = "year_min";
    public static final String YEAR_MAX = "year_max";
    public static final String APARTMENT_NAME = "apartment_name";
    public static final String MANAGEMENT_COMPANY = "management_company";
    public static final String ELEVATOR = "elevator";
    public static final String CONTROLLED_ACCESS = "controlled_access";
    public static final String SQFT_MIN = "sqft_min";
    public static final String SQFT_MAX = "sqft_max";
    public static final String BEDROOMS = "bedrooms";
    public static final String BATHROOMS = "bathrooms";

    /**
     * The SerializedName annotations tie these fields to snake_case JSON keys. label, value and
     * the other unannotated fields are matched by their Java names instead.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("home_name")
    private String homeName;
    @SerializedName("apartment_name")
    private String apartmentName;
    @SerializedName("home_min_name")
    private String homeMinName;
    @SerializedName("home_max_name")
    private String homeMaxName;
    @SerializedName("apartment_min_name")
    private String apartmentMinName;
    @SerializedName("apartment_max_name")
    private String apartmentMaxName;
    private String label;
    /**
     * rangeLabels also sets the upper limit that setRangeValue checks against.
     */
    @SerializedName("range_labels")
    private List<String> rangeLabels;
    @SerializedName("range_values")
    private List<String> rangeValues;
    private String value;
    private int rangeValue;
    private String minValue;
    private String maxValue;
    private List<Integer> selectionValue;
    private LatLngBounds latLngBounds;

    public Filter() {}

    /**
     * StringUtils.equals is null-safe, so an unset value reads as unchecked. Any string other than
     * "1", such as "true", also reads as unchecked.
     */
    public boolean isChecked() {
        return StringUtils.equals(value, "1");
    }

    public String name() {
        return name;
    }

    public String homeName() {
        return homeName;
    }

    public String apartmentName() {
        return apartmentName;
    }

    public String homeMinName() {
        return homeMinName;
    }

    public String homeMaxName() {
        return homeMaxName;
    }

    public String apartmentMinName() {
        return apartmentMinName;
    }

    public String apartmentMaxName() {
        return apartmentMaxName;
    }

    public String label() {
        return label;
    }

    public List<String> rangeLabels() {
        return rangeLabels;
    }

    public List<String> rangeValues() {
        return rangeValues;
    }

    public String getValue() {
        return value;
    }

    public void setChecked(boolean checked) {
        // Unchecking stores null rather than "0", so getValue() returns null for a cleared
        // checkbox.
        value = checked ? "1" : null;
    }

    public int getRangeValue() {
        return rangeValue;
    }

    public void setRangeValue(int rangeValue) {
        // Throws only when the index is greater than the label count. With three labels, 4 fails
        // with the message "4 > 3". rangeLabels must be set before this is called.
        if (rangeValue > rangeLabels.size()) {
            throw new ArrayIndexOutOfBoundsException(rangeValue + " > " + rangeLabels.size());
        }
        this.rangeValue = rangeValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public List<Integer> getSelectionValue() {
        return selectionValue;
    }

    public void setSelectionValue(List<Integer> selectionValue) {
        this.selectionValue = selectionValue;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Only the selection state is cleared. name, the labels, rangeLabels and rangeValues survive,
     * so the same filter can be reused after a reset. rangeValue goes back to index 0.
     */
    public void reset() {
        this.value = null;
        this.rangeValue = 0;
        this.minValue = null;
        this.maxValue = null;
        this.selectionValue = null;
        this.latLngBounds = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor must read the
        // same fields in the same order. A new field has to be added to both places at matching
        // positions.
        dest.writeString(this.name);
        dest.writeString(this.homeName);
        dest.writeString(this.apartmentName);
        dest.writeString(this.homeMinName);
        dest.writeString(this.homeMaxName);
        dest.writeString(this.apartmentMinName);
        dest.writeString(this.apartmentMaxName);
        dest.writeString(this.label);
        dest.writeStringList(this.rangeLabels);
        dest.writeStringList(this.rangeValues);
        dest.writeString(this.value);
        dest.writeInt(this.rangeValue);
        dest.writeString(this.minValue);
        dest.writeString(this.maxValue);
        dest.writeList(this.selectionValue);
        dest.writeParcelable(this.latLngBounds, flags);
    }

    protected Filter(Parcel in) {
        this.name = in.readString();
        this.homeName = in.readString();
        this.apartmentName = in.readString();
        this.homeMinName = in.readString();
        this.homeMaxName = in.readString();
        this.apartmentMinName = in.readString();
        this.apartmentMaxName = in.readString();
        this.label = in.readString();
        this.rangeLabels = in.createStringArrayList();
        this.rangeValues = in.createStringArrayList();
        this.value = in.readString();
        this.rangeValue = in.readInt();
        this.minValue = in.readString();
        this.maxValue = in.readString();
        // A fresh list is assigned before readList fills it, so after a round trip selectionValue
        // is never null, even if it was null when written.
        this.selectionValue = new ArrayList<>();
        in.readList(this.selectionValue, Integer.class.getClassLoader());
        // LatLngBounds's class loader is passed so the Maps type can be rebuilt. A null bounds
        // written with writeParcelable reads back as null.
        this.latLngBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
