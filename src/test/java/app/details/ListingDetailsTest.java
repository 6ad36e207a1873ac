/*
 * Tests open DetailsActivity with listingIntent for an apartment or a home listing, wait for the
 * page to load, and drive it through toolbar menu items, buttons and sheet dialogs. Each action
 * that starts an activity is followed by next, which takes the oldest queued intent, so checks
 * must read intents in the order the actions ran. allowMapsAndDialer registers fake map and dialer
 * activities so geo, street-view and tel intents have a target. texts flattens a page into one
 * string for contains checks. await alternates looper idles with short sleeps until a condition
 * holds or 10 seconds pass.
 */
package app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.details.ContactActivity;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Listing details and listing location, opened as the results list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailsTest {

    /**
     * Fixtures built with the model's own factories. The tests check only their name or street,
     * the home's price text and the coordinates against the screen and the started intents.
     */
    private static final Listing APARTMENT = Listing.buildListingForApartment(1001, "A1001", "Barton Creek Lofts",
            "407 Congress Ave", "Austin", "TX", "78701", 850, 1295, null, false, new LatLng(30.26518, -97.74859),
            0, 1, 1f, 1f, 514, 714);
    private static final Listing HOME = Listing.buildListingForHome(5001, "3105001", "2315 Guadalupe St", "Austin",
            "TX", "78701", 3250, "$3,250", null, false, new LatLng(30.2744, -97.73601), 3, 0, 2, 1926,
            "single_family", "Active");

    @Test
    public void apartmentPageShowsServerDataAndOpensMapActions() {
        // The apartment page must show its name, street and floor-plan section from the server
        // data while the price view stays GONE.
        Activity activity = open(APARTMENT);
        String page = texts(activity.findViewById(R.id.content_layout));
        assertTrue(page, page.contains("Barton Creek Lofts") && page.contains("407 Congress Ave"));
        assertTrue(page, page.contains("offers 2 floor plans") && page.contains("S1") && page.contains("Apartment data"));
        assertEquals(View.GONE, activity.findViewById(R.id.price).getVisibility());
        // Fake handlers are registered before any map or call action so the started intents can
        // resolve.
        allowMapsAndDialer(activity);

        menu(activity, R.id.action_contact);      // apartments call the management company
        assertEquals("tel:(512) 550-501", next(activity).getDataString());
        menu(activity, R.id.action_directions);
        // Coordinates appear with seven decimals, so 30.26518 becomes 30.2651800. Spaces in the
        // listing name become plus signs in the query label.
        assertTrue(next(activity).getDataString().startsWith("geo:0,0?q=30.2651800,-97.7485900(Barton+Creek+Lofts)"));
        menu(activity, R.id.action_street_view);
        assertEquals("google.streetview:cbll=30.2651800,-97.7485900", next(activity).getDataString());
        menu(activity, R.id.action_drive_time);
        Intent web = next(activity);
        // Drive time and schools open WebViewActivity with a URL extra. In the schools URL the
        // comma between latitude and longitude is percent-encoded as %2c.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").contains("drivetime?lat=30.2651800&lng=-97.7485900"));
        menu(activity, R.id.action_schools);
        assertTrue(next(activity).getStringExtra("URL").contains("center=30.2651800%2c-97.7485900"));
    }

    @Test
    public void homePageFavoriteShareContactAndSimilarListing() {
        // Signing in first makes the favorite toggle below a server update for that account.
        FavoritesDataManager.getInstance().loginUser("renter@example.com", "Password1", false).blockingGet();
        Activity activity = open(HOME);
        // The price arrives after the page becomes visible, so it is awaited. The expected text is
        // the listing's price string with /mo appended.
        await(() -> ((TextView) activity.findViewById(R.id.price)).length() > 0);
        assertEquals("$3,250/mo", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        String page = texts(activity.findViewById(R.id.content_layout));
        assertTrue(page, page.contains("2315 Guadalupe St") && page.contains("Dana Whitfield"));
        assertTrue(page, !page.contains("Apartment data"));

        MenuItem favorite = toolbar(activity).getMenu().findItem(R.id.action_favorite);
        assertEquals("Add to favorites", favorite.getTitle().toString());
        // The menu title flips at once, while the favorite reaching the server is awaited
        // separately.
        menu(activity, R.id.action_favorite);
        assertEquals("Remove from favorites", favorite.getTitle().toString());
        await(() -> TestMyApplication.server.favoriteHomes("renter@example.com").contains("3105001"));

        menu(activity, R.id.action_share);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain a short link on the local server's port under /s/.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(":" + TestMyApplication.server.port() + "/s/"));

        allowMapsAndDialer(activity);
        // The contact button opens a sheet: its title line must dial, its subtitle line must start
        // ContactActivity, and a callagent tracking action must reach the server.
        activity.findViewById(R.id.button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.title_line).performClick();
        assertEquals("tel:5125550180", next(activity).getDataString());
        activity.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.subtitle_line).performClick();
        assertEquals(ContactActivity.class.getName(), next(activity).getComponent().getClassName());
        await(() -> TestMyApplication.server.trackingActions().toString().contains("callagent"));

        RecyclerView similar = activity.findViewById(R.id.similarList);
        // Without a measure and layout pass the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        similar.measure(0, 0);
        similar.layout(0, 0, 1000, 4000);
        // The current fragment is kept so the wait can tell, by identity, that the similar
        // listing's page replaced it.
        Object shown = fragment(activity);
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> fragment(activity) != shown && activity.findViewById(R.id.content_layout) != null
                && texts(activity.findViewById(R.id.content_layout)).contains("Austin"));
    }

    @Test
    public void locationScreenTabsCopyAddressAndActions() {
        Activity activity = open(APARTMENT);
        // The location item puts ListingLocationFragment in the container. Its googleMap field is
        // filled asynchronously, so it is awaited before the tabs are used.
        menu(activity, R.id.action_location);
        idle();
        ListingLocationFragment location = (ListingLocationFragment) ((DetailsActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Map", tabs.getTabAt(0).getText().toString());
        assertEquals("Traffic", tabs.getTabAt(1).getText().toString());
        assertEquals("Satellite", tabs.getTabAt(2).getText().toString());
        await(() -> location.googleMap != null);
        // The Traffic tab must enable traffic, and the Satellite tab must switch the map type.
        tabs.getTabAt(1).select();
        assertTrue(location.googleMap.isTrafficEnabled());
        tabs.getTabAt(2).select();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, location.googleMap.getMapType());

        TextView address = activity.findViewById(R.id.title_text);
        // A long click must copy the address text exactly to the clipboard and show a toast.
        address.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Address copied", ShadowToast.getTextOfLatestToast());

        allowMapsAndDialer(activity);
        activity.findViewById(R.id.directionsButton).performClick();
        assertTrue(next(activity).getDataString().startsWith("geo:0,0?q=30.2651800,-97.7485900"));
        activity.findViewById(R.id.driveTimeButton).performClick();
        assertTrue(next(activity).getStringExtra("URL").contains("drivetime"));
        activity.findViewById(R.id.streetViewButton).performClick();
        assertTrue(next(activity).getDataString().startsWith("google.streetview:"));
    }

    @Test
    public void floorPlanSummaryAndStarRules() {
        Context context = RuntimeEnvironment.getApplication();
        // Expected summaries: all parts joined by " · ". Zero beds, zero area and a null
        // washer/dryer leave only the bath part. All zeros with an empty washer/dryer give an
        // empty string.
        assertEquals("2 beds · 1 bath, 1 half · 1,050 sq ft · washer/dryer: In unit",
                ListingSections.buildFloorPlanSummary(context, plan(2, 1, 1, 1050, "In unit")));
        assertEquals("0 baths, 1 half", ListingSections.buildFloorPlanSummary(context, plan(0, 0, 1, 0, null)));
        assertEquals("", ListingSections.buildFloorPlanSummary(context, plan(0, 0, 0, 0, "")));
        // With a 3.5 rating, star 3 is filled and star 4 half filled. With 3.2, star 4 is empty.
        assertEquals(R.drawable.ic_star_filled, ListingSections.getStarDrawableRes(3.5, 3));
        assertEquals(R.drawable.ic_star_half_filled, ListingSections.getStarDrawableRes(3.5, 4));
        assertEquals(R.drawable.ic_star_empty, ListingSections.getStarDrawableRes(3.2, 4));
    }

    /**
     * Only rooms, area and washer/dryer vary; the other FloorPlan arguments are the same for every
     * case.
     */
    private static FloorPlan plan(int beds, int baths, int halfBaths, int sqFt, String washerDryer) {
        return FloorPlan.build("A1", 1250, beds, baths, halfBaths, sqFt, null, null, washerDryer, null);
    }

    /**
     * Waits until scroll_view is visible, which the tests take as the details having loaded.
     */
    private static Activity open(Listing listing) {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.listingIntent(context, listing)).setup().get();
        await(() -> activity.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * One fake component takes VIEW intents for the geo and google.streetview schemes, and the
     * other takes DIAL intents for tel.
     */
    private static void allowMapsAndDialer(Activity activity) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        ComponentName dialer = new ComponentName("dialer", "Dialer");
        pm.addActivityIfNotPresent(maps);
        pm.addActivityIfNotPresent(dialer);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("geo");
        view.addDataScheme("google.streetview");
        // CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents, and a
        // filter lacking it does not match.
        view.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked so
        // callers need no throws clause.
        try {
            pm.addIntentFilterForActivity(maps, view);
            pm.addIntentFilterForActivity(dialer, dial);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /**
     * Fires the item as if tapped, then idles so work the handler posted has run before the test
     * checks its result.
     */
    private static void menu(Activity activity, int itemId) {
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /**
     * Removes and returns the oldest started intent, and fails with a message when none was
     * started.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /**
     * Lists every TextView's text under the view, depth first in child order, one per line.
     */
    private static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Typed as Object because callers only compare it by identity.
     */
    private static Object fragment(Activity activity) {
        return ((DetailsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each check, so a condition met by pending work returns at once. Otherwise it
     * sleeps 20 ms between checks and fails with "timed out" after 10 seconds.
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
