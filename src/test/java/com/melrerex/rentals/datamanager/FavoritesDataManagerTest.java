/*
 * Exercises FavoritesDataManager end to end against the in-process ApiServer that
 * TestMyApplication starts. Each test calls the manager's Single or Observable methods and blocks
 * on them with a ten-second timeout. It then checks both the returned models and what the server
 * recorded: queries, accounts, mails, favorites and its request log. The application, and with it
 * the manager's singleton, is recreated for each test, while the server and its data live on for
 * the whole JVM. For that reason tests sign up accounts with unique emails and compare request
 * counts against a value taken beforehand. Work posted to the main looper is driven by await,
 * which idles the looper while polling.
 */
package com.melrerex.rentals.datamanager;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import app.helpers.ListingUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.melrerex.rentals.datamanager.model.MessageException;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.datamanager.model.User;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import server.ApiServer;

/** The data layer through FavoritesDataManager, as the screens call it, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDataManagerTest {
    /**
     * An account already present on the server. The login, short-URL, photo and favorites tests
     * log in with it.
     */
    private static final String RENTER = "renter@example.com", PASSWORD = "Password1";
    /**
     * Shared by every test, so accounts, mails and favorites created by earlier tests are still
     * there.
     */
    private final ApiServer server = TestMyApplication.server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looked up on each call rather than stored, because the singleton can be reset, as in the
     * favorites test. A kept reference would still point at the old manager.
     */
    private static FavoritesDataManager fdm() {
        return FavoritesDataManager.getInstance();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Single<?> single) {
        // Casts to whatever type the caller assigns. The timeout turns a hung call into an error
        // instead of a stalled run. blockingGet rethrows unchecked errors as they are and wraps
        // checked ones in a RuntimeException.
        return (T) single.timeout(10, SECONDS).blockingGet();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times with a 100 ms sleep, so about ten seconds. Idling the main
        // looper runs callbacks posted there, which the blocked test thread would otherwise never
        // execute.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Checks once more after the loop, so a condition met during the final sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }

    private static boolean favored(Listing listing) {
        // The first emission of the favorite-state stream is taken as the current state.
        return fdm().observeFavoriteState(listing).timeout(10, SECONDS).blockingFirst();
    }

    /** As SearchFilters builds it: bounds (numbers) and one filter. */
    private static Map<String, Object> query(String filter, String value) {
        // The bounds are Doubles, not strings. The search test checks that they arrive at the
        // server as text such as "30.28".
        Map<String, Object> q = new HashMap<>();
        q.put("map_tools_nwlat", 30.28);
        q.put("map_tools_nwlng", -97.78);
        q.put("map_tools_selat", 30.24);
        q.put("map_tools_selng", -97.72);
        q.put(filter, value);
        return q;
    }

    private static void assertInBounds(SearchResults results) {
        // An empty result would pass the loop below without checking anything, so it is rejected
        // first.
        assertFalse(results.listings().isEmpty());
        for (Listing l : results.listings()) {
            LatLng p = l.latLng();
            // query() gives a north-west corner of (30.28, -97.78) and a south-east corner of
            // (30.24, -97.72). Each latitude must therefore lie in [30.24, 30.28] and each
            // longitude in [-97.78, -97.72]; the listing's name labels any failure.
            assertTrue(l.name(), p.latitude <= 30.28 && p.latitude >= 30.24 && p.longitude >= -97.78 && p.longitude <= -97.72);
        }
    }

    private String signUp() {
        // nanoTime keeps the email unique within the JVM, since the shared server keeps every
        // earlier sign-up.
        String email = "user" + System.nanoTime() + "@example.com";
        get(fdm().signUp("Ada", "Lovelace", "5125550100", "ada", email, "Secret12"));
        // Sign-up leaves the new user logged in, which callers rely on when they read
        // fdm().getUser() right after.
        return email;
    }

    private Listing home(String mls) {
        // Builds a listing locally instead of fetching one. Only the MLS number varies between
        // calls.
        return Listing.buildListingForHome(9999, mls, "1 Main St", "Austin", "TX", "78701", 2000, "$2,000", null, false,
                new LatLng(30.27, -97.74), 2, 0, 1, 900, "condo", "Active");
    }

    @Test
    public void searchesApartmentsAndHomesByBoundsAndFilter() {
        // price_max 1000 must keep only apartments whose lowest rent is at most 1000.
        SearchResults apartments = get(fdm().searchApartmentsResults(query("price_max", "1000")));
        assertInBounds(apartments);
        assertTrue(apartments.listings().stream().allMatch(l -> l.priceMin() <= 1000));
        // The server keeps parameters as strings, so the Double 30.28 must arrive as "30.28".
        // _kind tells which search endpoint received the query.
        Map<String, String> sent = server.lastSearchQuery();
        assertEquals("apartments", sent.get("_kind"));
        assertEquals("30.28", sent.get("map_tools_nwlat"));
        assertEquals("1000", sent.get("price_max"));

        SearchResults homes = get(fdm().searchHomesResults(query("price_max", "2900")));
        assertInBounds(homes);
        // Homes are checked by their single price and their type, where apartments above were
        // checked by their minimum rent.
        assertTrue(homes.listings().stream().allMatch(l -> l.price() <= 2900 && l.type() == Listing.TYPE.HOME));
        assertEquals("homes", server.lastSearchQuery().get("_kind"));
    }

    @Test
    public void detailsOfAnApartmentAndOfAHomeWithSimilarHomes() {
        ListingDetails apartment = get(fdm().getListingDetails("A1001"));
        assertEquals("Barton Creek Lofts", apartment.name());
        assertFalse(apartment.floorPlansGroups().isEmpty());

        ListingDetails home = get(fdm().getHomeListingWithSimilar("3105001"));
        assertEquals("2315 Guadalupe St", home.address());
        assertEquals(4, home.similarListings().size());
        // The home's own MLS number must not appear among its similar homes.
        assertFalse(home.similarListings().stream().anyMatch(l -> "3105001".equals(l.mlsNumber())));
    }

    @Test
    public void toggledFavoriteIsStoredSentAndReadBackByANewManager() throws Exception {
        String email = signUp();
        SearchResults results = get(fdm().searchHomesResults(query("price_max", "2900")));
        Listing listing = results.listings().get(0);
        // A freshly signed-up account starts with no favorites.
        assertFalse(favored(listing));

        // The toggle returns at once. The local state and the server call finish later, which is
        // why each is awaited.
        fdm().toggleFavoriteListing(listing);
        await(() -> favored(listing) && fdm().isFavorite(listing));
        await(() -> server.favoriteHomes(email).contains(listing.mlsNumber()));

        // Clearing the private singleton field makes the next getInstance() build a new manager,
        // as after a restart. The favorite must then come back from storage or the server, not
        // from the old manager's memory.
        Field instance = FavoritesDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<Listing> favorites = (List<Listing>) fdm().getUserFavorites().timeout(10, SECONDS).blockingFirst();
        assertEquals(1, favorites.size());
        assertEquals(listing.mlsNumber(), favorites.get(0).mlsNumber());
        // Polled, because the new manager may not know the favorite until its data has loaded.
        await(() -> fdm().isFavorite(listing));
    }

    @Test
    public void loginWithGoodAndBadPassword() {
        // The third argument is false for this renter and true for the realtor login below.
        User renter = get(fdm().loginUser(RENTER, PASSWORD, false));
        assertEquals(RENTER, renter.email());
        assertTrue(fdm().getUser().isLoggedIn());
        User realtor = get(fdm().loginUser("dana@capitolcity.example", PASSWORD, true));
        assertTrue(realtor.isRealtor());
        try {
            get(fdm().loginUser(RENTER, "wrong", false));
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void signUpThenLogin() {
        String email = signUp();
        assertEquals(email, fdm().getUser().email());
        assertEquals("Ada", server.account(email).get("firstname"));
        fdm().logout();
        // After logout the stored user no longer counts as logged in.
        assertFalse(fdm().getUser().isLoggedIn());
        User user = get(fdm().loginUser(email, "Secret12", false));
        // The ID returned by login must match the one the server assigned at sign-up.
        assertEquals(server.userId(email), user.userId());
    }

    @Test
    public void profileUpdateReachesTheServerAndTheStoredUser() {
        String email = signUp();
        // The update applies to the account that signUp left logged in. The stored user and the
        // server record are both checked.
        HarResponse response = get(fdm().updateProfile("Grace", "Hopper", "grace", "5125550199"));
        assertEquals("ok", response.status());
        assertEquals("Grace", fdm().getUser().firstName());
        assertEquals("Hopper", server.account(email).get("lastname"));
        assertEquals("5125550199", server.account(email).get("phone"));
    }

    @Test
    public void forgotPasswordMailsATokenThatResetsThePassword() {
        String email = signUp();
        // The answer names the address, and the server keeps a copy of the mail it sent.
        String sent = get(fdm().confirmEmail(email));
        assertTrue(sent, sent.contains(email));
        Map<String, String> mail = last(server.mails());
        assertEquals(email, mail.get("to"));

        // The reset uses the token from the recorded mail. The server then mails a new password,
        // which the login below uses.
        String reset = get(fdm().requestPasswordReset(email, mail.get("token")));
        assertTrue(reset, reset.contains("new password"));
        String password = last(server.mails()).get("password");
        assertEquals(email, ((User) get(fdm().loginUser(email, password, false))).email());
    }

    @Test
    public void contactAndTourRequestsReachTheServer() {
        HarResponse contact = get(fdm().submitContactForm("emailagentlist", "AG1", "3105001", "Ada", "Lovelace",
                "ada@example.com", "5125550100", "Question", "Lease", "Is it available?"));
        assertEquals("ok", contact.status());
        // The server keeps each request's fields, which are read back by key.
        Map<String, String> request = last(server.contactRequests());
        assertEquals("3105001", request.get("mlnum"));
        assertEquals("Is it available?", request.get("message"));

        HarResponse tour = get(fdm().submitTourRequest("Ada", "Lovelace", "ada@example.com", "5125550100", "Tour",
                "3105002", "email", "06/01/2030", "06/02/2030", "Morning", "", "See you"));
        assertEquals("ok", tour.status());
        assertEquals("3105002", last(server.tourRequests()).get("mlnum"));
        // The server stores every field as text, so the flag is compared with "0".
        assertEquals("0", last(server.tourRequests()).get("agentyn"));
    }

    @Test
    public void shortUrlDropsAppviewAndAddsTheLogin() {
        get(fdm().loginUser(RENTER, PASSWORD, false));
        // Created for the logged-in renter. The stored target must lose appview and carry a cid=
        // parameter.
        Uri url = get(fdm().createShortUrl(Uri.parse("https://www.listings.example/homes/3105001?appview=1")));
        assertTrue(url.toString(), url.toString().startsWith(server.baseUrl() + "/s/"));
        // The last path segment of the short URL is the key into the server's table of targets.
        String target = server.shortUrls().get(url.getLastPathSegment());
        assertTrue(target, !target.contains("appview") && target.contains("cid="));
    }

    @Test
    public void placeSearchAndLocationFix() throws InterruptedException {
        List<MapboxPlace> places = get(fdm().searchPlaces("Aus"));
        assertFalse(places.isEmpty());
        assertEquals("Austin, Texas", places.get(0).getAddress());
        assertFalse(places.stream().anyMatch(p -> p.getAddress().contains("Minnesota")));

        // setNumUpdates(1) asks for a single fix. Idling the looper lets the request register
        // before the simulated fix is sent.
        TestObserver<Location> fixes = fdm().observeLocation(LocationRequest.create().setNumUpdates(1)).test();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(-97.74);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is delivered through the main looper, so it is idled again before counting
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        fixes.assertValueCount(1);
        assertEquals(30.27, fixes.values().get(0).getLatitude(), 1e-6);
    }

    @Test
    public void photoUploadReachesTheServerAndTheStoredUser() throws Exception {
        User user = get(fdm().loginUser(RENTER, PASSWORD, false));
        File photo = File.createTempFile("photo", ".jpg");
        // Five arbitrary bytes. The length check confirms that the whole file reached the server.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets the TestScheduler, so a timed wait
        // there only ends when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            TestObserver<HarResponse> upload = fdm().uploadPhoto(photo).test();
            // The file has already reached the server when test() returns, stored under user/ plus
            // the user ID.
            assertEquals(5, server.uploadedPhotos().get("user/" + user.userId()).length);
            // the URL answer comes on OkHttp's thread, then waits 3 s on the virtual clock
            for (int i = 0; i < 200 && !upload.await(50, MILLISECONDS); i++) {
                clock.advanceTimeBy(1, SECONDS);
            }
            upload.assertComplete();
            assertEquals("ok", upload.values().get(0).status());
        } finally {
            // A null handler restores the default scheduler for the tests that follow.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        // The stored user's best photo must now point under /photos/user/ plus the user ID.
        assertTrue(fdm().getUser().getBestPhoto(), fdm().getUser().getBestPhoto().contains("/photos/user/" + user.userId()));
    }

    // ---- The rules the jobs rest on ----

    @Test
    public void cachedListsOlderThanADayAreRefreshed() throws InterruptedException {
        // Two days back is 2 × 24 × 3600 × 1000 = 172,800,000 ms, well past one day.
        long old = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Written with the cache's own keys and JSON shape: object holds the value and timestamp
        // the save time in milliseconds. commit writes synchronously, so the entries exist before
        // the reads.
        prefs.edit()
                .putString("cache_MANAGEMENT_COMPANIES_NAME", "{\"object\":[\"Old Co\"],\"timestamp\":" + old + "}")
                .putString("cache_APARTMENT_COMMUNITIES", "{\"object\":[],\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        // Counts are taken first, because the shared server's log includes earlier tests.
        int companies = count("GET /companies"), communities = count("GET /communities");
        // The stale value is still returned at once, and the refresh happens in the background.
        assertEquals(List.of("Old Co"), get(fdm().getCachedCompanyNames()));
        assertEquals(List.of(), get(fdm().getApartmentCommunities()));
        // Waits until the background refresh has replaced the old entry.
        await(() -> !prefs.getString("cache_MANAGEMENT_COMPANIES_NAME", "").contains("Old Co"));
        // After the refresh the list holds four names from the server. There must be exactly one
        // more companies request and none for the still-fresh communities entry.
        assertEquals(4, ((List<?>) get(fdm().getCachedCompanyNames())).size());
        assertEquals(companies + 1, count("GET /companies"));
        assertEquals(communities, count("GET /communities"));
    }

    private int count(String prefix) {
        // Each logged request starts with its method and path.
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void statusOkGivesTheMessageOtherStatusAMessageException() {
        // A status of ok yields the message, which names the address.
        assertTrue(((String) get(fdm().confirmEmail(RENTER))).contains(RENTER));
        // An invalid token and an unknown address both lead to a non-ok answer.
        for (Single<?> call : List.of(fdm().requestPasswordReset(RENTER, "not-a-token"), fdm().confirmEmail("nobody@example.com"))) {
            try {
                get(call);
                fail();
            } catch (RuntimeException e) {
                // The MessageException arrives as the cause of the thrown RuntimeException, and
                // its message must not be empty.
                assertTrue(e.getCause() instanceof MessageException);
                assertFalse(e.getCause().getMessage().isEmpty());
            }
        }
    }

    @Test
    public void favoriteAnswered400CountsAsDoneOtherErrorsRestoreTheRow() throws InterruptedException {
        signUp();
        Listing unknown = home("9999999");
        int adds = count("POST /favorites/homes/add");
        fdm().toggleFavoriteListing(unknown);
        // The first add must reach the server. The last assertion shows the row stayed favored
        // despite the error answer.
        await(() -> count("POST /favorites/homes/add") == adds + 1);

        // With the cookies cleared, the next add fails in another way, and the toggle on that row
        // is undone.
        CookieManager.getInstance().removeAllCookies(null);
        Listing known = home("3105003");
        fdm().toggleFavoriteListing(known);
        await(() -> count("POST /favorites/homes/add") == adds + 2 && !favored(known));
        // The earlier toggle is still in place after its error answer.
        assertTrue(favored(unknown));
    }

    @Test
    public void userFavoritesAreMergedAndSortedByPrice() {
        get(fdm().loginUser(RENTER, PASSWORD, false));
        List<Listing> favorites = (List<Listing>) fdm().getUserFavorites().timeout(10, SECONDS).blockingFirst();
        Set<String> ids = new HashSet<>(server.favoriteApartments(RENTER));
        ids.addAll(server.favoriteHomes(RENTER));
        // Apartments and homes from the server come back as one list. Equal size plus equal ID
        // sets means each ID appears exactly once.
        assertEquals(ids.size(), favorites.size());
        assertEquals(ids, favorites.stream().map(ListingUtils::getListingId).collect(Collectors.toSet()));
        for (int i = 1; i < favorites.size(); i++) {
            // Each neighbouring pair must be in ascending order by the app's price comparator.
            assertTrue(ListingUtils.priceAscComparator.compare(favorites.get(i - 1), favorites.get(i)) <= 0);
        }
    }
}
