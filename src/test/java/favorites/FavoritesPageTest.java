/*
 * Robolectric test of the favourites page: it logs in, hosts this package's ListingsFragment in
 * ResultsMapAndListTest.Host, and checks that the map and the list show as many entries as the
 * server holds for the account. It then switches to the list, deletes two rows through the action
 * mode, and checks the page and the server each drop by two. The favourite ids are saved before
 * anything is deleted, and the @After method logs in over plain HTTP and adds them back.
 */
package favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

import cytevan.ResultsMapAndListTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites page as the dashboard's second tab shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FavoritesPageTest {
    private static final String USER = "renter@example.com";
    /**
     * Saved before the deletion; restoreFavourites adds these ids back.
     */
    private Set<String> apartments;
    private Set<String> homes;

    /**
     * Apartments plus homes, the total the page is expected to show.
     */
    private static int serverFavourites() {
        return TestMyApplication.server.favoriteApartments(USER).size() + TestMyApplication.server.favoriteHomes(USER).size();
    }

    @Test
    public void showsTheAccountsFavouritesOnMapAndListAndDeletesTwo() {
        apartments = TestMyApplication.server.favoriteApartments(USER);
        homes = TestMyApplication.server.favoriteHomes(USER);
        int count = serverFavourites();   // three, and any another test left
        FavoritesDataManager.getInstance().loginUser(USER, "Password1", false).blockingGet();
        // Host gives the framelayout container and records the action mode used below.
        ResultsMapAndListTest.Host host = Robolectric.buildActivity(ResultsMapAndListTest.Host.class).setup().get();
        ListingsFragment page = new ListingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.framelayout, page).commitNow();
        // getListings stays null until the page has loaded.
        await(() -> page.getListings() != null);
        assertEquals(count, page.getListings().size());
        assertEquals(View.VISIBLE, host.findViewById(R.id.content_frame).getVisibility());

        GoogleMap[] map = new GoogleMap[1];
        ((MapView) host.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        // One marker per favourite.
        await(() -> map[0] != null && map[0].getMarkers().size() == count);

        Toolbar toolbar = host.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.list_view_btn).isVisible());
        // Switching to the list hides the map container and makes the map button visible.
        toolbar.getMenu().performIdentifierAction(R.id.list_view_btn, 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.list_container).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.map_container).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.map_btn).isVisible());

        RecyclerView list = host.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == count);
        // A long click starts the selection and a click adds the second row, so two are deleted.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        assertTrue(host.mode.getMenu().findItem(R.id.action_delete).isVisible());
        host.mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // The page drops first; the server must then have dropped by the same two.
        await(() -> page.getListings().size() == count - 2);
        assertEquals(count - 2, serverFavourites());
        await(() -> list.getChildCount() == count - 2);
    }

    /** The account gets its favourites back for the other tests. */
    @After
    public void restoreFavourites() throws Exception {
        // Logs in with the MD5 of the password and keeps the session cookie; the ids are then
        // posted comma-joined, so a set holding a and b sends id=a,b.
        String cookie = post("account/login", "email=" + USER + "&password=" + app.helpers.AppUtils.md5("Password1") + "&type=consumer", null);
        post("favorites/apartments/add", "id=" + String.join(",", apartments), cookie);
        post("favorites/homes/add", "id=" + String.join(",", homes), cookie);
    }

    /**
     * Sends the form as a POST (setDoOutput) and returns only the name=value part of any
     * Set-Cookie header, so sid=x; Path=/ gives sid=x; with no header it returns null.
     */
    private static String post(String path, String form, String cookie) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestMyApplication.server.baseUrl() + "/" + path).openConnection();
        http.setDoOutput(true);
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code makes the request go out and waits for the answer.
        http.getResponseCode();
        String sid = http.getHeaderField("Set-Cookie");
        return sid == null ? null : sid.split(";")[0];
    }

    /**
     * The same polling as in ResultsMapAndListTest: up to 10 s of wall time, 20 ms sleeps, then
     * 100 ms of main-looper time per round.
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
