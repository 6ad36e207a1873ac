/*
 * Parcelable record for one school, created either through the build factory or from a Parcel.
 * writeToParcel and the Parcel constructor must handle fields in the same order: id, type ordinal,
 * name, address, grades, url, stars and medals. Adding or reordering a field in one method without
 * the other corrupts every field read after it.
 */
package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class School implements Parcelable {
    /**
     * Android uses this creator to rebuild schools and school arrays from parcels; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel in) {
            return new School(in);
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };

    /**
     * Parcels store these constants by ordinal, so reordering or inserting constants changes which
     * type a stored number decodes to.
     */
    public enum TYPE {
        ELEMENTARY,
        MIDDLE,
        HIGH
    }

    private int    id;
    private TYPE   type;
    private String name;
    private String address;
    private String grades;
    private Uri    url;
    private int    starsCount;
    private int    medalsCount;

    /**
     * Private so that code outside this class must use build or the Parcel constructor.
     */
    private School() {}

    public static School build(int id,
                               TYPE type,
                               String name,
                               String address,
                               String grades,
                               Uri url,
                               int starsCount,
                               int medalsCount) {
        School school = new School();
        school.id = id;
        school.type = type;
        school.name = name;
        school.address = address;
        school.grades = grades;
        school.url = url;
        school.starsCount = starsCount;
        school.medalsCount = medalsCount;

        return school;
    }

    public String address() {
        return address;
    }

    /**
     * Zero marks that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String grades() {
        return grades;
    }

    public int id() {
        return id;
    }

    public int medalsCount() {
        return medalsCount;
    }

    public String name() {
        return name;
    }

    public int starsCount() {
        return starsCount;
    }

    public TYPE type() {
        return type;
    }

    public Uri url() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        // A null type is written as -1, so HIGH is written as 2 and a missing type as -1.
        parcel.writeInt(type == null ? -1 : type.ordinal());
        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeString(grades);
        // writeParcelable also records null, so a school without a URL round-trips to a null url.
        parcel.writeParcelable(url, flags);
        parcel.writeInt(starsCount);
        parcel.writeInt(medalsCount);
    }

    protected School(Parcel in) {
        id = in.readInt();
        int tmpType = in.readInt();
        // -1 becomes null, and any other value indexes values(); for example, 1 becomes MIDDLE.
        type = tmpType == -1 ? null : TYPE.values()[tmpType];
        name = in.readString();
        address = in.readString();
        grades = in.readString();
        // The class loader lets the parcel find the Uri class when it reads the value back.
        url = in.readParcelable(Uri.class.getClassLoader());
        starsCount = in.readInt();
        medalsCount = in.readInt();
    }
}
