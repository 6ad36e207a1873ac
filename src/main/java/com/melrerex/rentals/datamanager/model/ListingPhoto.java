package com.melrerex.rentals.datamanager.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Model used to present details for an individual listing photo.</p>
 */
public class ListingPhoto implements Parcelable {

    public static final Creator<ListingPhoto> CREATOR = new Creator<ListingPhoto>() {
        @Override
        public ListingPhoto createFromParcel(Parcel in) {
            return new ListingPhoto(in);
        }

        @Override
        public ListingPhoto[] newArray(int size) {
            return new ListingPhoto[size];
        }
    };

    private Uri url;
    private String description;

    private ListingPhoto() {

    }

    /**
     * Arguments come description first and url second, while the fields are stored url first.
     * Nothing is copied or validated, so either value may be null.
     */
    public static ListingPhoto build(String description, Uri url) {
        ListingPhoto listingPhoto = new ListingPhoto();
        listingPhoto.url = url;
        listingPhoto.description = description;

        return listingPhoto;
    }

    /**
     * <p>Returns description for the current listing photo.</p>
     *
     * @return description for the current listing photo.
     */
    public String description() {
        return description;
    }

    /**
     * <p>Retrieves an {@link Uri} with the Url for this photo.</p>
     *
     * @return an {@link Uri} with the Url for this photo.
     */
    public Uri url() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, then description, must match the Parcel constructor.
        dest.writeParcelable(this.url, flags);
        dest.writeString(this.description);
    }

    protected ListingPhoto(Parcel in) {
        // The Uri is read with its own class loader so that its CREATOR is found.
        this.url = in.readParcelable(Uri.class.getClassLoader());
        this.description = in.readString();
    }
}
