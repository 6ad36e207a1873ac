package com.melrerex.rentals.datamanager.model;

import app.helpers.AppUtils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.List;

import util.StringUtils;

/**
 * <p>Model that contains details information for a listing.</p>
 */
public class ListingDetails implements Parcelable {

    /**
     * <p>Static instance of {@link Parcelable.Creator} for
     * the current model.</p>
     */
    public static final Creator<ListingDetails> CREATOR = new Creator<ListingDetails>() {
        // Android requires a public static field named CREATOR to rebuild instances from a parcel.
        // It delegates to the Parcel constructor, which must read fields in the order
        // writeToParcel writes them.
        @Override
        public ListingDetails createFromParcel(Parcel in) {
            return new ListingDetails(in);
        }

        @Override
        public ListingDetails[] newArray(int size) {
            return new ListingDetails[size];
        }
    };

    /**
     * <p>Enum for listing details type.</p>
     */
    public enum Type {
        /**
         * <p>Indicates that listing details are for an apartment listing.</p>
         */
        APARTMENT,
        /**
         * <p>Indicates that listing details are for a home listing.</p>
         */
        HOME
    }

    /**
     * <p>Enum for home's status.</p>
     */
    public enum HomeStatus {
        /**
         * <p>Active.</p>
         */
        ACTIVE,
        /**
         * <p>Coming soon.</p>
         */
        COMING_SOON,
        /**
         * <p>Pending.</p>
         */
        PENDING,
        /**
         * <p>Pending continue.</p>
         */
        PENDING_CONTINUE,
        /**
         * <p>Sold.</p>
         */
        SOLD
    }

    /**
     * Both builders set this, so it is null only when a parcel carried -1 for it. buildListing
     * treats anything other than APARTMENT, including null, as a home.
     */
    private Type type;

    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String description;
    private List<ListingPhoto> photos;
    private boolean bookmarked;
    private LatLng latLng;
    private List<School> assignedSchools;
    private Uri shareUrl;

    //apartment specific details
    private int catsAllowedResId;
    private int dogsAllowedResId;
    /**
     * For homes this is filled only through withSimilarListings; the home builder leaves it null.
     */
    private List<Listing> similarListings;
    private String apartmentId;
    private String name;
    /**
     * The range fields are set only by the apartment builder. Home details leave them at 0 and use
     * price, bedCount and the bath counts instead.
     */
    private int priceMin;
    private int priceMax;
    private int bedsMin;
    private int bedsMax;
    private float bathsMin;
    private float bathsMax;
    private int sqFtMin;
    private int sqFtMax;

    private List<FloorPlansGroup> floorPlansGroups;
    private List<AmenitiesGroup> amenitiesGroups;
    private LinkedHashMap<String, String> feesDetails;
    private LinkedHashMap<String, String> otherDetails;
    private ManagementCompany managementCompany;
    private List<Listing> nearbyApartments;

    //home specific details
    private int id;
    /**
     * Home-only fields keep their Java defaults (null or 0) on apartment details, because the
     * apartment builder never sets them.
     */
    private String mlsNumber;
    private HomeStatus homeStatus;
    private String homeStatusLabel;
    private int mlsOrgId;
    private int price;
    private int bedCount;
    private int fullBathCount;
    private int halfBathCount;
    private int sqFt;

    private LinkedHashMap<String, String> generalDetails;
    private LinkedHashMap<String, String> roomDimensions;
    private LinkedHashMap<String, String> interiorFeatures;
    private LinkedHashMap<String, String> exteriorFeatures;
    private Agent agent;
    private Broker broker;

    /**
     * Private, so instances come only from the two builders, withSimilarListings or a parcel, and
     * each of these sets type.
     */
    private ListingDetails() {

    }

    /**
     * <p>Builds listing details for a home.</p>
     */
    public static ListingDetails buildListingDetailsForHome(int id, String mlsNumber, HomeStatus homeStatus,
                                                     String homeStatusLabel, int mlsOrgId, String address,
                                                     String city, String state, String zipCode,
                                                     String description, int price, List<ListingPhoto> photos,
                                                     boolean bookmarked, LatLng latLng,
                                                     List<School> assignedSchools, Uri shareUrl,
                                                     int bedCount, int fullBathCount, int halfBathCount,
                                                     int sqFt, int catsAllowedResId,
                                                     int dogsAllowedResId,
                                                     LinkedHashMap<String, String> generalDetails,
                                                     LinkedHashMap<String, String> roomDimensions,
                                                     LinkedHashMap<String, String> interiorFeatures,
                                                     LinkedHashMap<String, String> exteriorFeatures,
                                                     Agent agent,
                                                     Broker broker) {
        // References are stored as given, not copied, so later changes to the passed lists or maps
        // show up in this object.
        ListingDetails details = new ListingDetails();
        // Apartment-only fields stay null or 0 here: name, the min/max ranges, floor plans,
        // amenities, management company, similar listings and nearby apartments.
        details.type = Type.HOME;
        details.id = id;
        details.mlsNumber = mlsNumber;
        details.homeStatus = homeStatus;
        details.homeStatusLabel = homeStatusLabel;
        details.mlsOrgId = mlsOrgId;
        details.address = address;
        details.city = city;
        details.state = state;
        details.zipCode = zipCode;
        details.description = description;
        details.photos = photos;
        details.bookmarked = bookmarked;
        details.latLng = latLng;
        details.assignedSchools = assignedSchools;
        details.shareUrl = shareUrl;
        details.price = price;
        details.bedCount = bedCount;
        details.fullBathCount = fullBathCount;
        details.halfBathCount = halfBathCount;
        details.sqFt = sqFt;
        details.catsAllowedResId = catsAllowedResId;
        details.dogsAllowedResId = dogsAllowedResId;
        details.generalDetails = generalDetails;
        details.roomDimensions = roomDimensions;
        details.interiorFeatures = interiorFeatures;
        details.exteriorFeatures = exteriorFeatures;
        details.agent = agent;
        details.broker = broker;

        //fee and other details stay empty for home listings
        details.feesDetails = new LinkedHashMap<>();
        details.otherDetails = new LinkedHashMap<>();

        return details;
    }

    /**
     * <p>Builds listing details for an apartment.</p>
     */
    public static ListingDetails buildListingDetailsForApartment(String apartmentId, String name, String address,
                                                          String city, String state, String zipCode, String description,
                                                          int priceMin, int priceMax, List<ListingPhoto> photos,
                                                          boolean bookmarked, LatLng latLng, List<School> assignedSchools,
                                                          Uri shareUrl, int bedsMin, int bedsMax,
                                                          float bathsMin, float bathsMax, int sqFtMin, int sqFtMax,
                                                          int catsAllowedResId, int dogsAllowedResId,
                                                          List<FloorPlansGroup> floorPlansGroups,
                                                          List<AmenitiesGroup> amenitiesGroups,
                                                          LinkedHashMap<String, String> feesDetails,
                                                          LinkedHashMap<String, String> otherDetails,
                                                          ManagementCompany managementCompany,
                                                          List<Listing> similarListings,
                                                          List<Listing> nearbyApartments) {
        ListingDetails details = new ListingDetails();
        // id, mlsNumber, homeStatus, mlsOrgId, agent, broker and the other home-only values stay
        // null or 0. Only the four home detail maps get values, set to empty below.
        details.type = Type.APARTMENT;
        details.apartmentId = apartmentId;
        details.address = address;
        details.city = city;
        details.state = state;
        details.zipCode = zipCode;
        details.description = description;
        details.photos = photos;
        details.bookmarked = bookmarked;
        details.latLng = latLng;
        details.assignedSchools = assignedSchools;
        details.shareUrl = shareUrl;
        details.name = name;
        details.priceMin = priceMin;
        details.priceMax = priceMax;
        details.bedsMin = bedsMin;
        details.bedsMax = bedsMax;
        details.bathsMin = bathsMin;
        details.bathsMax = bathsMax;
        details.sqFtMin = sqFtMin;
        details.sqFtMax = sqFtMax;
        details.catsAllowedResId = catsAllowedResId;
        details.dogsAllowedResId = dogsAllowedResId;
        details.floorPlansGroups = floorPlansGroups;
        details.amenitiesGroups = amenitiesGroups;
        details.feesDetails = feesDetails;
        details.otherDetails = otherDetails;
        details.managementCompany = managementCompany;
        details.similarListings = similarListings;
        details.nearbyApartments = nearbyApartments;

        //home specific detail maps stay empty for apartment listings
        details.generalDetails = new LinkedHashMap<>();
        details.roomDimensions = new LinkedHashMap<>();
        details.interiorFeatures = new LinkedHashMap<>();
        details.exteriorFeatures = new LinkedHashMap<>();

        return details;
    }

    /**
     * <p>Returns street address for the current listing details.</p>
     *
     * @return street address for the current listing details.
     */
    public String address() {
        return address;
    }

    /**
     * <p>Returns agent model for the current listing details.</p>
     *
     * @return agent model for the current listing details or
     * <code>null</code> if not applicable.
     */
    public Agent agent() {
        return agent;
    }

    /**
     * <p>Returns groups of amenities or <code>null</code> if not applicable.</p>
     *
     * @return groups of amenities or <code>null</code> if not applicable.
     */
    public List<AmenitiesGroup> amenitiesGroups() {
        return amenitiesGroups;
    }

    /**
     * <p>Returns apartment id for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return apartment id for the current listing details
     * or <code>null</code> if not applicable.
     */
    public String apartmentId() {
        return apartmentId;
    }

    /**
     * <p>Returns assigned schools for the current listing details.</p>
     *
     * @return assigned schools for the current listing details.
     */
    public List<School> assignedSchools() {
        return assignedSchools;
    }

    /**
     * <p>Returns maximum number of bathrooms for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return maximum number of bathrooms for range based
     * listing details or the only value for single based listing details.
     */
    public float bathsMax() {
        return bathsMax;
    }

    /**
     * <p>Returns minimum number of bathrooms for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return minimum number of bathrooms for range based
     * listing details or the only value for single based listing details.
     */
    public float bathsMin() {
        return bathsMin;
    }

    /**
     * <p>Returns bedrooms count for the current listing details
     * or 0 if not applicable.</p>
     *
     * @return bedrooms count for the current listing details
     * or 0 if not applicable.
     */
    public int bedCount() {
        return bedCount;
    }

    /**
     * <p>Returns maximum number of bedrooms for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return maximum number of bedrooms for range based
     * listing details or the only value for single based listing details.
     */
    public int bedsMax() {
        return bedsMax;
    }

    /**
     * <p>Returns minimum number of bedrooms for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return minimum number of bedrooms for range based
     * listing details or the only value for single based listing details.
     */
    public int bedsMin() {
        return bedsMin;
    }

    /**
     * <p>Indicates whether listing is bookmarked or not.</p>
     *
     * @return <code>true</code> if listing is bookmarked,
     * <code>false</code> otherwise.
     */
    public boolean bookmarked() {
        return bookmarked;
    }

    /**
     * <p>Returns brokerage information for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return brokerage information for the current listing details
     * or <code>null</code> if not applicable.
     */
    public Broker broker() {
        return broker;
    }

    /**
     * <p>Builds listing from the current listing details.</p>
     *
     * @return listing from the current listing details.
     */
    public Listing buildListing() {
        // The first photo, if there is one, becomes the summary listing's image. A null or empty
        // photo list gives a null photo Uri.
        Uri photoUrl = null;
        if (photos != null && !photos.isEmpty()) {
            photoUrl = photos.get(0).url();
        }
        // Any type other than APARTMENT, including null, falls through to the home summary.
        if (type == Type.APARTMENT) {
            // The apartment builder never sets id, so apartments built that way pass 0 here
            // alongside apartmentId.
            return Listing.buildListingForApartment(id, apartmentId, name, address, city, state, zipCode, priceMin,
                    priceMax, photoUrl, bookmarked, latLng, bedsMin, bedsMax, bathsMin, bathsMax, sqFtMin, sqFtMax);
        }

        // The home summary gets both the raw price and its compact text from
        // AppUtils.formatCompactNumber. The last two arguments are always null from here.
        return Listing.buildListingForHome(id, mlsNumber, address, city, state, zipCode, price,
                AppUtils.formatCompactNumber(price), photoUrl, bookmarked, latLng, bedCount,
                halfBathCount, fullBathCount, sqFt, null, null);
    }

    /**
     * <p>Returns resource id string for the label indicating
     * whether cats are allowed inside this listing details.</p>
     *
     * @return resource id string for the label indicating
     * whether cats are allowed inside this listing details.
     */
    public int catsAllowedResId() {
        return catsAllowedResId;
    }

    /**
     * <p>Returns city for current listing details.</p>
     *
     * @return city for current listing details.
     */
    public String city() {
        return city;
    }

    /**
     * <p>Returns listing details description or <code>null</code> if not applicable.</p>
     *
     * @return listing details description or <code>null</code> if not applicable.
     */
    public String description() {
        // Text that fails StringUtils.hasText is returned as null, so callers need only check for
        // null.
        return StringUtils.hasText(description) ? description : null;
    }

    /**
     * <p>Returns resource id string for the label indicating
     * whether dogs are allowed inside this listing details.</p>
     *
     * @return resource id string for the label indicating
     * whether dogs are allowed inside this listing details.
     */
    public int dogsAllowedResId() {
        return dogsAllowedResId;
    }

    /**
     * <p>Returns exterior features for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return exterior features for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> exteriorFeatures() {
        // This returns the stored map itself. Changes made by a caller are seen by this object and
        // by any copy made through withSimilarListings.
        return exteriorFeatures;
    }

    /**
     * <p>Returns tenant/owner fees for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return tenant/owner fees for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> feesDetails() {
        return feesDetails;
    }

    /**
     * <p>Returns floor plans groups for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return floor plans groups for the current listing details
     * or <code>null</code> if not applicable.
     */
    public List<FloorPlansGroup> floorPlansGroups() {
        return floorPlansGroups;
    }

    /**
     * Returns full address for the current listing details.
     *
     * @return full address for the current listing details.
     */
    public String fullAddress() {
        // %s prints null as the text "null", so a missing part is not dropped. With address "A",
        // city "B", state "C" and zip "D" the result is "A, B, C D".
        return String.format("%s, %s, %s %s", address, city, state, zipCode);
    }

    /**
     * <p>Returns full bathrooms count for the current listing details
     * or 0 if not applicable.</p>
     *
     * @return full bathrooms count for the current listing details
     * or 0 if not applicable.
     */
    public int fullBathCount() {
        return fullBathCount;
    }

    /**
     * <p>Returns general details for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return general details for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> generalDetails() {
        return generalDetails;
    }

    /**
     * <p>Returns half bathrooms count for the current listing details
     * or 0 if not applicable.</p>
     *
     * @return half bathrooms count for the current listing details
     * or 0 if not applicable.
     */
    public int halfBathCount() {
        return halfBathCount;
    }

    /**
     * <p>Returns home status for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return home status for the current listing details
     * or <code>null</code> if not applicable.
     */
    public HomeStatus homeStatus() {
        return homeStatus;
    }

    /**
     * <p>Returns label for the home status for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return label for the home status for the current listing details
     * or <code>null</code> if not applicable.
     */
    public String homeStatusLabel() {
        return homeStatusLabel;
    }

    /**
     * <p>Returns id for the current listing details
     * or 0 if not applicable.</p>
     *
     * @return id for the current listing details
     * or 0 if not applicable.
     */
    public int id() {
        return id;
    }

    /**
     * <p>Returns interior features for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return interior features for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> interiorFeatures() {
        return interiorFeatures;
    }

    /**
     * Indicates whether the listing comes from the MLS organization with id 1.
     *
     * @return <code>true</code> if the listing's MLS organization id is 1.
     */
    public boolean isHarMls() {
        // Apartment details never set mlsOrgId, so it stays 0 and this returns false for them.
        return mlsOrgId == 1;
    }

    /**
     * <p>Returns latitude/longitude object for the listing
     * determined by the current listing details.</p>
     *
     * @return latitude/longitude object for the listing
     * determined by the current listing details.
     */
    public LatLng latLng() {
        return latLng;
    }

    /**
     * <p>Returns management company of the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return management company of the current listing details
     * or <code>null</code> if not applicable.
     */
    public ManagementCompany managementCompany() {
        return managementCompany;
    }

    /**
     * <p>Returns mls number for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return mls number for the current listing details
     * or <code>null</code> if not applicable.
     */
    public String mlsNumber() {
        return mlsNumber;
    }

    public int mlsOrgId() {
        return mlsOrgId;
    }

    /**
     * <p>Returns name of the current listing details or <code>null</code> if not applicable.</p>
     *
     * @return name of the current listing details or <code>null</code> if not applicable.
     */
    public String name() {
        return name;
    }

    /**
     * <p>Returns list with nearby apartments for the current listing details
     * or <code>null</code> if not applicable.</p>
     *
     * @return list with nearby apartments for the current listing details
     * or <code>null</code> if not applicable.
     */
    public List<Listing> nearbyApartments() {
        return nearbyApartments;
    }

    /**
     * <p>Returns other details for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return other details for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> otherDetails() {
        return otherDetails;
    }

    /**
     * <p>Returns list of photos for the current listing details.</p>
     *
     * @return list of photos for the current listing details.
     */
    public List<ListingPhoto> photos() {
        return photos;
    }

    /**
     * <p>Returns price for the current listing details or 0 if not applicable.</p>
     *
     * @return price for the current listing details or 0 if not applicable.
     */
    public int price() {
        return price;
    }

    /**
     * <p>Returns maximum price for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return maximum price for range based
     * listing details or the only value for single based listing details.
     */
    public int priceMax() {
        return priceMax;
    }

    /**
     * <p>Returns minimum price for range based
     * listing details or the only value for single based listing details.</p>
     *
     * @return minimum price for range based
     * listing details or the only value for single based listing details.
     */
    public int priceMin() {
        return priceMin;
    }

    /**
     * <p>Returns room dimensions for the current listing details
     * or an empty map if not applicable.</p>
     *
     * @return room dimensions for the current listing details
     * or an empty map if not applicable.
     */
    public LinkedHashMap<String, String> roomDimensions() {
        return roomDimensions;
    }

    /**
     * <p>Returns an {@link Uri} containing the shareable Url
     * for this listing details or <code>null</code>
     * if not applicable.</p>
     *
     * @return an {@link Uri} containing the shareable Url
     * for this listing details or <code>null</code>
     * if not applicable.
     */
    public Uri shareUrl() {
        return shareUrl;
    }

    /**
     * <p>Returns similar listings to current one.</p>
     *
     * @return similar listings to current one.
     */
    public List<Listing> similarListings() {
        return similarListings;
    }

    /**
     * <p>Returns square feet value for this listing details.</p>
     *
     * @return square feet value for this listing details.
     */
    public int sqFt() {
        return sqFt;
    }

    /**
     * <p>Returns maximum square feet value for this listing details.</p>
     *
     * @return maximum square feet value for this listing details.
     */
    public int sqFtMax() {
        return sqFtMax;
    }

    /**
     * <p>Returns minimum square feet value for this listing details.</p>
     *
     * @return minimum square feet value for this listing details.
     */
    public int sqFtMin() {
        return sqFtMin;
    }

    /**
     * <p>Returns state for current listing details.</p>
     *
     * @return state for current listing details.
     */
    public String state() {
        return state;
    }

    /**
     * <p>Returns an enum which indicates the type of this listing's details.</p>
     *
     * @return an enum which indicates the type of this listing's details.
     */
    public Type type() {
        return type;
    }

    /**
     * <p>Copies current listing details but replaces similar listings.</p>
     *
     * @return current listing details instance with assigned similar listings.
     */
    public ListingDetails withSimilarListings(List<Listing> similarListings) {
        // Only home details can be copied. An apartment throws because the copy below would drop
        // apartment-only fields such as name, the ranges, floor plans and nearby apartments.
        if (type != Type.HOME) {
            throw new RuntimeException("This supports home listings only.");
        }
        // This is a shallow copy: every list, map and nested model is shared with the original.
        // Only similarListings is replaced, and the original object is left unchanged.
        ListingDetails details = new ListingDetails();
        details.type = type;
        details.id = id;
        details.mlsNumber = mlsNumber;
        details.homeStatus = homeStatus;
        details.homeStatusLabel = homeStatusLabel;
        details.mlsOrgId = mlsOrgId;
        details.address = address;
        details.city = city;
        details.state = state;
        details.zipCode = zipCode;
        details.description = description;
        details.photos = photos;
        details.bookmarked = bookmarked;
        details.latLng = latLng;
        details.assignedSchools = assignedSchools;
        details.shareUrl = shareUrl;
        details.price = price;
        details.bedCount = bedCount;
        details.fullBathCount = fullBathCount;
        details.halfBathCount = halfBathCount;
        details.sqFt = sqFt;
        details.catsAllowedResId = catsAllowedResId;
        details.dogsAllowedResId = dogsAllowedResId;
        details.generalDetails = generalDetails;
        details.roomDimensions = roomDimensions;
        details.interiorFeatures = interiorFeatures;
        details.exteriorFeatures = exteriorFeatures;
        details.agent = agent;
        details.broker = broker;
        details.similarListings = similarListings;
        details.feesDetails = feesDetails;
        details.otherDetails = otherDetails;

        return details;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format. The Parcel constructor reads the same fields
        // in the same order, so adding, removing or moving a field means changing both places
        // together; otherwise every later field is read from the wrong position. Enums are written
        // as ordinals, with -1 for null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.description);
        // writeTypedList accepts null, and createTypedArrayList then returns null, so unset lists
        // survive the round trip as null rather than empty.
        dest.writeTypedList(this.photos);
        // Written as a single byte; the reader treats any non-zero value as true.
        dest.writeByte(this.bookmarked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.latLng, flags);
        dest.writeTypedList(this.assignedSchools);
        dest.writeParcelable(this.shareUrl, flags);
        dest.writeInt(this.catsAllowedResId);
        dest.writeInt(this.dogsAllowedResId);
        dest.writeTypedList(this.similarListings);
        dest.writeString(this.apartmentId);
        dest.writeString(this.name);
        dest.writeInt(this.priceMin);
        dest.writeInt(this.priceMax);
        dest.writeInt(this.bedsMin);
        dest.writeInt(this.bedsMax);
        dest.writeFloat(this.bathsMin);
        dest.writeFloat(this.bathsMax);
        dest.writeInt(this.sqFtMin);
        dest.writeInt(this.sqFtMax);
        dest.writeTypedList(this.floorPlansGroups);
        dest.writeTypedList(this.amenitiesGroups);
        // The maps go through Java serialization. A LinkedHashMap keeps its insertion order across
        // the parcel, and null comes back as null.
        dest.writeSerializable(this.feesDetails);
        dest.writeSerializable(this.otherDetails);
        dest.writeParcelable(this.managementCompany, flags);
        dest.writeTypedList(this.nearbyApartments);
        dest.writeInt(this.id);
        dest.writeString(this.mlsNumber);
        dest.writeInt(this.homeStatus == null ? -1 : this.homeStatus.ordinal());
        dest.writeString(this.homeStatusLabel);
        dest.writeInt(this.mlsOrgId);
        dest.writeInt(this.price);
        dest.writeInt(this.bedCount);
        dest.writeInt(this.fullBathCount);
        dest.writeInt(this.halfBathCount);
        dest.writeInt(this.sqFt);
        dest.writeSerializable(this.generalDetails);
        dest.writeSerializable(this.roomDimensions);
        dest.writeSerializable(this.interiorFeatures);
        dest.writeSerializable(this.exteriorFeatures);
        dest.writeParcelable(this.agent, flags);
        dest.writeParcelable(this.broker, flags);
    }

    /**
     * Returns zip code for the current listing details.
     *
     * @return zip code for the current listing details.
     */
    public String zipCode() {
        return zipCode;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    protected ListingDetails(Parcel in) {
        int tmpType = in.readInt();
        // -1 restores null. Any other value indexes values(), so reordering Type constants changes
        // what a stored ordinal means, and an out-of-range ordinal throws.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.description = in.readString();
        this.photos = in.createTypedArrayList(ListingPhoto.CREATOR);
        this.bookmarked = in.readByte() != 0;
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.assignedSchools = in.createTypedArrayList(School.CREATOR);
        this.shareUrl = in.readParcelable(Uri.class.getClassLoader());
        this.catsAllowedResId = in.readInt();
        this.dogsAllowedResId = in.readInt();
        this.similarListings = in.createTypedArrayList(Listing.CREATOR);
        this.apartmentId = in.readString();
        this.name = in.readString();
        this.priceMin = in.readInt();
        this.priceMax = in.readInt();
        this.bedsMin = in.readInt();
        this.bedsMax = in.readInt();
        this.bathsMin = in.readFloat();
        this.bathsMax = in.readFloat();
        this.sqFtMin = in.readInt();
        this.sqFtMax = in.readInt();
        this.floorPlansGroups = in.createTypedArrayList(FloorPlansGroup.CREATOR);
        this.amenitiesGroups = in.createTypedArrayList(AmenitiesGroup.CREATOR);
        // readSerializable returns Object. This unchecked cast relies on writeToParcel having
        // written a LinkedHashMap<String, String> or null at this position.
        this.feesDetails = (LinkedHashMap<String, String>) in.readSerializable();
        this.otherDetails = (LinkedHashMap<String, String>) in.readSerializable();
        this.managementCompany = in.readParcelable(ManagementCompany.class.getClassLoader());
        this.nearbyApartments = in.createTypedArrayList(Listing.CREATOR);
        this.id = in.readInt();
        this.mlsNumber = in.readString();
        int tmpHomeStatus = in.readInt();
        // Uses the same -1-for-null ordinal rule as type, so the order of HomeStatus constants
        // matters in the same way.
        this.homeStatus = tmpHomeStatus == -1 ? null : HomeStatus.values()[tmpHomeStatus];
        this.homeStatusLabel = in.readString();
        this.mlsOrgId = in.readInt();
        this.price = in.readInt();
        this.bedCount = in.readInt();
        this.fullBathCount = in.readInt();
        this.halfBathCount = in.readInt();
        this.sqFt = in.readInt();
        this.generalDetails = (LinkedHashMap<String, String>) in.readSerializable();
        this.roomDimensions = (LinkedHashMap<String, String>) in.readSerializable();
        this.interiorFeatures = (LinkedHashMap<String, String>) in.readSerializable();
        this.exteriorFeatures = (LinkedHashMap<String, String>) in.readSerializable();
        this.agent = in.readParcelable(Agent.class.getClassLoader());
        this.broker = in.readParcelable(Broker.class.getClassLoader());
    }
}
