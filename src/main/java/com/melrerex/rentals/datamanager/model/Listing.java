/*
 * Holds one search result as either an apartment or a home, using a single class for both. The
 * factory that builds it records which kind it is in type. Fields belonging to the other kind keep
 * their defaults (null, 0 or false). As a Parcelable, writeToParcel and the Parcel constructor
 * move every field in the same fixed order, so the two must be changed together.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Listing implements Parcelable {

    /**
     * Set by the factories. It can also be null when an instance comes from the no-arg constructor
     * or from a parcel that held -1.
     */
    private TYPE type;
    private int id;
    private String mlsNumber;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private Uri photo;
    private boolean bookmarked;
    private LatLng latLng;
    /**
     * The fields from name to sqFtMax are filled only by buildListingForApartment.
     */
    private String name;
    private String apartmentId;
    private int priceMin;
    private int priceMax;
    private int bedsMin;
    private int bedsMax;
    private float bathsMin;
    private float bathsMax;
    private int sqFtMin;
    private int sqFtMax;

    /**
     * The fields from price to status are filled only by buildListingForHome.
     */
    private int price;
    private String priceLabel;
    private int bedCount;
    private int halfBathCount;
    private int fullBathCount;
    private int sqFt;
    private String propertyType;
    private String status;

    /**
     * Package-private constructor used by the factories; it leaves every field at its default.
     */
    Listing() {
    }

    /**
     * Sets only the shared fields and the apartment range fields; mlsNumber, price, the counts,
     * propertyType and status stay null or 0.
     */
    public static Listing buildListingForApartment(
            int id,
            String apartmentId,
            String name,
            String address,
            String city,
            String state,
            String zipCode,
            int priceMin,
            int priceMax,
            Uri photo,
            boolean bookmarked,
            LatLng latLng,
            int bedsMin,
            int bedsMax,
            float bathsMin,
            float bathsMax,
            int sqFtMin,
            int sqFtMax
    ) {
        Listing output = new Listing();
        output.type = TYPE.APARTMENT;
        output.id = id;
        output.address = address;
        output.city = city;
        output.state = state;
        output.zipCode = zipCode;
        output.photo = photo;
        output.bookmarked = bookmarked;
        output.latLng = latLng;

        output.apartmentId = apartmentId;
        output.name = name;
        output.priceMin = priceMin;
        output.priceMax = priceMax;
        output.bedsMin = bedsMin;
        output.bedsMax = bedsMax;
        output.bathsMin = bathsMin;
        output.bathsMax = bathsMax;
        output.sqFtMin = sqFtMin;
        output.sqFtMax = sqFtMax;
        return output;
    }

    /**
     * Sets only the shared fields and the single-value home fields; name, apartmentId and all
     * min/max ranges stay null or 0.
     */
    public static Listing buildListingForHome(int id,
                                              String mlsNumber,
                                              String address,
                                              String city,
                                              String state,
                                              String zipCode,
                                              int price,
                                              String priceLabel,
                                              Uri photo,
                                              boolean bookmarked,
                                              LatLng latLng,
                                              int bedCount,
                                              int halfBathCount,
                                              int fullBathCount,
                                              int sqFt,
                                              String propertyType,
                                              String status
    ) {
        Listing output = new Listing();
        output.type = TYPE.HOME;
        output.id = id;
        output.mlsNumber = mlsNumber;
        output.address = address;
        output.city = city;
        output.state = state;
        output.zipCode = zipCode;
        output.photo = photo;
        output.bookmarked = bookmarked;
        output.latLng = latLng;

        output.price = price;
        output.priceLabel = priceLabel;
        output.bedCount = bedCount;
        output.halfBathCount = halfBathCount;
        output.fullBathCount = fullBathCount;
        output.sqFt = sqFt;
        output.propertyType = propertyType;
        output.status = status;
        return output;
    }

    public String address() {
        return address;
    }

    public String apartmentId() {
        return apartmentId;
    }

    public float bathsMax() {
        return bathsMax;
    }

    public float bathsMin() {
        return bathsMin;
    }

    public int bedCount() {
        return bedCount;
    }

    public int bedsMax() {
        return bedsMax;
    }

    public int bedsMin() {
        return bedsMin;
    }

    public boolean bookmarked() {
        return bookmarked;
    }

    public String city() {
        return city;
    }

    /**
     * Null parts print as the text "null". For example, "12 Oak St", "Austin", "TX", "78701" gives
     * "12 Oak St, Austin, TX 78701", while a null zip gives "12 Oak St, Austin, TX null".
     */
    public String fullAddress() {
        return String.format("%s, %s, %s %s", address, city, state, zipCode);
    }

    public int fullBathCount() {
        return fullBathCount;
    }

    public int halfBathCount() {
        return halfBathCount;
    }

    public int id() {
        return id;
    }

    public LatLng latLng() {
        return latLng;
    }

    public String mlsNumber() {
        return mlsNumber;
    }

    public String name() {
        return name;
    }

    public Uri photo() {
        return photo;
    }

    public int price() {
        return price;
    }

    public String priceLabel() {
        return priceLabel;
    }

    public int priceMax() {
        return priceMax;
    }

    public int priceMin() {
        return priceMin;
    }

    public String propertyType() {
        return propertyType;
    }

    public int sqFt() {
        return sqFt;
    }

    public int sqFtMax() {
        return sqFtMax;
    }

    public int sqFtMin() {
        return sqFtMin;
    }

    public String state() {
        return state;
    }

    public String status() {
        return status;
    }

    public TYPE type() {
        return type;
    }

    public String zipCode() {
        return zipCode;
    }

    /**
     * The constant's ordinal is written into parcels, so reordering these constants changes how
     * type is read back from a parcel.
     */
    public enum TYPE {
        APARTMENT,
        HOME
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<Listing> CREATOR = new Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel in) {
            return new Listing(in);
        }

        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1, and the reader maps -1 back to null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.id);
        dest.writeString(this.mlsNumber);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        // Uri and LatLng are written as nested Parcelables, and the reader loads them with each
        // class's own class loader.
        dest.writeParcelable(this.photo, flags);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.bookmarked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.latLng, flags);
        dest.writeString(this.name);
        dest.writeString(this.apartmentId);
        dest.writeInt(this.priceMin);
        dest.writeInt(this.priceMax);
        dest.writeInt(this.bedsMin);
        dest.writeInt(this.bedsMax);
        dest.writeFloat(this.bathsMin);
        dest.writeFloat(this.bathsMax);
        dest.writeInt(this.sqFtMin);
        dest.writeInt(this.sqFtMax);
        dest.writeInt(this.price);
        dest.writeString(this.priceLabel);
        dest.writeInt(this.bedCount);
        dest.writeInt(this.halfBathCount);
        dest.writeInt(this.fullBathCount);
        dest.writeInt(this.sqFt);
        dest.writeString(this.propertyType);
        dest.writeString(this.status);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later value is read into the wrong
     * field.
     */
    protected Listing(Parcel in) {
        int tmpType = in.readInt();
        // Any value other than -1 indexes TYPE.values(), so it must be an ordinal that
        // writeToParcel produced.
        this.type = tmpType == -1 ? null : TYPE.values()[tmpType];
        this.id = in.readInt();
        this.mlsNumber = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.photo = in.readParcelable(Uri.class.getClassLoader());
        this.bookmarked = in.readByte() != 0;
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.name = in.readString();
        this.apartmentId = in.readString();
        this.priceMin = in.readInt();
        this.priceMax = in.readInt();
        this.bedsMin = in.readInt();
        this.bedsMax = in.readInt();
        this.bathsMin = in.readFloat();
        this.bathsMax = in.readFloat();
        this.sqFtMin = in.readInt();
        this.sqFtMax = in.readInt();
        this.price = in.readInt();
        this.priceLabel = in.readString();
        this.bedCount = in.readInt();
        this.halfBathCount = in.readInt();
        this.fullBathCount = in.readInt();
        this.sqFt = in.readInt();
        this.propertyType = in.readString();
        this.status = in.readString();
    }
}
