package com.melrerex.rentals.datamanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * <p>Model that contains details information to present
 * for a listing's management company.</p>
 */
public class ManagementCompany implements Parcelable {

    /**
     * <p>Static instance of {@link Creator} for
     * the current model.</p>
     */
    public static final Creator<ManagementCompany> CREATOR = new Creator<ManagementCompany>() {
        @Override
        public ManagementCompany createFromParcel(Parcel in) {
            return new ManagementCompany(in);
        }

        @Override
        public ManagementCompany[] newArray(int size) {
            return new ManagementCompany[size];
        }
    };

    private String name;
    private String phone;
    private LinkedHashMap<String, String> officeHours;

    private ManagementCompany() {

    }

    /**
     * <p>Builds a new instance of {@link ManagementCompany}
     * with the given <code>name</code>, <code>phone</code> and <code>officeHours</code>.</p>
     *
     * @param name        the name of the management company.
     * @param phone       the phone number of the management company.
     * @param officeHours the office hours of the management company.
     * @return a new instance of {@link ManagementCompany}
     * with the given <code>name</code>, <code>phone</code> and <code>officeHours</code>.
     */
    public static ManagementCompany build(String name, String phone, LinkedHashMap<String, String> officeHours) {
        // Stores the given office hours map itself, not a copy. Any argument may be null.
        ManagementCompany company = new ManagementCompany();
        company.name = name;
        company.phone = phone;
        company.officeHours = officeHours;

        return company;
    }

    /**
     * <p>Returns name for the current management company.</p>
     *
     * @return name for the current management company.
     */
    public String name() {
        return name;
    }

    /**
     * <p>Returns office hours for the current management company.</p>
     *
     * @return office hours for the current management company or
     * <code>null</code> if not applicable.
     */
    public LinkedHashMap<String, String> officeHours() {
        return officeHours;
    }

    /**
     * <p>Returns phone number for the current management company.</p>
     *
     * @return phone number for the current management company or
     * <code>null</code> if not applicable.
     */
    public String phone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, phone, officeHours must match the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.phone);
        // officeHours goes through Java serialization. A LinkedHashMap keeps its insertion order
        // across the parcel, and null comes back as null.
        dest.writeSerializable(this.officeHours);
    }

    protected ManagementCompany(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        // This unchecked cast relies on writeToParcel having written a LinkedHashMap<String,
        // String> or null here.
        this.officeHours = (LinkedHashMap<String, String>) in.readSerializable();
    }
}
