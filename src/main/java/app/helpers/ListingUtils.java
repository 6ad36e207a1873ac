/*
 * Turns Listing and ListingDetails models into display text, sort orders, ids and photo URIs.
 * Apartments are described by bed, bath and square-foot ranges, and other types by single counts,
 * with the parts joined by a bullet string resource. Comparators sort by price or area, using the
 * range minimum for apartments. toLowResUri swaps a photo URI to a low-resolution variant when
 * Wi-Fi is not connected.
 */
package app.helpers;

import android.content.Context;
import android.net.Uri;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;

import java.text.DecimalFormat;
import java.util.Comparator;

import util.StringUtils;

public abstract class ListingUtils {

    /**
     * Apartments are compared by priceMin or sqFtMin and all other types by price or sqFt, so a
     * mixed list sorts on those values side by side.
     */
    public static Comparator<Listing> priceAscComparator = (listing1, listing2) -> comparePrice(listing1, listing2);
    public static Comparator<Listing> priceDescComparator = (listing1, listing2) -> comparePriceDesc(listing1, listing2);
    public static Comparator<Listing> sqFtAscComparator = (listing1, listing2) -> compareSqFt(listing1, listing2);
    public static Comparator<Listing> sqFtDescComparator = (listing1, listing2) -> compareSqFtDesc(listing1, listing2);

    /**
     * The "#.#" pattern keeps at most one decimal and drops a trailing .0, so 2.0 gives "2" and
     * 1.5 gives "1.5". Equal bounds give one plural string, using quantity 1 only for exactly 1.0
     * and quantity 0 otherwise. Different bounds use the range format.
     */
    private static String formatBaths(Context context, float minBaths, float maxBaths) {
        StringBuilder bathroomsBuilder = new StringBuilder();
        DecimalFormat bathFormat = new DecimalFormat("#.#");
        if (minBaths == maxBaths) {
            bathroomsBuilder.append(context.getResources().getQuantityString(R.plurals.features_baths, maxBaths == 1.0f ? 1 : 0, bathFormat.format(maxBaths)));
        } else {
            bathroomsBuilder.append(context.getString(R.string.bathrooms_range_format, bathFormat.format(minBaths), bathFormat.format(maxBaths)));
        }
        return bathroomsBuilder.toString();
    }

    /**
     * When both bounds are zero, the result is only the studio text. Otherwise the text starts
     * with the studio text if minBeds is 0, or with the number itself. It then ends with the
     * plural suffix alone when min equals max, or with the range separator, maxBeds and the
     * suffix. Example: 0 and 2 give studio text, separator, "2" and the suffix; 3 and 3 give "3"
     * and the suffix. The suffix quantity is always maxBeds.
     */
    private static String formatBedRange(Context context, int minBeds, int maxBeds) {
        StringBuilder bedroomsBuilder = new StringBuilder();
        if (minBeds == 0 && maxBeds == 0) {
            bedroomsBuilder.append(context.getString(R.string.features_studio_range));
        } else {
            if (minBeds == 0) {
                bedroomsBuilder.append(context.getString(R.string.features_studio_range));
            } else {
                bedroomsBuilder.append(String.valueOf(minBeds));
            }
            if (minBeds == maxBeds) {
                bedroomsBuilder.append(context.getResources().getQuantityString(R.plurals.features_beds_suffix, maxBeds));
            } else {
                bedroomsBuilder.append(context.getString(R.string.number_range_format));
                bedroomsBuilder.append(maxBeds);
                bedroomsBuilder.append(context.getResources().getQuantityString(R.plurals.features_beds_suffix, maxBeds));
            }
        }
        return bedroomsBuilder.toString();
    }

    /**
     * Apartments always get beds and baths joined by the bullet. Square feet are added only when
     * both bounds are above zero, as one value when they match or as a range. Other types add each
     * part only when its count is above zero, and put the bullet in only when text already comes
     * before it.
     */
    public static String describeListing(Context context, Listing listing) {
        StringBuilder details = new StringBuilder();
        if (listing.type() == Listing.TYPE.APARTMENT) {
            details.append(formatBedRange(context, listing.bedsMin(), listing.bedsMax()));
            details.append(context.getString(R.string.bullet_format));
            details.append(formatBaths(context, listing.bathsMin(), listing.bathsMax()));
            if (listing.sqFtMin() > 0 && listing.sqFtMax() > 0) {
                details.append(context.getString(R.string.bullet_format));
                if (listing.sqFtMin() == listing.sqFtMax()) {
                    details.append(context.getString(R.string.features_sqft, listing.sqFtMin()));
                } else {
                    details.append(context.getString(R.string.features_sqft_range_format, listing.sqFtMin(), listing.sqFtMax()));
                }
            }
        } else {
            if (listing.bedCount() > 0) {
                details.append(context.getResources().getQuantityString(R.plurals.features_beds, listing.bedCount(), listing.bedCount()));
            }
            if (listing.fullBathCount() > 0) {
                if (details.length() > 0) {
                    details.append(context.getString(R.string.bullet_format));
                }
                details.append(context.getResources().getQuantityString(R.plurals.features_full_baths, listing.fullBathCount(), listing.fullBathCount()));

                // Half baths are appended straight after the full-bath text with no bullet, and
                // only when there is at least one full bath.
                if (listing.halfBathCount() > 0) {
                    details.append(context.getResources().getString(R.string.features_half_baths, listing.halfBathCount()));
                }
            }

            if (listing.sqFt() > 0) {
                if (details.length() > 0) {
                    details.append(context.getString(R.string.bullet_format));
                }
                details.append(context.getString(R.string.features_sqft, listing.sqFt()));
            }
        }

        return details.toString();
    }

    /**
     * Applies the same rules as describeListing to the ListingDetails model and its Type enum.
     */
    public static String describeDetails(Context context, ListingDetails listing) {
        StringBuilder details = new StringBuilder();
        if (listing.type() == ListingDetails.Type.APARTMENT) {
            details.append(formatBedRange(context, listing.bedsMin(), listing.bedsMax()));
            details.append(context.getString(R.string.bullet_format));
            details.append(formatBaths(context, listing.bathsMin(), listing.bathsMax()));
            if (listing.sqFtMin() > 0 && listing.sqFtMax() > 0) {
                details.append(context.getString(R.string.bullet_format));
                if (listing.sqFtMin() == listing.sqFtMax()) {
                    details.append(context.getString(R.string.features_sqft, listing.sqFtMin()));
                } else {
                    details.append(context.getString(R.string.features_sqft_range_format, listing.sqFtMin(), listing.sqFtMax()));
                }
            }
        } else {
            if (listing.bedCount() > 0) {
                details.append(context.getResources().getQuantityString(R.plurals.features_beds, listing.bedCount(), listing.bedCount()));
            }
            if (listing.fullBathCount() > 0) {
                if (details.length() > 0) {
                    details.append(context.getString(R.string.bullet_format));
                }
                details.append(context.getResources().getQuantityString(R.plurals.features_full_baths, listing.fullBathCount(), listing.fullBathCount()));

                if (listing.halfBathCount() > 0) {
                    details.append(context.getResources().getString(R.string.features_half_baths, listing.halfBathCount()));
                }
            }

            if (listing.sqFt() > 0) {
                if (details.length() > 0) {
                    details.append(context.getString(R.string.bullet_format));
                }
                details.append(context.getString(R.string.features_sqft, listing.sqFt()));
            }
        }

        return details.toString();
    }

    /**
     * Apartments are identified by apartmentId and every other type by mlsNumber.
     */
    public static String getListingId(Listing listing) {
        return listing.type() == Listing.TYPE.APARTMENT ? listing.apartmentId() : listing.mlsNumber();
    }

    public static String getDetailsId(ListingDetails details) {
        return details.type() == ListingDetails.Type.APARTMENT ? details.apartmentId() : details.mlsNumber();
    }

    private static int comparePrice(Listing listing1, Listing listing2) {
        return Integer.compare(listing1.type() == Listing.TYPE.APARTMENT ? listing1.priceMin() : listing1.price(), listing2.type() == Listing.TYPE.APARTMENT ? listing2.priceMin() : listing2.price());
    }

    /**
     * Integer.compare returns -1, 0 or 1, so multiplying by -1 reverses the order with no risk of
     * overflow.
     */
    private static int comparePriceDesc(Listing listing1, Listing listing2) {
        return Integer.compare(listing1.type() == Listing.TYPE.APARTMENT ? listing1.priceMin() : listing1.price(), listing2.type() == Listing.TYPE.APARTMENT ? listing2.priceMin() : listing2.price()) * -1;
    }

    private static int compareSqFt(Listing listing1, Listing listing2) {
        return Integer.compare(listing1.type() == Listing.TYPE.APARTMENT ? listing1.sqFtMin() : listing1.sqFt(), listing2.type() == Listing.TYPE.APARTMENT ? listing2.sqFtMin() : listing2.sqFt());
    }

    private static int compareSqFtDesc(Listing listing1, Listing listing2) {
        return Integer.compare(listing1.type() == Listing.TYPE.APARTMENT ? listing1.sqFtMin() : listing1.sqFt(), listing2.type() == Listing.TYPE.APARTMENT ? listing2.sqFtMin() : listing2.sqFt()) * -1;
    }

    /**
     * On Wi-Fi the input comes back as it is, null included. Otherwise, for example, a path
     * /photos/hr123.jpg becomes /photos/lr123.jpg, and any other URI, including null, is returned
     * unchanged.
     */
    public static Uri toLowResUri(Uri hiResUri) {
        if (AppUtils.isWifiConnected()) {
            return hiResUri;
        }
        // Only when the last segment starts with "hr" is that leading "hr" changed to "lr".
        // buildUpon keeps scheme, host and query.
        if (hiResUri != null && StringUtils.startsWith(hiResUri.getLastPathSegment(), "hr")) {
            String pathWithMediaToken = hiResUri.getPath();

            // lastIndexOf finds where the final segment starts within the path, and adding 2 skips
            // its "hr" prefix.
            int segmentStart = pathWithMediaToken.lastIndexOf(hiResUri.getLastPathSegment());
            String pathWithLowResToken = pathWithMediaToken.substring(0, segmentStart) + "lr" + pathWithMediaToken.substring(segmentStart + 2);
            return hiResUri.buildUpon().path(pathWithLowResToken).build();
        }
        return hiResUri;
    }
}
