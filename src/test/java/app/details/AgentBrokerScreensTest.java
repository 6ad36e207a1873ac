/*
 * Each test builds a DetailsActivity for listing A1001 through open, puts the screen under test
 * into R.id.container, and reads it back through current, text and hasText. Screens that load
 * their data from TestMyApplication.server are polled with waitFor, which keeps advancing the
 * paused main looper while the requests finish on other threads. A model needed to build a screen
 * directly comes from FavoritesDataManager via blockingGet. The server is queried afterwards to
 * check which requests or short links a screen produced.
 */
package app.details;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Agent page, broker page and roster; floor-plan group, floor plan, amenities and description.
 * Each screen is opened in DetailsActivity through showFragment, as the listing sections do.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentBrokerScreensTest {

    @Test
    public void agentPageShowsInfoAndListingsTabsAndSharesBio() {
        // The agent fragment fills its views asynchronously, so the name is awaited before the
        // broker name and tab labels are read.
        DetailsActivity activity = open(AgentDetailsFragment.newInstance("AG1"));
        View root = current(activity).requireView();
        waitFor(() -> "Dana Whitfield".equals(text(root, R.id.agent_name)));
        assertEquals("Capitol City Realty", text(root, R.id.broker_name));
        TabLayout tabs = root.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("For lease", tabs.getTabAt(1).getText().toString());
        waitFor(() -> hasText(root, "Dana has leased homes in central Austin for twelve years."));

        // Selecting the second tab loads the agent's listings. The wait ends once the adapter
        // holds six rows, and the server's last search must have carried the agent id under
        // agentlistid.
        tabs.getTabAt(1).select();
        waitFor(() -> {
            RecyclerView list = root.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 6;
        });
        assertEquals("AG1", TestMyApplication.server.lastSearchQuery().get("agentlistid"));

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The share action must yield an ACTION_SEND whose text holds a short link under the
        // server's /s/ path, and the server must have recorded a short link for this agent's bio
        // path.
        assertTrue(toolbar.getMenu().findItem(R.id.share_bio).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.share_bio, 0);
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it and
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(TestMyApplication.server.baseUrl() + "/s/"));
        assertTrue(TestMyApplication.server.shortUrls().toString().contains("/agents/AG1/bio"));
    }

    @Test
    public void unknownAgentShowsTheErrorAndLeavesThePage() {
        DetailsActivity activity = open(AgentDetailsFragment.newInstance("AG9"));
        // An unknown id must remove the agent page from the container. The toast may carry either
        // the server's message or the failed_agent_details string, and both are accepted.
        waitFor(() -> !(current(activity) instanceof AgentDetailsFragment));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, "No agent AG9".equals(toast) || activity.getString(R.string.failed_agent_details).equals(toast));
    }

    @Test
    public void brokerPageAndRosterOpenAnAgent() {
        DetailsActivity activity = open(BrokerDetailsFragment.newInstance("OF1"));
        View root = current(activity).requireView();
        waitFor(() -> "Capitol City Realty".equals(text(root, R.id.nameText)));
        assertEquals("800 Congress Ave, Austin, TX 78701", text(root, R.id.addressText));
        assertEquals(2, ((TabLayout) root.findViewById(R.id.tabLayout)).getTabCount());
        waitFor(() -> hasText(root, "A downtown brokerage leasing homes across central Austin."));

        // BrokerAgentsFragment is built from a BrokerDetails model, so the broker is fetched
        // synchronously here.
        BrokerDetails broker = (BrokerDetails) FavoritesDataManager.getInstance().getBrokerDetails("OF1").blockingGet();
        BrokerAgentsFragment roster = BrokerAgentsFragment.newInstance(broker);
        activity.showFragment(roster, false);
        shadowOf(getMainLooper()).idle();
        ListView list = roster.requireView().findViewById(R.id.pagerAvatarList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // onSaveInstanceState is called by hand to check that the roster writes both agents under
        // AGENTS.
        Bundle saved = new Bundle();
        roster.onSaveInstanceState(saved);
        assertEquals(2, saved.getParcelableArrayList("AGENTS").size());

        // getView builds the second row outside the ListView, so performClick reaches only a
        // listener set on the row itself. The agent page that replaces the roster must then show
        // that row's agent.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(hasText(row, "Marcus Lee"));
        row.performClick();
        shadowOf(getMainLooper()).idle();
        View agentRoot = current(activity).requireView();
        waitFor(() -> "Marcus Lee".equals(text(agentRoot, R.id.agent_name)));
    }

    @Test
    public void floorPlanAmenitiesAndDescriptionScreensShowTheirData() {
        // The listing is loaded synchronously so its first floor-plan group, plan and amenities
        // group can go straight to the fragment factories.
        ListingDetails details = (ListingDetails) FavoritesDataManager.getInstance().getListingDetails("A1001").blockingGet();
        FloorPlansGroup group = details.floorPlansGroups().get(0);
        DetailsActivity activity = open(FloorPlansGroupFragment.newInstance(details, group));
        View root = current(activity).requireView();
        // The title is the floor_plans_group_title format with the group name, and content holds
        // exactly one child per plan.
        assertEquals(activity.getString(R.string.floor_plans_group_title, group.name()),
                ((Toolbar) root.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(group.floorPlans().size(), ((ViewGroup) root.findViewById(R.id.content)).getChildCount());

        FloorPlan plan = group.floorPlans().get(0);
        activity.showFragment(FloorPlanFragment.newInstance(details, plan), false);
        shadowOf(getMainLooper()).idle();
        root = current(activity).requireView();
        // The subtitle starts with the plan name and then a price after " · $". The title must
        // equal buildFloorPlanSummary, whose output ListingDetailsTest pins down.
        assertTrue(text(root, R.id.subtitle).startsWith(plan.name() + " · $"));
        assertEquals(ListingSections.buildFloorPlanSummary(activity, plan), text(root, R.id.title));

        AmenitiesGroup amenities = details.amenitiesGroups().get(0);
        activity.showFragment(AmenitiesFragment.newInstance(amenities), false);
        shadowOf(getMainLooper()).idle();
        root = current(activity).requireView();
        assertEquals(amenities.amenities().size(), ((ViewGroup) root.findViewById(R.id.contentLayout)).getChildCount());
        assertTrue(hasText(root, amenities.amenities().get(0)));

        activity.showFragment(DescriptionFragment.newInstance("About", details.description()), false);
        shadowOf(getMainLooper()).idle();
        root = current(activity).requireView();
        assertEquals("About", ((Toolbar) root.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(details.description(), text(root, R.id.titleView));
    }

    /**
     * Hosts each screen in a DetailsActivity opened on listing A1001. The idle commits the
     * showFragment transaction before current reads the container.
     */
    private static DetailsActivity open(Fragment fragment) {
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.apartmentIntent(RuntimeEnvironment.getApplication(), "A1001")).setup().get();
        activity.showFragment(fragment, false);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Fragment current(DetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * A missing id or a view that is not a TextView throws, so a wrong id fails the test at once.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that returns true at the first TextView whose whole text equals the string;
     * partial matches do not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets the requests run on their threads and their results reach the main looper. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of a 20 ms looper advance plus a 20 ms real sleep, about 6 seconds of
        // wall time in the worst case. The sleep gives worker threads time to post results, which
        // the next idle then runs.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle and check after the loop, so a condition that never held fails here
        // instead of returning silently.
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
