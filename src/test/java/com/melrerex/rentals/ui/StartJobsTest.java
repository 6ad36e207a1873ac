/*
 * Tests the first-run flow from the splash screen through onboarding to the dashboard, then the
 * dashboard's tabs, deep links and favourites, all against the test application's server. The
 * launch helper reads the intent the splash fires, and the onboarding helper builds the next
 * screen from it. The shared await helper drives the main looper while background work finishes.
 * chooseTypesAndContinue ends both onboarding tests and checks the filters persisted through
 * SearchFilters. A later launch is then expected to route to the dashboard.
 */
package com.melrerex.rentals.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.profile.ui.SignUpPromptFragment;
import app.search.SearchFilters;
import app.search.SearchFragment;

import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.ui.dashboard.DashboardActivity;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.onboarding.OnboardingActivity;
import com.melrerex.rentals.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The splash routing, onboarding (address or location, property types) and the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Polls the condition, running queued main-looper tasks and sleeping 20 ms between checks so
     * responses from background threads can post their results. The test fails once 10 000 ms
     * pass. A condition that is already true returns at once, without draining the looper.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Starts the splash as the launcher does and returns the activity it started. */
    private static Intent launch() {
        // setup() runs create, start and resume, so the splash must decide and finish within that
        // pass. getNextStartedActivity takes the intent off Robolectric's queue; if none was
        // started it returns null and callers fail on getComponent().
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * With no saved filters, the first launch is expected to route to onboarding. The splash's own
     * intent is reused so any extras reach the new activity.
     */
    private static OnboardingActivity onboarding() {
        Intent next = launch();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
    }

    /** Checks two property types, presses Continue and checks what was saved and where it went. */
    private static void chooseTypesAndContinue(OnboardingActivity a, String location) {
        // findViewById returns null until the type group is in the hierarchy, so this polls rather
        // than failing at once.
        await(() -> a.findViewById(R.id.storeLatLng) != null);
        ViewGroup types = a.findViewById(R.id.storeLatLng);
        assertEquals(5, types.getChildCount());
        // The stand button stays disabled while no type is checked and is enabled once children 0
        // and 2 are.
        assertFalse(a.findViewById(R.id.stand).isEnabled());
        types.getChildAt(0).performClick();
        types.getChildAt(2).performClick();
        assertTrue(a.findViewById(R.id.stand).isEnabled());
        a.findViewById(R.id.stand).performClick();
        assertTrue(a.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, Filter> saved = SearchFilters.restoreFilters();
        // The saved selection holds the clicked child indexes, in ascending order: 0 then 2.
        assertEquals(Arrays.asList(0, 2), saved.get("property_type").getSelectionValue());
        assertEquals(location, saved.get("location").getValue());
        // Both callers must end with bounds around the same point, 30.27, -97.74, which is also
        // the simulated fix in the location test.
        assertTrue(saved.get("location").getLatLngBounds().contains(new com.google.android.gms.maps.model.LatLng(30.27, -97.74)));
        // A second start goes straight to the dashboard.
        assertEquals(DashboardActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void firstRunPicksAnAddressAndTwoTypesThenTheDashboard() {
        // Types "Aus", waits for the geocoding suggestions, checks the request and first row, then
        // picks that row.
        OnboardingActivity a = onboarding();
        AutoCompleteTextView input = a.findViewById(R.id.appintroTitle);
        input.setText("Aus");
        await(() -> input.getAdapter().getCount() > 0);
        // The server's request log shows the typed text was sent to the geocoding path.
        assertTrue(TestMyApplication.server.requests().stream().anyMatch(r -> r.startsWith("GET /geocoding/v5/") && r.contains("Aus")));
        // Renders suggestion 0 with a real parent so its layout inflates, then reads the title
        // text inside that row.
        assertEquals("Austin, Texas", String.valueOf(((android.widget.TextView) input.getAdapter().getView(0, null, input.getRootView().findViewById(R.id.frame)).findViewById(R.id.appintroTitle)).getText()));
        // A tap on the first suggestion row, as the drop-down list reports it.
        android.widget.ListView rows = new android.widget.ListView(a);
        // The list carries the same adapter, so a listener that reads the item from its parent
        // sees the first suggestion; the row view is passed as null and the id as 0.
        rows.setAdapter(input.getAdapter());
        input.getOnItemClickListener().onItemClick(rows, null, 0, 0);
        chooseTypesAndContinue(a, "Austin, Texas");
    }

    @Test
    public void useMyLocationWithThePermissionAndAFix() {
        // Permissions are granted and a fix is simulated before onboarding starts, so the location
        // path sees both from the outset.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(-97.74);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        OnboardingActivity a = onboarding();
        // Tapping toVolume starts an activity for a result. Answering it with RESULT_OK and no
        // data lets the flow continue as if the user agreed.
        a.findViewById(R.id.toVolume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        // On this path the saved location value is the string resource, not a geocoded address.
        chooseTypesAndContinue(a, a.getString(R.string.onboarding_current_location));
    }

    /**
     * Returns the inner fragment of the pager's current page, after idling so tab changes have
     * settled. A page qualifies only if its view is attached to the pager and its tag ends with
     * ":" plus the current position, the suffix FragmentPagerAdapter puts on its tags. That check
     * excludes offscreen pages kept alive. Each page hosts its screen in its own
     * fragmentContainer.
     */
    private static Fragment shownPage(DashboardActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        int item = ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem();
        FragmentManager fm = a.getSupportFragmentManager();
        for (Fragment page : fm.getFragments()) {
            if (page.getView() != null && page.getView().getParent() != null
                    && ((ViewPager) a.findViewById(R.id.view_pager)).indexOfChild(page.getView()) >= 0
                    && page.getTag().endsWith(":" + item)) {
                return page.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
            }
        }
        // Fails the test when no attached page matches the current position.
        throw new AssertionError("no page " + item);
    }

    @Test
    public void tabsOpenTheirPagesAndBackGoesThroughThem() {
        // Saved onboarding filters let the dashboard start as it would after onboarding.
        TestMyApplication.saveOnboardingFilters();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(shownPage(a) instanceof SearchFragment);
        a.findViewById(R.id.first_tab).performClick();
        assertTrue(shownPage(a) instanceof favorites.ListingsFragment);
        a.findViewById(R.id.second_tab).performClick();
        assertTrue(shownPage(a) instanceof SignUpPromptFragment);
        // The results map's search-area button shares the id third_tab (MapBinding) and comes first in the tree.
        a.findViewById(R.id.tabs_layout).findViewById(R.id.third_tab).performClick();
        assertTrue(shownPage(a) instanceof SearchFragment);
        // The history is now first tab, second tab, search. Back pops to the second tab, then the
        // first.
        a.onBackPressed();
        assertTrue(shownPage(a) instanceof SignUpPromptFragment);
        a.onBackPressed();
        assertTrue(shownPage(a) instanceof favorites.ListingsFragment);
        assertFalse(a.isFinishing());
        // Search moved to the end of the history when it was chosen again, so Back now leaves.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void passwordResetLinkReachesTheServerAndShowsItsAnswer() {
        // Signing up and confirming makes the server send a mail whose link the dashboard must
        // handle.
        FavoritesDataManager.getInstance().signUp("Ed", "Fay", "5125550102", "ed", "ed@example.com", "Secret12").blockingGet();
        FavoritesDataManager.getInstance().confirmEmail("ed@example.com").blockingGet();
        List<Map<String, String>> mails = TestMyApplication.server.mails();
        TestMyApplication.saveOnboardingFilters();
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The link is delivered to the already running dashboard through newIntent.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(mails.get(mails.size() - 1).get("link"))));
        await(() -> ShadowToast.getLatestToast() != null);
        // The link is expected to switch the pager to page 2 and show a toast with the server's
        // answer.
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("We e-mailed a new password to ed@example.com.", ShadowToast.getTextOfLatestToast());
        mails = TestMyApplication.server.mails();
        // The server's answer includes sending a new mail.
        assertEquals("Your new password", mails.get(mails.size() - 1).get("subject"));

        // the link also starts the dashboard when the app is not running
        FavoritesDataManager.getInstance().confirmEmail("ed@example.com").blockingGet();
        mails = TestMyApplication.server.mails();
        // The old toast is cleared so the next await cannot match it.
        ShadowToast.reset();
        DashboardActivity started = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(mails.get(mails.size() - 1).get("link")))).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(2, ((ViewPager) started.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("We e-mailed a new password to ed@example.com.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeRunFromTheLauncherFavouritesAResultAndFindsItOnTheFavouritesTab() {
        // Saved filters make the launch route to the dashboard, and its intent starts the
        // dashboard.
        TestMyApplication.saveOnboardingFilters();
        Intent next = launch();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        SearchFragment search = (SearchFragment) shownPage(a);
        ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_list, 0);
        // The list page lives in the search fragment's own child manager, shown after the list
        // menu action.
        View listPage = search.getChildFragmentManager().findFragmentById(R.id.fragListings).getView();
        RecyclerView cards = listPage.findViewById(R.id.recycler_view);
        await(() -> cards.getChildCount() > 0);
        // The listing is resolved through the card's adapter position before the click, for later
        // comparison.
        Listing chosen = (Listing) search.getListings().get(cards.getChildAdapterPosition(cards.getChildAt(0)));
        cards.getChildAt(0).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, next).setup();
        // The details scroll view turns visible only once its content has loaded, so favouriting
        // waits for it.
        await(() -> details.get().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        ((Toolbar) details.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        details.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.get().isFinishing());
        // Ends the details activity's lifecycle before the dashboard is used again.
        details.pause().stop().destroy();
        a.findViewById(R.id.tabs_layout).findViewById(R.id.first_tab).performClick();
        // A listing matches only if both its id and its type equal the chosen one's.
        favorites.ListingsFragment favourites = (favorites.ListingsFragment) shownPage(a);
        await(() -> favourites.getListings() != null && ((List<?>) favourites.getListings()).stream()
                .anyMatch(l -> ((Listing) l).id() == chosen.id() && ((Listing) l).type() == chosen.type()));
    }
}
