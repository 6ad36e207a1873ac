/*
 * Builds and manages listing markers on a Google map. Each pin bitmap is made by inflating a
 * layout, filling in price and icon, and rendering it to a bitmap. Listings at the same
 * coordinates can be merged into ClusterListing pins, and larger groups are clustered by a
 * ClusterManager with a custom renderer. Markers are tagged with their Listing, which
 * setMarkerSelected and MarkerSelectionHandler later read to redraw the selected pin. Camera
 * helpers fit the view to listings or bounds, or fall back to a default center, and
 * showListingPreview shows a bottom-sheet card whose favorite toggle stays in sync with
 * FavoritesDataManager.
 */
package app.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.android.ViewScopeProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingClusterItem;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.grantland.widget.AutofitTextView;

import timber.log.Timber;

import util.StringUtils;

public abstract class MapUtils {

    /**
     * Camera target that moveToDefaultIfZero uses, at zoom 6, when the camera sits near 0,0.
     */
    private static LatLng defaultCenter = new LatLng(31.000000, -100.000000);

    /**
     * Adds a standalone marker and tags it with the listing, the same tag the cluster renderer
     * sets, so selection code can read it back.
     */
    public static void addListing(GoogleMap map, Listing listing) {
        MarkerOptions listingMarker = new MarkerOptions();
        configureMarkerOptions(listing, listingMarker);
        map.addMarker(listingMarker).setTag(listing);
    }

    /**
     * Pin for a ClusterListing built by clusterListings; it shows how many listings share that one
     * location.
     */
    static BitmapDescriptor createClusterIcon(ClusterListing listing) {
        FrameLayout icon = (FrameLayout) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.map_cluster_pin, null);

        AutofitTextView price = icon.findViewById(R.id.price);
        price.setText(String.valueOf(listing.listings().size()));

        return BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(icon));
    }

    /**
     * The count adds up real listings, so a merged same-location item counts every listing inside
     * it. Example: two plain items plus one ClusterListing of 4 show 6.
     */
    static BitmapDescriptor createClusterItemsIcon(Cluster<ListingClusterItem> cluster) {
        FrameLayout icon = (FrameLayout) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.map_cluster_pin_numbered, null);

        int count = 0;

        for (ClusterItem item : cluster.getItems()) {
            Listing listing = ((ListingClusterItem) item).listing();
            if (listing instanceof ClusterListing) {
                count += ((ClusterListing) listing).listings().size();
            } else {
                count++;
            }
        }

        AutofitTextView number = icon.findViewById(R.id.price);
        number.setText(String.valueOf(count));

        return BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(icon));
    }

    /**
     * Offsets the center by the distance toward north, east, south and west, so the resulting box
     * spans twice the distance on each axis.
     */
    public static LatLngBounds boundsAround(LatLng center, double distanceInMeters) {
        return new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(center, distanceInMeters, 0))
                .include(SphericalUtil.computeOffset(center, distanceInMeters, 90))
                .include(SphericalUtil.computeOffset(center, distanceInMeters, 180))
                .include(SphericalUtil.computeOffset(center, distanceInMeters, 270))
                .build();
    }

    /**
     * Marker taps on the map go to the cluster manager, which passes them on to the given
     * MarkerManager. Tapping a cluster zooms to fit its listings. Returning true marks the tap as
     * handled, so the map skips its default behavior.
     */
    public static ClusterManager createClusterManager(Context context, MapView mapView, GoogleMap map, MarkerManager customMarkerPinsIcon) {
        ClusterManager mClusterManager = new ClusterManager(context, map, customMarkerPinsIcon);

        map.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setRenderer(new ClusterRenderer(context, map, mClusterManager));
        mClusterManager.setOnClusterClickListener(clickedCluster -> {
            List<Listing> listings = new ArrayList<>();
            for (ListingClusterItem item : (Collection<ListingClusterItem>) clickedCluster.getItems()) {
                listings.add(item.listing());
            }
            zoomToListings(mapView, map, listings);
            return true;
        });

        return mClusterManager;
    }

    /**
     * Home types use the home pin layout and every other type the apartment layout. Apartments
     * show a compact min and max price on two lines, and others show "$" plus priceLabel. A new
     * bitmap is rendered on each call, so any change of state needs a newly built icon.
     */
    private static BitmapDescriptor createListingIcon(Listing listing, boolean selected) {
        BitmapDescriptor icon;
        int layout = listing.type() == Listing.TYPE.HOME ? R.layout.map_home_pin : R.layout.map_apartment_pin;
        ViewGroup container = (ViewGroup) LayoutInflater.from(MyApplication.getInstance()).inflate(layout, null, false);
        ImageView listingType = container.findViewById(R.id.type);
        AutofitTextView price = container.findViewById(R.id.price);

        listingType.setImageResource(getMarkerDrawableId(listing, selected));
        if (listing.type() == Listing.TYPE.APARTMENT) {
            price.setText(String.format(Locale.US, "$%s\n$%s", AppUtils.formatCompactNumber(listing.priceMin()), AppUtils.formatCompactNumber(listing.priceMax())));
        } else {
            price.setText(String.format("$%s", listing.priceLabel()));
        }

        icon = BitmapDescriptorFactory.fromBitmap(AppUtils.viewToBitmap(container));

        return icon;
    }

    /**
     * Builds a drawable name from type and state. For example, an apartment that is a favorite and
     * selected but not visited gives ic_map_pin_apartment_favored_focused. The suffixes must come
     * in the order visited, favored, focused to match the drawable names, and getIdentifier
     * returns 0 when no drawable matches.
     */
    private static int getMarkerDrawableId(Listing listing, boolean selected) {
        Context mContext = MyApplication.getInstance();

        int drawableId;
        StringBuilder markerDrawable = new StringBuilder();
        markerDrawable.append("ic_map_pin_");
        if (listing.type() == Listing.TYPE.APARTMENT) {
            markerDrawable.append("apartment");
        } else {
            markerDrawable.append("home");
        }

        if (FavoritesDataManager.getInstance().isListingVisited(listing)) {
            //Recently Visited Marker
            markerDrawable.append("_visited");
        }

        if (FavoritesDataManager.getInstance().isFavorite(listing)) {
            //Favorite Marker
            markerDrawable.append("_favored");
        }

        if (selected) {
            //Focused Marker
            markerDrawable.append("_focused");
        }

        drawableId = mContext.getResources().getIdentifier(markerDrawable.toString(), "drawable", mContext.getPackageName());
        return drawableId;
    }

    /**
     * Fits the bounds into the map view less 96dp of padding on each axis. The Mercator span
     * divided by π, and the longitude span divided by 360, give the fraction of the world each
     * axis covers. The smaller of the two zoom levels wins, capped at 19.
     */
    private static float computeZoom(MapView map, LatLngBounds world) {
        float density = map.getResources().getDisplayMetrics().density;

        int padding = AppUtils.dpToPx(96);
        int paddedWidth = map.getWidth() - padding;
        int paddedHeight = map.getHeight() - padding;

        double latFraction = (mercatorY(world.northeast.latitude) - mercatorY(world.southwest.latitude)) / Math.PI;
        double lngDiff = world.northeast.longitude - world.southwest.longitude;

        // A negative span means the bounds cross the 180° meridian. Example: southwest 170 and
        // northeast -170 give -340, and (-340 + 360) / 360 covers 20/360 of the world.
        double lngFraction = (lngDiff < 0) ? (lngDiff + 360) / 360 : (lngDiff / 360);

        // 256 * density is the world's width in pixels at zoom 0 on this screen.
        float latZoom = zoomLevel(paddedHeight, 256 * density, latFraction);
        float lngZoom = zoomLevel(paddedWidth, 256 * density, lngFraction);

        // When all points share one spot, the fraction is 0 and the level is infinite, so the cap
        // of 19 applies.
        return Math.min(Math.min(latZoom, lngZoom), 19.0f);
    }

    /**
     * Merges listings with equal latLng into one ClusterListing, placed where the first of them
     * stood, and removes the rest; the order is otherwise kept. Example: [A, B, C] with A and C at
     * the same point becomes [cluster(A, C), B]. Lookups rely on equals for LatLng and Listing,
     * and remove drops the first equal element.
     */
    public static List clusterListings(List<Listing> listings) {
        List<Listing> clustered = new ArrayList<>(listings);
        Map<LatLng, List<Listing>> listByLocation = new HashMap<>();
        for (Listing listing : listings) {
            List<Listing> holder;
            if (listByLocation.containsKey(listing.latLng())) {
                holder = new ArrayList<>(listByLocation.get(listing.latLng()));
            } else {
                holder = new ArrayList<>();
            }

            holder.add(listing);
            listByLocation.put(listing.latLng(), holder);
        }

        for (List<Listing> entry : listByLocation.values()) {
            if (entry.size() > 1) {
                ClusterListing mark = ClusterListing.build(entry);
                clustered.set(clustered.indexOf(entry.get(0)), mark);
                for (int i = 1; i < entry.size(); i++) {
                    clustered.remove(entry.get(i));
                }
            }
        }

        return clustered;
    }

    /**
     * Casting to int truncates toward zero, so any point with both coordinates strictly between -1
     * and 1 counts as zero, for example (0.5, -0.9).
     */
    public static boolean isZeroLatLng(LatLng latLng) {
        return (int) latLng.latitude == 0 && (int) latLng.longitude == 0;
    }

    public static void moveToBounds(GoogleMap map, LatLngBounds bounds) {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPx(48)));
    }

    /**
     * An empty list returns before LatLngBounds.Builder.build, which needs at least one point. The
     * current tilt and bearing are kept, the camera is centered on the bounds, and computeZoom
     * sets the level.
     */
    public static void zoomToListings(MapView mapView, GoogleMap map, List<Listing> listings) {
        if (listings.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (final Listing listing : listings) {
            builder.include(listing.latLng());
        }

        LatLngBounds bounds = builder.build();
        CameraPosition.Builder camera = new CameraPosition.Builder(map.getCameraPosition()).target(bounds.getCenter()).zoom(computeZoom(mapView, bounds));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(camera.build());

        map.animateCamera(cameraUpdate);
    }

    /**
     * Level z satisfies worldPx * 2^z * fraction = mapPx, so z = log2(mapPx / worldPx / fraction),
     * and dividing by LN2 turns the natural log into base 2. Example: 1000px, a 512px world and a
     * fraction of 0.01 give about 7.6.
     */
    private static float zoomLevel(float mapPx, float worldPx, double fraction) {
        final double LN2 = .693147180559945309417;
        return (float) (Math.log(mapPx / worldPx / fraction) / LN2);
    }

    /**
     * Returns half the Mercator y in radians, clamped to the range -π/2 to π/2, so the full world
     * height spans π. Latitude 0 gives 0.
     */
    private static double mercatorY(double lat) {
        final double PI = 3.14159265358979323846;
        double sinLat = Math.sin(lat * PI / 180.0);

        double radX2 = Math.log((sinLat + 1) / (1 - sinLat)) / 2;
        return Math.max(Math.min(radX2, PI), -PI) / 2;
    }

    /**
     * Logs a select_content event, then fills a bottom sheet. Clicking the card opens the details
     * screen, and the photo loads through toLowResUri. The price, name, type and address views
     * depend on the listing type. The caller's dismiss listener is attached before the sheet is
     * shown.
     */
    public static void showListingPreview(Context context, Listing listing, final DialogInterface.OnDismissListener dismissListener) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "map-listing-card");
        AnalyticsHelper.logEvent("select_content", bundle);

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        FrameLayout dialogContainer = (FrameLayout) dialog.getLayoutInflater().inflate(R.layout.map_listing_preview, null);
        dialogContainer.setOnClickListener(view -> openDetails(context, listing, view));

        Picasso.get()
           .load(ListingUtils.toLowResUri(listing.photo()))
           .centerCrop()
           .fit()
           .placeholder(R.drawable.listing_placeholder)
           .into((ImageView) dialogContainer.findViewById(R.id.image));

        TextView priceTextView = dialogContainer.findViewById(R.id.listing_price);
        priceTextView.setTypeface(TextStyles.getBoldTypeface());
        if (listing.type() == Listing.TYPE.APARTMENT) {
            String priceText = context.getResources().getString(R.string.map_preview_price_apartment, listing.priceMin(), listing.priceMax());
            SpannableString spannableText = new SpannableString(priceText);
            // Shrinks the first 27 characters of the formatted apartment price to 75% size;
            // setSpan needs the text to be at least that long.
            spannableText.setSpan(new RelativeSizeSpan(0.75f), 0, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTextView.setText(spannableText);
        } else {
            priceTextView.setText(context.getResources().getString(R.string.map_preview_price_home, listing.price()));
        }

        ImageView favoriteImageView = dialogContainer.findViewById(R.id.favorite);
        favoriteImageView.setOnClickListener(view -> onFavoriteClick(favoriteImageView, listing, view));
        // Subscribes each time the icon is attached, and AutoDispose ends that subscription when
        // the view detaches. While attached, the icon and its tag follow the stored favorite
        // state.
        favoriteImageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                FavoritesDataManager.getInstance()
                        .observeFavoriteState(listing)
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(ViewScopeProvider.from(favoriteImageView)))
                        .subscribe(favorite -> setIcon(favoriteImageView, favorite), Timber::e);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }

            private void setIcon(ImageView view, Boolean isFavorite) {
                MapUtils.setFavoriteState(view, isFavorite);
            }
        });

        TextView nameTextView = dialogContainer.findViewById(R.id.name);
        TextView typeTextView = dialogContainer.findViewById(R.id.listing_type);
        TextView addressTextView = dialogContainer.findViewById(R.id.address);

        nameTextView.setTypeface(TextStyles.getBoldTypeface());

        if (listing.type() == Listing.TYPE.APARTMENT) {
            nameTextView.setText(listing.name());
            nameTextView.setVisibility(View.VISIBLE);
            // The right-align rule is added for apartments and removed for other types, so the
            // type label's position is set in both cases.
            RelativeLayout.LayoutParams typeLayoutParams = (RelativeLayout.LayoutParams) typeTextView.getLayoutParams();
            typeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            typeTextView.setText(R.string.map_preview_apartments_type);
            addressTextView.setText(listing.fullAddress());
        } else {
            nameTextView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams typeLayoutParams = (RelativeLayout.LayoutParams) typeTextView.getLayoutParams();
            typeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            String type = StringUtils.capitalize(listing.propertyType());
            typeTextView.setText(type);
            addressTextView.setText(listing.fullAddress());
        }

        TextView featuresTextView = dialogContainer.findViewById(R.id.features);
        featuresTextView.setText(ListingUtils.describeListing(context, listing));

        dialog.setOnDismissListener(dismissListener);
        dialog.setContentView(dialogContainer);
        dialog.show();
    }

    private static void openDetails(Context context, Listing listing, View view) {
        context.startActivity(DetailsActivity.listingIntent(context, listing));
    }

    /**
     * Flips the icon at once, using the Boolean tag that setFavoriteState stores, then toggles the
     * stored favorite. The tag must already hold a value, which the favorite subscription sets
     * when it emits.
     */
    private static void onFavoriteClick(ImageView favoriteImageView, Listing listing, View view) {
        setFavoriteState(favoriteImageView, !((Boolean) favoriteImageView.getTag()));
        FavoritesDataManager.getInstance().toggleFavoriteListing(listing);
    }

    public static void moveToDefaultIfZero(GoogleMap map) {
        if (isZeroLatLng(map.getCameraPosition().target)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultCenter, 6.0f));
        }
    }

    /**
     * Replaces all items and re-clusters; the call to cluster() is what redraws the markers.
     */
    public static void setItems(ClusterManager clusterManager, List<Listing> listings) {
        List<ClusterItem> markers = new ArrayList<>(listings.size());
        for (Listing listing : listings) {
            markers.add(new ListingClusterItem(listing));
        }
        clusterManager.clearItems();
        clusterManager.addItems(markers);
        clusterManager.cluster();
    }

    /**
     * The tag keeps the current state so that onFavoriteClick can invert it.
     */
    static void setFavoriteState(ImageView favoriteImageView, boolean isFavorite) {
        favoriteImageView.setTag(isFavorite);
        if (isFavorite) {
            favoriteImageView.setImageResource(R.drawable.ic_recents_favorite_checked);
        } else {
            favoriteImageView.setImageResource(R.drawable.ic_recents_favorite);
        }
    }

    /**
     * Markers with no tag are ignored, and ClusterListing pins keep their count icon. Any other
     * tag must be a Listing, whose pin is rebuilt with the selected or plain look.
     */
    public static void setMarkerSelected(Marker listingMarker, boolean isSelected) {
        if (listingMarker.getTag() == null) {
            return;
        }

        if (!(listingMarker.getTag() instanceof ClusterListing)) {
            listingMarker.setIcon(createListingIcon((Listing) listingMarker.getTag(), isSelected));
        }
    }

    /**
     * Configure the marker options and set the position.
     */
    static void configureMarkerOptions(Listing listing, MarkerOptions markerOptions) {
        if (listing instanceof ClusterListing) {
            markerOptions.icon(createClusterIcon((ClusterListing) listing));
        } else {
            markerOptions.icon(createListingIcon(listing, false));
        }
        // The anchor (0.5, 0.2) puts the map point at the horizontal center, 20% down from the top
        // of the pin image. addListing and the cluster renderer both use this method.
        markerOptions.position(listing.latLng()).anchor(0.5f, 0.2f);
    }

    /**
     * Draws single items through configureMarkerOptions and groups with a summed-count icon. It
     * clusters only groups of at least five, and only while zoom is below 16.
     */
    private static class ClusterRenderer extends DefaultClusterRenderer {

        private final GoogleMap map;
        /**
         * Written on the main thread and read from other threads. It starts at 0, so clustering is
         * allowed until a zoom has been read.
         */
        private volatile float cachedZoom = 0;

        ClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
            super(context, map, clusterManager);
            this.map = map;

            this.setMinClusterSize(5);
        }

        @Override
        protected void onBeforeClusterItemRendered(final ClusterItem item, final MarkerOptions markerOptions) {
            ListingClusterItem listingItem = (ListingClusterItem) item;
            // The parent sets its defaults first, then configureMarkerOptions overrides the icon,
            // position and anchor.
            super.onBeforeClusterItemRendered(listingItem, markerOptions);
            configureMarkerOptions(listingItem.listing(), markerOptions);
        }

        @Override
        protected void onBeforeClusterRendered(final Cluster cluster, final MarkerOptions markerOptions) {
            super.onBeforeClusterRendered(cluster, markerOptions);

            markerOptions.icon(createClusterItemsIcon(cluster)).anchor(0.5f, 0.2f);
        }

        @Override
        protected void onClusterItemRendered(ClusterItem item, Marker marker) {
            ListingClusterItem listingItem = (ListingClusterItem) item;
            super.onClusterItemRendered(listingItem, marker);
            // setMarkerSelected and MarkerSelectionHandler read this Listing tag.
            marker.setTag(listingItem.listing());
        }

        @Override
        public void onClustersChanged(Set clusters) {
            // Called on the main thread before rendering, so the zoom is read here.
            currentZoom();
            super.onClustersChanged(clusters);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Example: a group of 7 at zoom 14 is drawn as a cluster, while the same group at zoom
            // 16, or a group of 4, is drawn as separate pins.
            return currentZoom() < 16.0f && cluster.getSize() >= getMinClusterSize();
        }

        // The camera may only be read on the main thread; elsewhere the last known zoom is used.
        private float currentZoom() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                cachedZoom = map.getCameraPosition().zoom;
            }
            return cachedZoom;
        }
    }
}
