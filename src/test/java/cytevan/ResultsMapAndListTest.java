/*
 * Robolectric tests that drive the results map and the results list inside one host fragment,
 * which searches through FavoritesDataManager and hands the answer to both children. Host gives a
 * frame with id framelayout and records the action mode the list starts, so a test can read its
 * title and menu. SearchHost stacks two containers, adds CyteVanFragment and ListingsFragment to
 * them with commitNow, and starts an unbounded search; the answer comes back on the main thread,
 * is copied into listings, which both children read through getListings, and both are told to
 * refresh. The search runs on an io thread, so tests poll with await, which sleeps and then
 * advances the main looper.
 */
package cytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.ClusterListing;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.ClusterListingsActivity;
import com.melrerex.rentals.ui.dashboard.listings.ListingsFragment;
import com.melrerex.rentals.ui.dashboard.listings.map.ListingsMapActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;
import base.BaseFragment;

/** The results map and the list multi-select, hosted the way SearchFragment hosts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class ResultsMapAndListTest {

    /** The dashboard's stand-in: an app activity that keeps the started action mode. */
    public static class Host extends BaseActivity {
        /**
         * Null until the first action mode starts; each new mode replaces it.
         */
        public ActionMode mode;

        @Override
        protected void onCreate(Bundle state) {
            // Set before super.onCreate so the theme is in force when the window's decor is built.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            // open() adds SearchHost to this id, and FavoritesPageTest adds its page here too.
            frame.setId(R.id.framelayout);
            setContentView(frame);
        }

        @Override
        public void onSupportActionModeStarted(ActionMode mode) {
            this.mode = mode;
        }
    }

    /** Searches the server like SearchFragment: the map area as map_tools_*, results to both children. */
    public static class SearchHost extends BaseFragment implements MapHost, ActionModeCallback {
        /**
         * Null until the first search answers; getListings hands it to both children, and tests
         * await it becoming non-null.
         */
        List<Listing> listings;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            // The map comes first and the list below it; height 0 with weight 1 gives each half of
            // the height.
            for (int id : new int[] {R.id.map_container, R.id.list_container}) {
                FrameLayout child = new FrameLayout(inflater.getContext());
                child.setId(id);
                root.addView(child, new LinearLayout.LayoutParams(-1, 0, 1));
            }
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            // commitNow makes the map fragment exist right away, so show() can find it by id.
            getChildFragmentManager().beginTransaction().add(R.id.map_container, new CyteVanFragment()).commitNow();
            ListingsFragment list = new ListingsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.list_container, list).commitNow();
            // Multi-select events from the list reach this fragment's ActionModeCallback methods.
            list.setActionListener(this);
            // Unbounded, so show() adds the duplicated unit.
            search(null);
        }

        /**
         * With null bounds the query is empty; otherwise it carries the four map_tools_* corner
         * values.
         */
        void search(LatLngBounds bounds) {
            Map<String, String> query = new HashMap<>();
            if (bounds != null) {
                // The north-west corner takes the northeast latitude and the southwest longitude;
                // the south-east corner takes the southwest latitude and the northeast longitude.
                query.put("map_tools_nwlat", String.valueOf(bounds.northeast.latitude));
                query.put("map_tools_nwlng", String.valueOf(bounds.southwest.longitude));
                query.put("map_tools_selat", String.valueOf(bounds.southwest.latitude));
                query.put("map_tools_selng", String.valueOf(bounds.northeast.longitude));
            }
            // The request runs on an io thread and the answer is delivered on the main thread,
            // where the fragments are touched; only the unbounded search adds the shared-address
            // copy.
            FavoritesDataManager.getInstance().searchApartmentsResults(query).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(results -> show(((SearchResults) results).listings(), bounds == null));
        }

        /**
         * Copies the results so the extra unit can be appended; sharedAddress needs at least one
         * result, or get(0) throws.
         */
        void show(List<Listing> results, boolean sharedAddress) {
            listings = new ArrayList<>(results);
            if (sharedAddress) {   // a second unit at the first listing's address
                // A parcel round-trip gives a separate Listing with the same fields, so both units
                // sit at one position.
                Parcel parcel = Parcel.obtain();
                listings.get(0).writeToParcel(parcel, 0);
                // Rewinds to the start so createFromParcel reads what was just written.
                parcel.setDataPosition(0);
                listings.add(Listing.CREATOR.createFromParcel(parcel));
            }
            ((CyteVanFragment) getChildFragmentManager().findFragmentById(R.id.map_container)).refreshListings(true);
            ((ListingsFragment) getChildFragmentManager().findFragmentById(R.id.list_container)).refreshAdapter(true);
        }

        /**
         * The map's "search this area" re-searches with the visible bounds; the label is not used.
         */
        @Override public void searchArea(LatLngBounds bounds, String label) { search(bounds); }
        @Override public boolean isLocationAllowed() { return false; }
        @Override public Rect getSlideRect() { return null; }
        @Override public Rect getMapPadding() { return new Rect(); }
        /**
         * Null until the first answer arrives.
         */
        @Override public List getListings() { return listings; }

        @Override
        public void registerFragment(Fragment fragment, ViewGroup container) {
            // Only the list gets a view added: a TextView placed in the container it passes.
            if (fragment instanceof ListingsFragment) {
                container.addView(new TextView(container.getContext()));
            }
        }

        /**
         * These callbacks do nothing, and onActionItemClicked returns false for every item; the
         * second test still expects the menu to start the map and share screens.
         */
        @Override public void onCreateActionMode(ActionMode mode, Menu menu) { }
        @Override public void onPrepareActionMode(ActionMode mode, Menu menu) { }
        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item, List requests) { return false; }
        @Override public void onDestroyActionMode(ActionMode mode) { }
    }

    /**
     * setup() takes Host through create, start and resume; commitNow builds SearchHost and its
     * children before returning, while the search is still pending.
     */
    private Host open() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.framelayout, new SearchHost()).commitNow();
        return host;
    }

    @Test
    public void mapShowsClustersSearchesTheAreaAndOpensClustersAndPreviews() {
        FavoritesDataManager.getInstance().loginUser("renter@example.com", "Password1", false).blockingGet();
        Host host = open();
        // The GoogleMap is fetched through getMapAsync, after a looper idle.
        GoogleMap map = map(host.findViewById(R.id.map_view));
        SearchHost search = (SearchHost) host.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // Results that came before the map was ready are shown without a zoom: the host's next update zooms.
        await(() -> search.listings != null);
        ((CyteVanFragment) search.getChildFragmentManager().findFragmentById(R.id.map_container)).refreshListings(true);
        // More than one marker shows the results have been drawn.
        await(() -> map.getMarkers().size() > 1);
        // Untagged markers count 0, cluster markers 2 and single listings 1, so shown is a lower
        // bound; for example 15 single markers and 2 clusters give 19.
        int shown = 0;
        for (Marker marker : map.getMarkers()) {
            shown += marker.getTag() == null ? 0 : marker.getTag() instanceof ClusterListing ? 2 : 1;
        }
        // Under 21 both ways means nearby listings were grouped rather than each given its own
        // marker.
        assertTrue("grouped markers stand for the rest", shown < 21 && map.getMarkers().size() < 21);

        // a drag shows "search this area"; it sends the visible bounds
        map.performDrag(CameraUpdateFactory.newLatLngZoom(new LatLng(30.265, -97.748), 16));
        // Two seconds of looper time let the camera move finish and the button appear.
        idle(Duration.ofSeconds(2));
        TextView button = host.findViewById(R.id.third_tab);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Read before the click so the query can be compared with what was on screen.
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        button.performClick();
        // A bounded answer carries no duplicate, and the smaller area should return fewer
        // listings.
        await(() -> search.listings.size() < 21);
        // The last query that the server in this JVM received.
        Map<String, String> query = TestMyApplication.server.lastSearchQuery();
        assertEquals(visible.northeast.latitude, Double.parseDouble(query.get("map_tools_nwlat")), 1e-6);
        assertEquals(visible.southwest.longitude, Double.parseDouble(query.get("map_tools_nwlng")), 1e-6);
        assertEquals(visible.southwest.latitude, Double.parseDouble(query.get("map_tools_selat")), 1e-6);

        // back to the first search: the shared address is one marker that opens its listings
        search.search(null);
        // 21 again means the unbounded answer, with its copy, is back.
        await(() -> search.listings.size() == 21);
        // At zoom 17 on the first listing, it and its copy at the same position show as one
        // ClusterListing marker.
        map.performDrag(CameraUpdateFactory.newLatLngZoom(search.listings.get(0).latLng(), 17));
        await(() -> marker(map, ClusterListing.class) != null);
        map.performMarkerClick(marker(map, ClusterListing.class));
        // Pops the intent, so the later getNextStartedActivity sees only the details screen.
        Intent cluster = shadowOf(host).getNextStartedActivity();
        assertEquals(ClusterListingsActivity.class.getName(), cluster.getComponent().getClassName());
        // The intent goes through parcelled(), so the screen reads its extras as they arrive from
        // another process.
        Activity clusterScreen = Robolectric.buildActivity(ClusterListingsActivity.class, parcelled(cluster)).setup().get();
        RecyclerView rows = clusterScreen.findViewById(R.id.recycler_view);
        // measure(0, 0) is UNSPECIFIED both ways; the layout then gives 480 by 2000, room enough
        // for both rows to be attached as children.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // The first listing and its copy.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, rows.getChildCount());
        assertEquals("2 listings", ((androidx.appcompat.widget.Toolbar) clusterScreen.findViewById(R.id.toolbar)).getTitle().toString());

        // a single listing's preview toggles its favourite and opens its details
        Marker single = null;
        // Keeps the last plain listing marker, skipping clusters and apartment A1004.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof Listing && !(marker.getTag() instanceof ClusterListing)
                    && !"A1004".equals(((Listing) marker.getTag()).apartmentId())) {
                single = marker;
            }
        }
        assertNotNull(single);
        Listing listing = (Listing) single.getTag();
        map.performMarkerClick(single);
        Dialog preview = ShadowDialog.getLatestDialog();
        View favorite = preview.findViewById(R.id.favorite);
        // The favourite view's tag is filled in asynchronously with its current Boolean state.
        await(() -> favorite.getTag() != null);
        boolean was = (Boolean) favorite.getTag();
        favorite.performClick();
        // Waits until the server's favourite set has flipped for this apartment.
        await(() -> TestMyApplication.server.favoriteApartments("renter@example.com").contains(listing.apartmentId()) != was);
        assertEquals(!was, favorite.getTag());
        // Restores the server state so other tests see the favourites unchanged.
        favorite.performClick();   // back as it was
        await(() -> TestMyApplication.server.favoriteApartments("renter@example.com").contains(listing.apartmentId()) == was);
        ((View) preview.findViewById(R.id.image).getParent().getParent()).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    /**
     * No login here; the list shows whatever the unbounded search returns.
     */
    @Test
    public void twoSelectedListingsOpenOnTheMapAndShare() {
        Host host = open();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 1);
        // A long click starts multi-select with the first row, and a click adds the second; the
        // mode title is the count.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        assertEquals("2", host.mode.getTitle().toString());

        // The map item starts ListingsMapActivity with the selection, which shows one marker per
        // selected listing.
        host.mode.getMenu().performIdentifierAction(R.id.map, 0);
        Intent onMap = shadowOf(host).getNextStartedActivity();
        assertEquals(ListingsMapActivity.class.getName(), onMap.getComponent().getClassName());
        Activity mapScreen = Robolectric.buildActivity(ListingsMapActivity.class, parcelled(onMap)).setup().get();
        GoogleMap map = map(mapScreen.findViewById(R.id.map_view));
        await(() -> map.getMarkers().size() == 2);

        // Selects the same two rows again before using the export item.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        host.mode.getMenu().performIdentifierAction(R.id.export, 0);
        // The share intent starts asynchronously, so the test waits for it before popping it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text doubles as the failure message, so a failing run prints it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("/s/"));
    }

    /** The intent as another process gets it: its extras written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, Listing extras could not be read back from the parcel.
        copy.setExtrasClassLoader(Listing.class.getClassLoader());
        return copy;
    }

    /**
     * Returns the first marker whose tag is an instance of the type, or null if none is; an
     * untagged marker never matches, because isInstance(null) is false.
     */
    private static Marker marker(GoogleMap map, Class<?> tag) {
        for (Marker marker : map.getMarkers()) {
            if (tag.isInstance(marker.getTag())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * A one-element array holds the result, since the lambda can't assign a local; it stays null
     * if the callback hasn't run after the idle.
     */
    private static GoogleMap map(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(Duration.ZERO);
        return map[0];
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Polls for up to 10 s of wall time. Each round sleeps 20 ms so io threads can work, then
     * advances the main looper 100 ms so their posted results are delivered; an expired deadline
     * fails the test with "timed out".
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(Duration.ofMillis(100));
        }
    }
}
