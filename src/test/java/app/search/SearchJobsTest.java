/*
 * Drives the search tab under Robolectric against the test server, which records every search
 * query as a map with a "_kind" entry. Each UI test saves onboarding-style filters, hosts a
 * SearchFragment in a plain AppCompatActivity, waits for the first listings, then works the
 * toolbar, spinners, map and child screens. It checks both the listings shown and the queries
 * recorded. Child screens are built by hand from the intent the fragment started, and their result
 * is handed back through receiveResult, so that order must be kept. The last tests call
 * SearchFilters.searchListings directly to check query building and merge order, and await pumps
 * the main looper until a condition holds or ten seconds pass.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.ListingUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.local.LocalPreferences;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.ui.base.LocationSettingsRequestActivity;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.search.filters.FiltersActivity;
import com.melrerex.rentals.ui.dashboard.search.filters.LocationSearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search results, filters, location search and locate me; then the search rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Southwest corner (30.1, -97.9) and northeast corner (30.45, -97.6). A query's north-west
     * corner takes the northeast latitude and the southwest longitude, so map_tools_nwlat is 30.45
     * and map_tools_nwlng is -97.9, as queryIsBuiltFromEveryFilterKind asserts.
     */
    private static final LatLngBounds AUSTIN = new LatLngBounds(new LatLng(30.1, -97.9), new LatLng(30.45, -97.6));

    /**
     * Set by openSearchTab together with search; view, text and findList read through search, so
     * they can only be called after openSearchTab.
     */
    private AppCompatActivity activity;
    private SearchFragment search;

    /** Filters as onboarding leaves them: a place and apartments plus single-family homes. */
    private static Map<String, Filter> onboardingFilters(Integer... types) {
        // Starts from whatever SearchFilters has stored and overwrites only location and property
        // type. The type values are selection indexes: the asserts tie 0 to the apartment search,
        // 1 to single_family homes and 2 to townhouse homes, and 0 alone sends no home search.
        Map<String, Filter> filters = SearchFilters.restoreFilters();
        filters.get("location").setLatLngBounds(AUSTIN);
        filters.get("location").setValue("Austin, Texas");
        filters.get("property_type").setSelectionValue(new ArrayList<>(Arrays.asList(types)));
        return filters;
    }

    /** The search tab as DashboardFragment places it: a SearchFragment in fragmentContainer. */
    private void openSearchTab() {
        // Saved before the fragment exists, so the search the fragment runs when it starts reads
        // these filters.
        SearchFilters.saveFilters(onboardingFilters(0, 1));
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because the AppCompat views in the layout need it when
        // they inflate.
        host.get().setTheme(R.style.AppTheme);
        activity = host.setup().get();
        activity.setContentView(R.layout.frame_root);
        search = new SearchFragment();
        // commitNow attaches the fragment synchronously, so requireView works at once; await then
        // pumps the looper until the first results arrive.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, search).commitNow();
        await(() -> search.getListings() != null);
    }

    private List<Listing> listings() {
        return search.getListings();
    }

    @Test
    public void savedFiltersShowResultsSortAndQuickPrice() {
        // The server's list keeps earlier queries, so taking the size first lets the slice below
        // hold only what opening the tab sent.
        int before = TestMyApplication.server.searchQueries().size();
        openSearchTab();
        List<Map<String, String>> sent = TestMyApplication.server.searchQueries();
        String query = sent.subList(before, sent.size()).toString();   // apartments and homes
        // Matches a substring of a map's toString, so the check depends on the order in which that
        // query map prints its entries.
        assertTrue(query, query.contains("_kind=apartments") && query.contains("ptype=single_family, sort=bldgsqft desc, _kind=homes"));
        List<Listing> shown = listings();
        assertTrue(shown.stream().anyMatch(l -> l.type() == Listing.TYPE.APARTMENT) && shown.stream().anyMatch(l -> l.type() == Listing.TYPE.HOME));
        RecyclerView list = findList();
        // findList returns null until the listings child fragment has built its views.
        if (list != null) {   // the list child, once it is built
            assertEquals(shown.size(), list.getAdapter().getItemCount());
        }
        // Sort index 0 is the default; it orders by square feet descending, which is "bldgsqft
        // desc" in the home query.
        assertTrue(isSorted(shown, ListingUtils.sqFtDescComparator));   // default "Largest Size"
        assertEquals(View.GONE, view(R.id.message_banner).getVisibility());   // all listings shown: no banner

        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_sort, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Price: Low to High", dialog.getListView().getAdapter().getItem(1));
        // Choosing item 1 must change the server sort (minrent for apartments, listprice asc for
        // homes) and re-sort the merged list; await waits for both.
        shadowOf(dialog.getListView()).performItemClick(1);
        await(() -> "minrent".equals(lastQuery("apartments").get("sort")) && isSorted(listings(), ListingUtils.priceAscComparator));
        assertEquals("listprice asc", lastQuery("homes").get("sort"));

        int all = listings().size();
        ((Spinner) view(R.id.price_min_spinner)).setSelection(9);   // $3,000
        await(() -> "3000".equals(TestMyApplication.server.lastSearchQuery().get("price_min")) && listings().size() < all);
        // Apartments carry a rent range and pass when their top rent reaches the minimum; homes
        // have one price. For example, an apartment at 2,800–3,100 stays, and a home at 2,900 is
        // dropped.
        assertTrue(listings().stream().allMatch(l -> l.type() == Listing.TYPE.APARTMENT ? l.priceMax() >= 3000 : l.price() >= 3000));

        // Detaching and re-attaching stands in for a tab switch; the count of 2 shows re-attaching
        // does not add a second map or list fragment.
        activity.getSupportFragmentManager().beginTransaction().detach(search).commitNow();   // another tab
        activity.getSupportFragmentManager().beginTransaction().attach(search).commitNow();
        assertEquals(2, search.getChildFragmentManager().getFragments().size());   // map and list, once each
    }

    @Test
    public void mapZoomsToTheResultsOnTheFirstSwitchAndBarsCoverOnlyTheFilterStrip() {
        FavoritesDataManager.getInstance().setSearchTabHintShown(true);   // the first-run tooltip was seen
        openSearchTab();
        idle();
        View filterBar = view(R.id.filter_bar);
        // A height above zero shows the layout has run, so the window positions compared below are
        // real.
        assertTrue(filterBar.getHeight() > 0);
        RecyclerView list = findList();
        await(() -> list.getChildCount() > 0);
        // Window coordinates: with the bar's top at 100 and a height of 56, the first card must
        // start at 156 or lower.
        assertTrue("the first card starts below the filter bar", top(list.getChildAt(0)) >= top(filterBar) + filterBar.getHeight());

        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_map, 0);
        // A one-element array lets the callback store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(R.id.map_view)).getMapAsync(m -> map[0] = m);
        // zoomed in from the default camera (zoom 6) to a region that holds every result
        await(() -> map[0] != null && map[0].getCameraPosition().zoom > 6
                && listings().stream().allMatch(l -> map[0].getProjection().getVisibleRegion().latLngBounds.contains(l.latLng())));

        // a drag shows "search this area", and a tap at its centre reaches it
        map[0].performDrag(CameraUpdateFactory.newLatLngZoom(listings().get(0).latLng(), 15));
        // idleFor advances the looper clock by two seconds, so work posted with a delay after the
        // drag runs before the button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // third_tab is the "search this area" button that the drag reveals.
        View button = view(R.id.third_tab);
        assertEquals(View.VISIBLE, button.getVisibility());
        int searches = TestMyApplication.server.searchQueries().size();
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The tap goes through the decor view at the button's centre, so it only reaches the
        // button if no other view takes the touch at that point.
        tap(at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
        await(() -> TestMyApplication.server.searchQueries().size() > searches);
        // A bounds key in the new query shows the search used the visible map area.
        assertTrue(TestMyApplication.server.lastSearchQuery().containsKey("map_tools_nwlat"));
        // Null means the tap opened no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Gives the y position within the window, so views in different parents can be compared.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Sends a down and an up 50 ms apart at the same point through the decor view, so normal
     * hit-testing picks the target; idle then runs the click handling posted by the up event.
     */
    private void tap(float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void filtersScreenSetsResetsAndApplies() {
        openSearchTab();
        // The button starts FiltersActivity for a result; Robolectric records the request without
        // launching it, so the test builds the screen from that intent.
        view(R.id.filters_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
        Spinner minPrice = filters.findViewById(R.id.spinner_second);
        View maxPrice = filters.findViewById(R.id.spinner_first);
        // spinner_second is the minimum and must lie wholly left of spinner_first; a right edge
        // above zero shows it was laid out.
        assertTrue(minPrice.getRight() > 0 && minPrice.getRight() <= maxPrice.getLeft());   // minimum on the left
        minPrice.setSelection(3);
        checkBox(filters, R.id.option_six).performClick();   // pets
        // The summary view acts as reset: it clears the minimum spinner and the pets box.
        filters.findViewById(R.id.summary).performClick();   // reset
        assertEquals(0, minPrice.getSelectedItemPosition());
        assertFalse(((android.widget.CheckBox) filters.findViewById(R.id.option_six)).isChecked());
        checkBox(filters, R.id.option_one).performClick();   // pool
        filters.findViewById(R.id.apply_button).performClick();
        assertTrue(filters.isFinishing());
        // The original request intent is passed back with the result so the host pairs it with the
        // request it made.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // One Pool filter yields features=Pool for apartments and pool=1 for homes; pets staying
        // null shows the reset held.
        await(() -> "Pool".equals(lastQuery("apartments").get("features")) && "1".equals(lastQuery("homes").get("pool")));
        assertNull(lastQuery("apartments").get("pets"));
    }

    @Test
    public void locationSearchShowsCommunitiesCompaniesAndPlaces() {
        openSearchTab();
        LocationSearchActivity screen = openLocationSearch();
        RecyclerView results = screen.findViewById(R.id.list);
        List<String> rows = rows(results);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Riverside Flats", "Riverbend Management", "Riverside, Austin")));
        row(results, "Riverside Flats").performClick();   // a community opens its details
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The community row passes its listing as the LISTING extra, here apartment A1004.
        assertEquals("A1004", ((Listing) details.getParcelableExtra("LISTING")).apartmentId());

        // A company row finishes the screen with a result instead of opening details; deliver
        // hands it to the host, which searches by management and shows the banner.
        row(results, "Riverbend Management").performClick();   // a company searches its listings
        deliver(screen);
        await(() -> "Riverbend Management".equals(lastQuery("apartments").get("management")));
        assertEquals("Showing listings managed by Riverbend Management", text(R.id.message_banner));

        screen = openLocationSearch();
        // A fresh screen is opened because the previous one has finished.
        row(screen.findViewById(R.id.list), "Riverside, Austin").performClick();   // a place searches there
        deliver(screen);
        await(() -> lastQuery("homes").containsKey("map_tools_nwlat") && text(R.id.location_text).startsWith("Riverside"));
        double north = Double.parseDouble(lastQuery("homes").get("map_tools_nwlat"));
        // The place's north edge must fall between 30.2 and 30.5.
        assertTrue(north > 30.2 && north < 30.5);
    }

    @Test
    public void locateMeSearchesAroundTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the tab opens, so the locate button goes straight to the
        // location-settings check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openSearchTab();
        view(R.id.locate_button).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocationSettingsRequestActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen finishes on its own; whatever result code it sets is handed back to
        // the host unchanged.
        LocationSettingsRequestActivity check = Robolectric.buildActivity(LocationSettingsRequestActivity.class, settings).setup().get();
        await(check::isFinishing);
        shadowOf(activity).receiveResult(settings, shadowOf(check).getResultCode(), null);
        idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2672);
        fix.setLongitude(-97.7431);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix at 30.2672, -97.7431 reaches the fragment through the shadow
        // LocationManager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        await(() -> text(R.id.location_text).equals("Current Location"));
        await(() -> lastQuery("apartments").containsKey("map_tools_nwlat"));
        Map<String, String> query = lastQuery("apartments");
        double north = Double.parseDouble(query.get("map_tools_nwlat")), south = Double.parseDouble(query.get("map_tools_selat"));
        // The search box must contain the fix and span less than 0.05 degrees of latitude, e.g.
        // north 30.28 and south 30.25.
        assertTrue(query.toString(), north > 30.2672 && south < 30.2672 && north - south < 0.05);
        assertTrue(search.isLocationAllowed());
    }

    @Test
    public void queryIsBuiltFromEveryFilterKind() {
        // Types 0 and 2 give an apartment search and a townhouse home search.
        Map<String, Filter> filters = onboardingFilters(0, 2);
        // Range index 3 is sent as price_min 1000 to the apartments.
        filters.get("price_min").setRangeValue(3);
        filters.get("bedrooms").setMinValue("1");
        filters.get("bedrooms").setMaxValue("2");
        filters.get("pets").setChecked(true);
        // Controlled access becomes GatedEntrance in the apartment features and gated=1 for homes.
        filters.get("controlled_access").setChecked(true);
        // Amenity index 0 is joined after GatedEntrance, giving "GatedEntrance,WasherDryer".
        filters.get("apartment_amenities").setSelectionValue(Arrays.asList(0));
        // Lease index 2 is sent as lease_term 12 to homes only; the apartment query gets no lease
        // term.
        filters.get("lease_terms").setRangeValue(2);
        filters.get("furnished").setChecked(true);
        filters.get("sort").setRangeValue(3);
        // blockingGet waits until the search completes, so the queries are recorded before
        // lastQuery reads them.
        SearchFilters.searchListings(filters).blockingGet();
        Map<String, String> apartments = lastQuery("apartments"), homes = lastQuery("homes");
        assertEquals("30.45", apartments.get("map_tools_nwlat"));
        assertEquals("-97.9", apartments.get("map_tools_nwlng"));
        assertEquals("1000", apartments.get("price_min"));
        assertEquals("1", apartments.get("beds_min"));
        assertEquals("2", homes.get("beds_max"));
        assertEquals("1", apartments.get("pets"));
        // The same pets box sends 1 to apartments but "Yes,Case By Case" to homes.
        assertEquals("Yes,Case By Case", homes.get("pets"));
        assertEquals("GatedEntrance,WasherDryer", apartments.get("features"));
        assertEquals("1", homes.get("gated"));
        assertEquals("townhouse", homes.get("ptype"));
        assertEquals("12", homes.get("lease_term"));
        assertEquals("1", homes.get("furnished"));
        assertNull(apartments.get("lease_term"));
        assertEquals("maxrent", apartments.get("sort"));
        assertEquals("listprice desc", homes.get("sort"));
    }

    @Test
    public void apartmentsAndHomesMergeInTheSameOrderTheServerSorts() {
        // Index i of orders and homeSorts matches sort value i, so each pass checks the server
        // order and the merged order for the same choice.
        Comparator[] orders = {ListingUtils.sqFtDescComparator, ListingUtils.priceAscComparator,
                ListingUtils.sqFtAscComparator, ListingUtils.priceDescComparator};
        String[] homeSorts = {"bldgsqft desc", "listprice asc", "bldgsqft asc", "listprice desc"};
        Map<String, Filter> filters = onboardingFilters(0, 1);
        // Each pass needs both kinds in the result, so a correct order cannot come from one kind
        // alone.
        for (int i = 0; i < 4; i++) {
            filters.get("sort").setRangeValue(i);
            SearchResults results = SearchFilters.searchListings(filters).blockingGet();
            assertEquals(homeSorts[i], lastQuery("homes").get("sort"));
            assertTrue(isSorted(results.listings(), orders[i]));
            long homes = results.listings().stream().filter(l -> l.type() == Listing.TYPE.HOME).count();
            assertTrue(homes > 0 && homes < results.listings().size());
            // total must equal the merged count, with nothing left out.
            assertEquals(results.listings().size(), results.total());
        }
        // Apartments alone must send exactly one query.
        filters.get("property_type").setSelectionValue(new ArrayList<>(Arrays.asList(0)));
        int before = TestMyApplication.server.searchQueries().size();
        SearchResults apartmentsOnly = SearchFilters.searchListings(filters).blockingGet();
        assertEquals(before + 1, TestMyApplication.server.searchQueries().size());   // no home search
        assertTrue(apartmentsOnly.listings().stream().allMatch(l -> l.type() == Listing.TYPE.APARTMENT));
    }

    @Test
    public void priceSpinnersKeepMinAtOrBelowMax() {
        openSearchTab();
        Spinner min = (Spinner) view(R.id.price_min_spinner), max = (Spinner) view(R.id.price_max_spinner);
        // Each selection is awaited until the server sees it, so the spinner listeners have run
        // before the next change.
        max.setSelection(3);   // $1,000
        await(() -> "1000".equals(TestMyApplication.server.lastSearchQuery().get("price_max")));
        min.setSelection(5);   // $1,500 is above the max: the max goes back to "No Max"
        await(() -> "1500".equals(TestMyApplication.server.lastSearchQuery().get("price_min")));
        assertEquals(0, max.getSelectedItemPosition());
        assertNull(TestMyApplication.server.lastSearchQuery().get("price_max"));
        max.setSelection(2);   // $750 is below the min: the min goes back to "No Min"
        await(() -> "750".equals(TestMyApplication.server.lastSearchQuery().get("price_max")));
        assertEquals(0, min.getSelectedItemPosition());
        assertNull(TestMyApplication.server.lastSearchQuery().get("price_min"));
        idle();
        // restoreFilters after idle reads what was saved: price_min back at 0, price_max at index
        // 2.
        assertEquals(0, SearchFilters.restoreFilters().get("price_min").getRangeValue());
        assertEquals(2, SearchFilters.restoreFilters().get("price_max").getRangeValue());
    }

    /**
     * Clicks the location text, builds the search screen from the request intent, waits for the
     * cached lists, types "Riv" and waits for the three kinds of rows.
     */
    private LocationSearchActivity openLocationSearch() {
        view(R.id.location_text).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocationSearchActivity screen = Robolectric.buildActivity(LocationSearchActivity.class, intent).setup().get();
        // The screen matches typed text against the communities and companies it loads on start (cached
        // in prefs), once: the user types after they have arrived.
        LocalPreferences prefs = new LocalPreferences(RuntimeEnvironment.getApplication());
        await(() -> prefs.observeApartmentCommunities().blockingFirst().object() != null
                && prefs.observeManagementCompanies().blockingFirst().object() != null);
        ((EditText) screen.findViewById(R.id.title_text)).setText("Riv");
        RecyclerView results = screen.findViewById(R.id.list);
        await(() -> rows(results).containsAll(Arrays.asList("Riverside Flats", "Riverbend Management", "Riverside, Austin")));
        // Kept so that deliver returns the result against the request that opened this screen.
        lastOpened = intent;
        return screen;
    }

    /**
     * Holds only the most recent request, so each screen must be delivered before the next one is
     * opened.
     */
    private Intent lastOpened;

    /**
     * Asserts that the screen has finished, then forwards its result code and result intent to the
     * host.
     */
    private void deliver(Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(lastOpened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * A measure and a fixed 1000×4000 layout make the RecyclerView bind its rows; each row's first
     * child is read as its label, and every row must fit in that height, or the holder lookup
     * returns null.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, String label) {
        // A missing label gives index -1, for which no holder exists, so itemView throws.
        return list.findViewHolderForAdapterPosition(rows(list).indexOf(label)).itemView;
    }

    private static View checkBox(Activity a, int id) {
        return a.findViewById(id);
    }

    private RecyclerView findList() {
        View frame = view(R.id.fragListings);
        // The frame is absent until the listings child has inflated, in which case null is
        // returned.
        return frame == null ? null : find(frame);
    }

    /**
     * Depth-first search of the view tree; returns the first RecyclerView met, or null.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * True when no neighbour pair is out of order; equal pairs pass, and an empty or one-item list
     * counts as sorted.
     */
    private static boolean isSorted(List<Listing> listings, Comparator<Listing> order) {
        for (int i = 1; i < listings.size(); i++) {
            if (order.compare(listings.get(i - 1), listings.get(i)) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans newest first for the given _kind; with no match it returns an empty map, so get yields
     * null instead of throwing.
     */
    private static Map<String, String> lastQuery(String kind) {
        List<Map<String, String>> all = TestMyApplication.server.searchQueries();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (kind.equals(all.get(i).get("_kind"))) {
                return all.get(i);
            }
        }
        return Map.of();
    }

    private View view(int id) {
        // Looks only inside the fragment's view, not in the child screens.
        return search.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each pass idles the looper first, so posted work runs, then checks the condition. It sleeps
     * 20 ms of wall time so background work can progress, and fails "timed out" after 10 seconds.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
