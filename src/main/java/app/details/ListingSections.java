/*
 * Builds the section views of the listing, agent and broker detail screens from model objects, and
 * wires their taps to navigation, dialing, tracking, web views and external map apps. Most create
 * methods inflate a layout, fill it and return its root, or return null when the model has nothing
 * to show for that section. Taps go through small private handlers. Each handler pushes a fragment
 * on the hosting DetailsActivity, starts an activity, or fires an external intent with a toast
 * fallback. Agent and office call and email actions post a TrackingAction before acting. Repeated
 * rows are inserted just before a layout's trailing children, so those inflated footers stay last.
 */
package app.details;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Agent;
import com.melrerex.rentals.datamanager.model.AgentDesignation;
import com.melrerex.rentals.datamanager.model.AgentDetails;
import com.melrerex.rentals.datamanager.model.AgentDetailsSocialLinks;
import com.melrerex.rentals.datamanager.model.AmenitiesGroup;
import com.melrerex.rentals.datamanager.model.Broker;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.datamanager.model.FloorPlan;
import com.melrerex.rentals.datamanager.model.FloorPlansGroup;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.School;
import com.melrerex.rentals.datamanager.model.TrackingAction;
import com.melrerex.rentals.ui.dashboard.details.ContactActivity;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.melrerex.rentals.ui.dashboard.listings.ListingsAdapter;
import com.melrerex.rentals.ui.webview.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.StringUtils;

import app.ui.binding.AgentBioBinding;
import app.ui.binding.AgentCardBinding;
import app.ui.binding.AmenitiesHeaderBinding;
import app.ui.binding.AmenityItemBinding;
import app.ui.binding.ApartmentLinkBinding;
import app.ui.binding.BlogCardBinding;
import app.ui.binding.BrokerAgentsBinding;
import app.ui.binding.BrokerCardBinding;
import app.ui.binding.BrokerDescriptionBinding;
import app.ui.binding.CardHeaderBinding;
import app.ui.binding.DescriptionCardBinding;
import app.ui.binding.DesignationItemBinding;
import app.ui.binding.FloorPlanGroupRowBinding;
import app.ui.binding.FloorPlanItemBinding;
import app.ui.binding.FloorPlansGroupBinding;
import app.ui.binding.MapCardBinding;
import app.ui.binding.ManagementCompanyBinding;
import app.ui.binding.OfficeHoursBinding;
import app.ui.binding.OfficeHoursRowBinding;
import app.ui.binding.PetPolicyBinding;
import app.ui.binding.SchoolItemBinding;
import app.ui.binding.SchoolsSectionBinding;
import app.ui.binding.SimilarListingsBinding;

import app.helpers.AppUtils;
import app.helpers.ListingUtils;

import base.BaseFragment;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
abstract class ListingSections {
    /**
     * The handlers below that cast fragment.getActivity() need it to be a DetailsActivity, or the cast
     * throws ClassCastException.
     */
    private static void onAgentClick(Fragment fragment, Agent agent, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(AgentDetailsFragment.newInstance(agent.key()), true);
    }

    /**
     * Opens the agent's blog in the in-app web view, titled with the agent's full name. blogUrl
     * must be non-null, which createBlogCard checks before wiring this handler.
     */
    private static void onAgentBlogClick(Fragment fragment, AgentDetails details, View view) {
        fragment.startActivity(WebViewActivity.createIntent(fragment.getActivity(), fragment.getString(R.string.web_view_listings_title, details.fullName()), details.blogUrl().toString()));
    }

    /**
     * Tracks the call before dialing, so the action is recorded even when dialing fails.
     * AppUtils.dialPhone returns true on success; otherwise a dialog shows the agent's name and
     * the number that could not be dialed.
     */
    private static void onAgentCallClick(AgentDetails details, Fragment fragment, View view) {
        ListingSections.trackAgentAction(details, "callagent");
        if (AppUtils.dialPhone(fragment.getActivity(), details.phone())) return;
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.dialogErrorTitle).setMessage(fragment.getString(R.string.dialogErrorMessagePhone, details.fullName(), details.phone())).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Reached from the bio's read-more button, which is wired only when the description is
     * non-empty. It shows the full text in its own fragment.
     */
    private static void onAgentDescriptionClick(Fragment fragment, AgentDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(DescriptionFragment.newInstance(fragment.getString(R.string.agent_desc_title), details.description()), true);
    }

    /**
     * Tracked as an email click, then ContactActivity is started with the intent built for this
     * agent.
     */
    private static void onAgentEmailClick(AgentDetails details, Fragment fragment, View view) {
        ListingSections.trackAgentAction(details, "emailagentclick");
        fragment.startActivity(ContactActivity.agentIntent(fragment.getActivity(), details));
    }

    /**
     * Reached from the show-all button of the agent list. The fragment receives the whole
     * BrokerDetails, not only the embedded agents.
     */
    private static void onAgentListClick(Fragment fragment, BrokerDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(BrokerAgentsFragment.newInstance(details), true);
    }

    /**
     * Passes websiteUrl to whatever app handles ACTION_VIEW. The button calling this exists only
     * when websiteUrl is non-null.
     */
    private static void onAgentWebsiteClick(Fragment fragment, AgentDetails details, View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, details.websiteUrl()));
    }

    /**
     * Opens a fixed external data site in the in-app web view; reached only from the apartment
     * data link.
     */
    private static void onApartmentDataClick(BaseFragment fragment, View view) {
        fragment.startActivity(WebViewActivity.createIntent(fragment.getActivity(), fragment.getString(R.string.web_apartment_data_title), "https://apartmentdata.com"));
    }

    /**
     * Same as the agent blog handler but titled with the broker's name; createBrokerBlogCard
     * guarantees blogUrl is non-null.
     */
    private static void onBrokerBlogClick(BaseFragment fragment, BrokerDetails details, View view) {
        fragment.startActivity(WebViewActivity.createIntent(fragment.getActivity(), fragment.getString(R.string.web_view_listings_title, details.name()), details.blogUrl().toString()));
    }

    /**
     * Opens broker details by broker key, from the broker cards built by createBrokerCard.
     */
    private static void onBrokerClick(Fragment fragment, Broker broker, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(BrokerDetailsFragment.newInstance(broker.key()), true);
    }

    private static void onBrokerDescriptionClick(BaseFragment fragment, BrokerDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(DescriptionFragment.newInstance(fragment.getString(R.string.broker_desc_title), details.description()), true);
    }

    /**
     * Opens the listing's full description; wired only when the description is non-empty.
     */
    private static void onDescriptionClick(Fragment fragment, ListingDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(DescriptionFragment.newInstance(fragment.getString(R.string.listing_desc_title), details.description()), true);
    }

    /**
     * Copies a text summary of the plan to the clipboard. Returning true consumes the long press,
     * so the plain click handler does not also fire.
     */
    private static boolean onFloorPlanLongClick(BaseFragment fragment, ListingDetails details, FloorPlan plan, View view) {
        ListingSections.shareFloorPlan(fragment.getActivity(), details, plan);
        return true;
    }

    /**
     * Attached only to plans that have a diagram, so the floor plan screen always has one to show.
     */
    private static void onFloorPlanClick(BaseFragment fragment, ListingDetails details, FloorPlan plan, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(FloorPlanFragment.newInstance(details, plan), true);
    }

    /**
     * Opens every plan of the group; wired only when the group has more plans than the three shown
     * inline.
     */
    private static void onFloorPlansGroupClick(BaseFragment fragment, ListingDetails details, FloorPlansGroup group, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(FloorPlansGroupFragment.newInstance(details, group), true);
    }

    /**
     * Used by the social icons; the URI is the one checked for null in createSocialIcon.
     */
    private static void onLinkClick(Fragment fragment, Uri uri, View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens the location screen from the header badge; the badge is wired only when latLng is
     * non-null.
     */
    private static void onListingDetailsClick(Fragment fragment, ListingDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(ListingLocationFragment.newInstance(details), true);
    }

    /**
     * Delegates to callManagementCompany, which needs managementCompany to be non-null; the card
     * holding this button exists only then.
     */
    private static void onManagementCallClick(BaseFragment fragment, ListingDetails details, View view) {
        ListingSections.callManagementCompany(fragment.getActivity(), details);
    }

    private static void onNearbySchoolsClick(BaseFragment fragment, ListingDetails details, View view) {
        ListingSections.openNearbySchools(fragment.getActivity(), details);
    }

    /**
     * The school's url must be non-null, since toString is called on it directly.
     */
    private static void onSchoolClick(BaseFragment fragment, School school, View view) {
        fragment.startActivity(WebViewActivity.createIntent(fragment.getActivity(), school.name(), school.url().toString()));
    }

    private static void onAmenitiesClick(BaseFragment fragment, AmenitiesGroup group, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(AmenitiesFragment.newInstance(group), true);
    }

    /**
     * Office counterpart of onAgentCallClick. The action is tracked first, and a failed dial shows
     * a dialog with the broker's name and phone.
     */
    private static void onOfficeCallClick(BrokerDetails details, Fragment fragment, View view) {
        ListingSections.trackOfficeAction(details, "calloffice");
        if (AppUtils.dialPhone(fragment.getActivity(), details.phone())) return;
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.office_call_error_title).setMessage(fragment.getString(R.string.office_call_error_message, details.name(), details.phone())).setPositiveButton(R.string.office_call_ok, null).show();
    }

    /**
     * Tracked as an office email click, then ContactActivity is started with the intent built for
     * this broker.
     */
    private static void onOfficeEmailClick(BrokerDetails details, Fragment fragment, View view) {
        ListingSections.trackOfficeAction(details, "emailofficeclick");
        fragment.startActivity(ContactActivity.brokerIntent(fragment.getActivity(), details));
    }

    private static void onOfficeWebsiteClick(Fragment fragment, BrokerDetails details, View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, details.websiteUrl()));
    }

    private static void onAgentDriveTimeClick(BaseFragment fragment, ListingDetails details, View view) {
        ListingSections.openDriveTime(fragment.getActivity(), details);
    }

    private static void onAgentStreetViewClick(BaseFragment fragment, ListingDetails details, View view) {
        ListingSections.openStreetView(fragment.getActivity(), details);
    }

    /**
     * Same destination as onListingDetailsClick; used by the map overlay, which exists only when
     * latLng is non-null.
     */
    private static void openListingDetails(BaseFragment fragment, ListingDetails details, View view) {
        ((DetailsActivity) fragment.getActivity()).showFragment(ListingLocationFragment.newInstance(details), true);
    }

    /**
     * The directions, drive-time and street-view handlers all read details.latLng(), which
     * createMapSection guarantees is non-null.
     */
    private static void onDirectionsClick(BaseFragment fragment, ListingDetails details, View view) {
        ListingSections.openMapDirections(fragment.getActivity(), details);
    }

    /**
     * Runs from getMapAsync once the lite-mode map is ready, and turns the map into a static
     * preview of the listing's location.
     */
    private static void onMapReady(SupportMapFragment mapFragment, MapCardBinding binding, ListingDetails details, GoogleMap googleMap) {
        // getView can be null when the map fragment has no view. When present, it is made
        // non-clickable so the map view itself takes no clicks.
        if (mapFragment.getView() != null) {
            mapFragment.getView().setClickable(false);
        }
        // The padding needs the address text's height, which is known only after layout. The
        // listener therefore waits for the next layout and then removes itself.
        binding.addressText.addOnLayoutChangeListener(new LayoutChangeListener(binding, googleMap));
        // Disabling every gesture keeps the preview fixed; the camera position set next cannot be
        // changed by the user.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // Centers on the listing at a fixed zoom of 14. moveCamera jumps there without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(details.latLng(), 14.0f));
    }

    /**
     * Posts one event with item type agent and the agent key as member id. The action type is the
     * code passed by the caller, such as callagent.
     */
    private static void trackAgentAction(AgentDetails details, String actionType) {
        TrackingAction action = new TrackingAction();
        action.setActionType(actionType);
        action.setItemType("agent");
        action.setMemberId(details.agentKey());
        FavoritesDataManager.getInstance().postTrackingAction(action);
    }

    /**
     * Same as trackAgentAction, but with item type office and the broker key as member id.
     */
    private static void trackOfficeAction(BrokerDetails details, String actionType) {
        TrackingAction action = new TrackingAction();
        action.setActionType(actionType);
        action.setItemType("office");
        action.setMemberId(details.brokerKey());
        FavoritesDataManager.getInstance().postTrackingAction(action);
    }

    /**
     * Returns null for a null agent, so callers can pass an optional agent straight in. The photo
     * loads asynchronously and is cropped to fill, with a placeholder until it arrives.
     */
    static View createAgentCard(Fragment fragment, Agent agent) {
        if (agent == null) return null;
        AgentCardBinding binding = AgentCardBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        Picasso.get().load(agent.photo()).fit().centerCrop().placeholder(R.drawable.user_placeholder).into(binding.photo);
        binding.nameText.setText(agent.name());
        // Stars appear only for a positive rating: five ImageViews, each picked by
        // getStarDrawableRes. For example, a rating of 3.5 gives three filled stars, one half star
        // and one empty star.
        if (agent.rating() > 0.0) {
            int i = 1;
            while (i <= 5) {
                ImageView star = new ImageView(binding.ratingLayout.getContext());
                star.setImageResource(ListingSections.getStarDrawableRes(agent.rating(), i));
                binding.ratingLayout.addView(star);
                ++i;
            }
            binding.ratingLayout.setVisibility(View.VISIBLE);
        }
        binding.getRoot().setOnClickListener(view -> onAgentClick(fragment, agent, view));
        return binding.getRoot();
    }

    /**
     * Returns null only when description, languages and cultures are all missing. Otherwise each
     * part is shown or hidden on its own.
     */
    static View createAgentBio(Fragment fragment, AgentDetails details) {
        if (StringUtils.isNullOrEmpty(details.description()) && (details.languages() == null || details.languages().isEmpty()) && (details.cultures() == null || details.cultures().isEmpty())) {
            return null;
        }
        AgentBioBinding binding = AgentBioBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        // With no description, the read-more button is hidden and descriptionText keeps its
        // inflated content.
        if (StringUtils.isNullOrEmpty(details.description())) {
            binding.readMoreButton.setVisibility(View.GONE);
        } else {
            binding.descriptionText.setText(details.description());
            binding.readMoreButton.setOnClickListener(view -> onAgentDescriptionClick(fragment, details, view));
        }
        if (details.languages() != null && !details.languages().isEmpty()) {
            binding.languagesText.setText(StringUtils.join(details.languages(), ", "));
        } else {
            binding.languagesRow.setVisibility(View.GONE);
        }
        if (details.cultures() != null && !details.cultures().isEmpty()) {
            binding.culturesText.setText(StringUtils.join(details.cultures(), ", "));
        } else {
            binding.culturesRow.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * Returns null when the broker has no embedded agents. Each agent becomes a card from
     * createAgentCard.
     */
    static View createAgentList(Fragment fragment, BrokerDetails details) {
        if (details.agents() == null || details.agents().isEmpty()) return null;
        BrokerAgentsBinding agentsBinding = BrokerAgentsBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        Iterator iterator = details.agents().iterator();
        do {
            // When the iterator is exhausted, the footer is set up and the section returned. For
            // example, agentsCount 12 with 5 embedded agents shows the button, while 5 of 5 hides
            // it.
            if (!iterator.hasNext()) {
                // The "show all" button is only needed when not every agent was returned
                agentsBinding.showAllButton.setVisibility(details.agentsCount() <= details.agents().size() ? View.GONE : View.VISIBLE);
                // The listener is attached whether or not the button is visible.
                agentsBinding.showAllButton.setOnClickListener(view -> onAgentListClick(fragment, details, view));
                return agentsBinding.getRoot();
            }
            Agent agent = (Agent) iterator.next();
            // Inserting at childCount - 2 places each card before the layout's last two inflated
            // children, so they stay below the cards. Agents keep their list order.
            agentsBinding.getRoot().addView(ListingSections.createAgentCard(fragment, agent), agentsBinding.getRoot().getChildCount() - 2);
        } while (true);
    }

    /**
     * Returns null for a missing group or an empty or null amenity list.
     */
    static View createAmenitiesView(BaseFragment fragment, AmenitiesGroup group) {
        if (group == null || group.amenities() == null || group.amenities().isEmpty()) return null;
        AmenitiesHeaderBinding headerBinding = AmenitiesHeaderBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        headerBinding.titleText.setText(group.nameResId());
        int i = 0;
        // At most four amenities appear inline, each before the header's last two children. For
        // example, 7 amenities give 4 rows.
        while (i < Math.min(4, group.amenities().size())) {
            headerBinding.getRoot().addView(ListingSections.createAmenityItem(fragment, (String) group.amenities().get(i)), headerBinding.getRoot().getChildCount() - 2);
            ++i;
        }
        // Above four, the show-more row opens the full group. Its text gets the total count and
        // the group name in lower case; for example, 7 amenities fill the text with 7.
        if (group.amenities().size() > 4) {
            headerBinding.showMoreView.setOnClickListener(view -> onAmenitiesClick(fragment, group, view));
            headerBinding.showMoreText.setText(fragment.getString(R.string.amenities_show_more, group.amenities().size(), fragment.getString(group.nameResId()).toLowerCase()));
            headerBinding.showMoreView.setVisibility(View.VISIBLE);
        } else {
            headerBinding.showMoreView.setVisibility(View.GONE);
        }
        return headerBinding.getRoot();
    }

    /**
     * The inflated root is itself the text view, so the amenity string is set on it directly.
     */
    static View createAmenityItem(BaseFragment fragment, String amenity) {
        AmenityItemBinding amenityBinding = AmenityItemBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        amenityBinding.getRoot().setText(amenity);
        return amenityBinding.getRoot();
    }

    static View createBlogCard(Fragment fragment, AgentDetails details) {
        if (details == null || details.blogUrl() == null) return null;
        BlogCardBinding binding = BlogCardBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        binding.blogButton.setOnClickListener(view -> onAgentBlogClick(fragment, details, view));
        return binding.getRoot();
    }

    /**
     * Inflates by layout id and finds the button by id instead of through a binding. Returns null
     * when there is no blog URL.
     */
    static View createBrokerBlogCard(BaseFragment fragment, BrokerDetails details) {
        if (details == null || details.blogUrl() == null) return null;
        LinearLayout card = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.broker_details_blog_card, null);
        card.findViewById(R.id.blogButton).setOnClickListener(view -> onBrokerBlogClick(fragment, details, view));
        return card;
    }

    /**
     * centerInside keeps the whole logo visible, where the agent photo is cropped to fill.
     */
    private static View createBrokerCard(Fragment fragment, Broker broker) {
        if (broker == null) return null;
        BrokerCardBinding binding = BrokerCardBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        Picasso.get().load(broker.logo()).fit().centerInside().placeholder(R.drawable.bg_placeholder).into(binding.logo);
        binding.nameText.setText(broker.name());
        binding.getRoot().setOnClickListener(view -> onBrokerClick(fragment, broker, view));
        return binding.getRoot();
    }

    /**
     * Returns null for an empty description. The whole container opens the full text.
     */
    static View createBrokerDescription(BaseFragment fragment, BrokerDetails details) {
        if (StringUtils.isNullOrEmpty(details.description())) return null;
        BrokerDescriptionBinding descriptionBinding = BrokerDescriptionBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        descriptionBinding.descriptionText.setText(details.description());
        descriptionBinding.container.setOnClickListener(view -> onBrokerDescriptionClick(fragment, details, view));
        return descriptionBinding.getRoot();
    }

    /**
     * Returns null only when both agent and broker are missing. The agent card comes first, and
     * each card goes before the layout's last child.
     */
    static View createContactCards(Fragment fragment, ListingDetails details) {
        if (details.agent() == null && details.broker() == null) return null;
        LinearLayout sectionView = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.agent_contact_list, null);
        View cardView = ListingSections.createAgentCard(fragment, details.agent());
        if (cardView != null) {
            sectionView.addView(cardView, sectionView.getChildCount() - 1);
        }
        // cardView is reused for the broker card; a null broker adds nothing.
        if ((cardView = ListingSections.createBrokerCard(fragment, details.broker())) != null) {
            sectionView.addView(cardView, sectionView.getChildCount() - 1);
        }
        return sectionView;
    }

    /**
     * designatedAgent is non-null here, so createAgentCard always returns a card to insert before
     * the section's last child.
     */
    static View createDesignatedAgentCard(Fragment fragment, BrokerDetails details) {
        if (details.designatedAgent() == null) return null;
        ViewGroup designatedSection = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.broker_details_designated_agent_section, null);
        View cardView = ListingSections.createAgentCard(fragment, details.designatedAgent());
        designatedSection.addView(cardView, designatedSection.getChildCount() - 1);
        return designatedSection;
    }

    private static View createDesignationItem(Fragment fragment, AgentDesignation designation) {
        DesignationItemBinding itemBinding = DesignationItemBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        Picasso.get().load(designation.logo()).fit().centerInside().placeholder(R.drawable.bg_placeholder).into(itemBinding.logo);
        itemBinding.nameText.setText(designation.name());
        return itemBinding.getRoot();
    }

    /**
     * Returns null with no designations. Each item is inserted before the section's last child, in
     * list order.
     */
    static View createDesignationsSection(Fragment fragment, AgentDetails details) {
        if (details.designations() == null || details.designations().isEmpty()) return null;
        ViewGroup viewGroup = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.agent_details_designations_section, null);
        Iterator iterator = details.designations().iterator();
        do {
            if (!iterator.hasNext()) {
                return viewGroup;
            }
            AgentDesignation designation = (AgentDesignation) iterator.next();
            viewGroup.addView(ListingSections.createDesignationItem(fragment, designation), viewGroup.getChildCount() - 1);
        } while (true);
    }

    static View createDescriptionCard(Fragment fragment, ListingDetails details) {
        if (StringUtils.isNullOrEmpty(details.description())) return null;
        DescriptionCardBinding cardBinding = DescriptionCardBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        cardBinding.descriptionText.setText(details.description());
        cardBinding.container.setOnClickListener(view -> onDescriptionClick(fragment, details, view));
        return cardBinding.getRoot();
    }

    /**
     * Builds one plan card. The long press copies a summary, while the click opens the plan only
     * when a diagram exists.
     */
    static View createFloorPlanCard(BaseFragment fragment, ListingDetails details, FloorPlan plan) {
        FloorPlanItemBinding planBinding = FloorPlanItemBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        planBinding.getRoot().setOnLongClickListener(view -> onFloorPlanLongClick(fragment, details, plan, view));
        Picasso.get().load(plan.diagram()).fit().centerInside().placeholder(R.drawable.map_placeholder).into(planBinding.diagram);
        // Locale.US with %,d groups thousands with commas on any device locale; for example, a
        // price of 1850 shows as $1,850.
        planBinding.priceText.setText(String.format(Locale.US, "$%,d", plan.price()));
        planBinding.nameText.setText(plan.name());
        planBinding.summaryText.setText(ListingSections.buildFloorPlanSummary(fragment.getActivity(), plan));
        // With no diagram the frame is made INVISIBLE rather than GONE, so it still takes its
        // space in the card.
        planBinding.diagramFrame.setVisibility(plan.diagram() == null ? View.INVISIBLE : View.VISIBLE);
        if (plan.diagram() != null) {
            planBinding.getRoot().setOnClickListener(view -> onFloorPlanClick(fragment, details, plan, view));
        }
        return planBinding.getRoot();
    }

    /**
     * Returns null for a missing group or an empty or null plan list.
     */
    static View createFloorPlansGroupView(BaseFragment fragment, ListingDetails details, FloorPlansGroup group) {
        if (group == null || group.floorPlans() == null || group.floorPlans().isEmpty()) return null;
        List<FloorPlan> plans = group.floorPlans();
        FloorPlansGroupBinding groupBinding = FloorPlansGroupBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        // The title's bed label comes from the first plan only. Counts 0 to 5 pick a suffix, and
        // any other count leaves it empty.
        int bedCount = ((FloorPlan) group.floorPlans().get(0)).bedCount();
        String suffix = "";
        switch (bedCount) {
            case 0: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixStudio);
                break;
            }
            case 1: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixOneBed);
                break;
            }
            case 2: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixTwoBeds);
                break;
            }
            case 3: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixThreeBeds);
                break;
            }
            case 4: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixFourBeds);
                break;
            }
            case 5: {
                suffix = fragment.getString(R.string.floorPlansGroupSuffixFiveBeds);
            }
        }
        // For example, a group of 4 two-bed plans fills floorPlansGroupFormat with the two-bed
        // suffix and 4.
        groupBinding.titleText.setText(fragment.getString(R.string.floorPlansGroupFormat, suffix, plans.size()));
        int i = 0;
        // At most three plan cards appear inline, each before the group's last two children.
        while (i < Math.min(3, plans.size())) {
            FloorPlan plan = (FloorPlan) plans.get(i);
            groupBinding.getRoot().addView(ListingSections.createFloorPlanCard(fragment, details, plan), groupBinding.getRoot().getChildCount() - 2);
            ++i;
        }
        // Above three plans, the show-more row opens the whole group. For example, 5 plans give 3
        // cards and a show-more text filled with 5.
        if (plans.size() > 3) {
            groupBinding.showMoreView.setOnClickListener(view -> onFloorPlansGroupClick(fragment, details, group, view));
            groupBinding.showMoreText.setText(fragment.getString(R.string.floor_plans_group_show_more, plans.size()));
            groupBinding.showMoreView.setVisibility(View.VISIBLE);
        } else {
            groupBinding.showMoreView.setVisibility(View.GONE);
        }
        return groupBinding.getRoot();
    }

    /**
     * Builds a titled two-column table using the office hours layouts, one row per entry in the
     * map's own iteration order. Keys and values are cast to CharSequence, so other types throw
     * ClassCastException. Returns null for a null or empty map.
     */
    static View createKeyValueTable(BaseFragment fragment, int titleResId, Map values) {
        if (values == null || values.isEmpty()) return null;
        OfficeHoursBinding officeHours = OfficeHoursBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        officeHours.titleText.setText(titleResId);
        Iterator iterator = values.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Inflating with the parent but attachToParent false gives the row the parent's layout
            // params without adding it. The row is then added at an explicit index, before the
            // table's last child.
            OfficeHoursRowBinding row = OfficeHoursRowBinding.inflate(LayoutInflater.from(fragment.getActivity()), officeHours.getRoot(), false);
            row.dayText.setText((CharSequence) entry.getKey());
            row.hoursText.setText((CharSequence) entry.getValue());
            officeHours.getRoot().addView(row.getRoot(), officeHours.getRoot().getChildCount() - 1);
        }
        return officeHours.getRoot();
    }

    /**
     * Returns null without a broker. Otherwise the broker card goes before the section's last
     * child.
     */
    static View createAgentBrokerSection(Fragment fragment, AgentDetails details) {
        if (details.broker() == null) return null;
        ViewGroup brokerSection = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.agent_details_broker_section, null);
        View sectionContent = ListingSections.createBrokerCard(fragment, details.broker());
        if (sectionContent != null) {
            brokerSection.addView(sectionContent, brokerSection.getChildCount() - 1);
        }
        return brokerSection;
    }

    /**
     * Returns null only when both lists are empty. With one list empty, bindListingList hides just
     * that title and list.
     */
    static View createSimilarListingsSection(BaseFragment fragment, ListingDetails details) {
        if ((details.similarListings() == null || details.similarListings().isEmpty()) && (details.nearbyApartments() == null || details.nearbyApartments().isEmpty())) return null;
        SimilarListingsBinding binding = SimilarListingsBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        ListingSections.bindListingList(fragment, details.similarListings(), R.string.similar_listings, binding.similarTitle, binding.similarList);
        ListingSections.bindListingList(fragment, details.nearbyApartments(), R.string.nearby_apartments, binding.nearbyTitle, binding.nearbyList);
        return binding.getRoot();
    }

    /**
     * Returns null for a null URI. The icon shares the row's width equally, has 8 dp padding and a
     * selectable background, and opens the link on tap.
     */
    private static View createSocialIcon(Fragment fragment, int iconResId, Uri uri) {
        if (uri == null) return null;
        ImageView icon = new ImageView(fragment.getActivity());
        // Width 0 with weight 1 splits the row evenly among icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        icon.setLayoutParams(layoutParams);
        int padding = AppUtils.dpToPx(8);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(iconResId);
        AppUtils.setSelectableBackground(icon);
        icon.setOnClickListener(view -> onLinkClick(fragment, uri, view));
        return icon;
    }

    /**
     * Clears the layout first, so binding again does not stack duplicate buttons. Buttons go in
     * call, email, website order, each only when its data is present. A layout left with no
     * buttons is hidden.
     */
    static void addAgentContactButtons(Fragment fragment, LinearLayout layout, AgentDetails details) {
        View contactButton;
        layout.removeAllViews();
        if (StringUtils.hasValue(details.phone())) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_call);
            contactButton.setOnClickListener(view -> onAgentCallClick(details, fragment, view));
            layout.addView(contactButton);
        }
        if (StringUtils.hasValue(details.email())) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_email);
            contactButton.setOnClickListener(view -> onAgentEmailClick(details, fragment, view));
            layout.addView(contactButton);
        }
        if (details.websiteUrl() != null) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_website);
            contactButton.setOnClickListener(view -> onAgentWebsiteClick(fragment, details, view));
            layout.addView(contactButton);
        }
        layout.setVisibility(layout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same as addAgentContactButtons but for an office: taps are tracked as office actions and use
     * the broker's contact data.
     */
    static void addBrokerContactButtons(Fragment fragment, LinearLayout layout, BrokerDetails details) {
        View contactButton;
        layout.removeAllViews();
        if (StringUtils.hasValue(details.phone())) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_call);
            contactButton.setOnClickListener(view -> onOfficeCallClick(details, fragment, view));
            layout.addView(contactButton);
        }
        if (StringUtils.hasValue(details.email())) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_email);
            contactButton.setOnClickListener(view -> onOfficeEmailClick(details, fragment, view));
            layout.addView(contactButton);
        }
        if (details.websiteUrl() != null) {
            contactButton = ListingSections.createIconView(fragment, R.drawable.ic_website);
            contactButton.setOnClickListener(view -> onOfficeWebsiteClick(fragment, details, view));
            layout.addView(contactButton);
        }
        layout.setVisibility(layout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the present parts with the conjunction string, in this order: beds, baths, area,
     * washer/dryer. For example, 2 beds, 1 full and 1 half bath, and 900 sq ft give beds,
     * conjunction, baths plus half-bath text, conjunction, area. An empty plan gives an empty
     * string.
     */
    static String buildFloorPlanSummary(Context context, FloorPlan plan) {
        StringBuilder builder = new StringBuilder();
        // A studio (0 beds) contributes no bed text.
        if (plan.bedCount() > 0) {
            builder.append(context.getResources().getQuantityString(R.plurals.listingCardBeds, plan.bedCount(), new Object[]{plan.bedCount()}));
        }
        if (plan.fullBathCount() > 0 || plan.halfBathCount() > 0) {
            if (builder.length() > 0) {
                builder.append(context.getString(R.string.conjunction));
            }
            // The quantity string uses the full-bath count even when only half baths exist.
            builder.append(context.getResources().getQuantityString(R.plurals.listingCardBaths, plan.fullBathCount(), new Object[]{plan.fullBathCount()}));
            if (plan.halfBathCount() > 0) {
                // The half-bath text follows the full-bath text directly, with no conjunction
                // between them.
                builder.append(context.getString(R.string.baths_half, new Object[]{plan.halfBathCount()}));
            }
        }
        if (plan.sqFt() > 0) {
            if (builder.length() > 0) {
                builder.append(context.getString(R.string.conjunction));
            }
            builder.append(context.getString(R.string.listingCardArea, new Object[]{plan.sqFt()}));
        }
        if (StringUtils.hasValue(plan.washerDryer())) {
            if (builder.length() > 0) {
                builder.append(context.getString(R.string.conjunction));
            }
            builder.append(context.getString(R.string.floorPlanWasherDryer, new Object[]{plan.washerDryer()}));
        }
        return builder.toString();
    }

    /**
     * One school row with its name, type label and a rating strip. A tap opens the school's page
     * in the web view.
     */
    private static View createSchoolItem(BaseFragment fragment, School school) {
        SchoolItemBinding schoolItem = SchoolItemBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        schoolItem.nameText.setText(school.name());
        String typeName = null;
        // A type outside these three cases leaves typeName null, so the type text shows empty.
        switch (school.type()) {
            case ELEMENTARY: {
                typeName = fragment.getString(R.string.elementarySchool);
                break;
            }
            case MIDDLE: {
                typeName = fragment.getString(R.string.middleSchool);
                break;
            }
            case HIGH: {
                typeName = fragment.getString(R.string.highSchool);
            }
        }
        schoolItem.typeText.setText(typeName);
        // Stars are added first, then medals, in one container. For example, 3 stars and 1 medal
        // give four icons. The container is shown only when at least one icon exists.
        if (school.starsCount() > 0 || school.medalsCount() > 0) {
            int medals = 0;
            int stars = 0;
            while (stars < school.starsCount()) {
                ImageView starView = new ImageView(schoolItem.ratingContainer.getContext());
                starView.setImageResource(R.drawable.ic_star_filled);
                schoolItem.ratingContainer.addView(starView);
                ++stars;
            }
            while (medals < school.medalsCount()) {
                ImageView medalView = new ImageView(schoolItem.ratingContainer.getContext());
                medalView.setImageResource(R.drawable.ic_school_medal);
                schoolItem.ratingContainer.addView(medalView);
                ++medals;
            }
            schoolItem.ratingContainer.setVisibility(View.VISIBLE);
        }
        schoolItem.getRoot().setOnClickListener(view -> onSchoolClick(fragment, school, view));
        return schoolItem.getRoot();
    }

    /**
     * Returns null with no assigned schools. Every school is listed, with no cap, before the
     * section's last two children. View-all always opens the nearby-schools web search.
     */
    static View createSchoolsSection(BaseFragment fragment, ListingDetails details) {
        if (details.assignedSchools() == null || details.assignedSchools().isEmpty()) return null;
        SchoolsSectionBinding schoolsSectionBinding = SchoolsSectionBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        Iterator iterator = details.assignedSchools().iterator();
        do {
            if (!iterator.hasNext()) {
                schoolsSectionBinding.viewAllButton.setOnClickListener(view -> onNearbySchoolsClick(fragment, details, view));
                return schoolsSectionBinding.getRoot();
            }
            School school = (School) iterator.next();
            schoolsSectionBinding.getRoot().addView(ListingSections.createSchoolItem(fragment, school), schoolsSectionBinding.getRoot().getChildCount() - 2);
        } while (true);
    }

    /**
     * Contact button icon: an equal share of the row's width, 12 dp padding and a selectable
     * background. Callers attach the click listener.
     */
    private static View createIconView(Fragment fragment, int iconResId) {
        ImageView iconView = new ImageView(fragment.getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        iconView.setLayoutParams(layoutParams);
        int padding = AppUtils.dpToPx(12);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setImageResource(iconResId);
        AppUtils.setSelectableBackground(iconView);
        return iconView;
    }

    /**
     * Always returns a header. Apartments show name and address with a row per floor plan group.
     * Other listings show the address, an optional status line and a details summary.
     */
    static View createListingHeader(Fragment fragment, ListingDetails details) {
        CardHeaderBinding header = CardHeaderBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        if (details.type() == ListingDetails.Type.APARTMENT) {
            header.firstDetail.setText(details.name());
            header.secondDetail.setText(details.fullAddress());
            header.thirdDetail.setVisibility(View.GONE);
        } else {
            header.firstDetail.setText(details.fullAddress());
            header.secondDetail.setVisibility(View.GONE);
            // Without a status, the third line is hidden; otherwise it gets the status label with
            // a matching icon.
            if (details.homeStatus() == null) {
                header.thirdDetail.setVisibility(View.GONE);
            } else {
                int statusIcon = 0;
                // A status outside these five cases leaves statusIcon 0, which places no drawable
                // next to the label.
                switch (details.homeStatus()) {
                    case COMING_SOON: {
                        statusIcon = R.drawable.ic_location_coming_soon;
                        break;
                    }
                    case ACTIVE: {
                        statusIcon = R.drawable.ic_location_active;
                        break;
                    }
                    case PENDING: {
                        statusIcon = R.drawable.ic_location_pending;
                        break;
                    }
                    case PENDING_CONTINUE: {
                        statusIcon = R.drawable.ic_location_pending_continue;
                        break;
                    }
                    case SOLD: {
                        statusIcon = R.drawable.ic_location_sold;
                    }
                }
                header.thirdDetail.setText(details.homeStatusLabel());
                header.thirdDetail.setCompoundDrawablesWithIntrinsicBounds(statusIcon, 0, 0, 0);
                header.thirdDetail.setVisibility(View.VISIBLE);
            }
        }
        // Without coordinates, the left icon keeps its space but is invisible, and the badge gets
        // no click listener.
        if (details.latLng() == null) {
            header.leftIcon.setVisibility(View.INVISIBLE);
        } else {
            header.badgeLayout.setOnClickListener(view -> onListingDetailsClick(fragment, details, view));
        }
        if (details.type() == ListingDetails.Type.APARTMENT) {
            if (details.floorPlansGroups() != null && !details.floorPlansGroups().isEmpty()) {
                for (FloorPlansGroup group : details.floorPlansGroups()) {
                    FloorPlanGroupRowBinding groupBinding = FloorPlanGroupRowBinding.inflate(LayoutInflater.from(fragment.getActivity()), header.detailsLayout, false);
                    // Each group must hold at least one plan, since its first plan's bed count
                    // picks the label. Counts above 5 leave the label empty.
                    int bedCount = ((FloorPlan) group.floorPlans().get(0)).bedCount();
                    String beds = "";
                    switch (bedCount) {
                        case 0: {
                            beds = fragment.getString(R.string.beds_studio);
                            break;
                        }
                        case 1: {
                            beds = fragment.getString(R.string.beds_one);
                            break;
                        }
                        case 2: {
                            beds = fragment.getString(R.string.beds_two);
                            break;
                        }
                        case 3: {
                            beds = fragment.getString(R.string.beds_three);
                            break;
                        }
                        case 4: {
                            beds = fragment.getString(R.string.beds_four);
                            break;
                        }
                        case 5: {
                            beds = fragment.getString(R.string.beds_five);
                        }
                    }
                    groupBinding.bedCountText.setText(beds);
                    // Equal min and max show a single monthly price; otherwise a range. For
                    // example, min 1500 and max 1900 use pricePerMonthRange.
                    if (group.priceMin() == group.priceMax()) {
                        groupBinding.priceRangeText.setText(fragment.getString(R.string.pricePerMonth, group.priceMax()));
                    } else {
                        groupBinding.priceRangeText.setText(fragment.getString(R.string.pricePerMonthRange, group.priceMin(), group.priceMax()));
                    }
                    header.detailsLayout.addView(groupBinding.getRoot());
                }
            } else {
                // An apartment with no floor plan groups hides the spacer, since no rows follow.
                header.spacer.setVisibility(View.GONE);
            }
        } else {
            header.primaryText.setText(ListingUtils.describeDetails(fragment.getActivity(), details));
            header.primaryText.setVisibility(View.VISIBLE);
        }
        return header.getRoot();
    }

    /**
     * Returns null without coordinates. The map card has a lite-mode map fragment, an address
     * overlay and three action buttons that all read latLng.
     */
    static View createMapSection(BaseFragment fragment, ListingDetails details) {
        if (details.latLng() == null) return null;
        // The binding is inflated without a parent, so no layout params come from the parent; they
        // are set explicitly on the next line.
        MapCardBinding binding = MapCardBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        // Fixed 352 dp height.
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(352)));
        binding.mapOverlay.setOnClickListener(view -> openListingDetails(fragment, details, view));
        binding.addressText.setText(details.fullAddress());
        binding.mapActions.directionsButton.setOnClickListener(view -> onDirectionsClick(fragment, details, view));
        binding.mapActions.driveTimeButton.setOnClickListener(view -> onAgentDriveTimeClick(fragment, details, view));
        binding.mapActions.streetViewButton.setOnClickListener(view -> onAgentStreetViewClick(fragment, details, view));
        // Lite mode renders a static map image, which suits the non-interactive preview set up in
        // onMapReady.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().liteMode(true));
        // Adding the map fragment after the state is saved would throw
        if (!fragment.getChildFragmentManager().isStateSaved()) {
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        // The callback runs once the map is ready and receives the same binding, so the padding
        // listener can find the address text.
        mapFragment.getMapAsync(googleMap -> onMapReady(mapFragment, binding, details, googleMap));
        return binding.getRoot();
    }

    /**
     * Returns null without a management company. The card shows name and phone, a call button, and
     * office hour rows when present.
     */
    static View createManagementCompanyCard(BaseFragment fragment, ListingDetails details) {
        if (details.managementCompany() == null) return null;
        ManagementCompanyBinding companyBinding = ManagementCompanyBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        companyBinding.phoneText.setText(details.managementCompany().phone());
        companyBinding.nameText.setText(details.managementCompany().name());
        companyBinding.callButton.setOnClickListener(view -> onManagementCallClick(fragment, details, view));
        // With no hours, both the title and the list are hidden. Otherwise each row goes before
        // the card root's last child, in map order.
        if (details.managementCompany().officeHours() == null || details.managementCompany().officeHours().isEmpty()) {
            companyBinding.officeHoursTitle.setVisibility(View.GONE);
            companyBinding.officeHoursList.setVisibility(View.GONE);
        } else {
            for (Map.Entry<String, String> entry : details.managementCompany().officeHours().entrySet()) {
                OfficeHoursRowBinding row = OfficeHoursRowBinding.inflate(LayoutInflater.from(fragment.getActivity()), companyBinding.getRoot(), false);
                row.dayText.setText((CharSequence) entry.getKey());
                row.hoursText.setText((CharSequence) entry.getValue());
                companyBinding.getRoot().addView(row.getRoot(), companyBinding.getRoot().getChildCount() - 1);
            }
        }
        return companyBinding.getRoot();
    }

    static View createPetPolicyView(Fragment fragment, ListingDetails details) {
        // -1 marks an unknown policy; if either dogs or cats is unknown, the whole card is
        // omitted.
        if (details.dogsAllowedResId() == -1 || details.catsAllowedResId() == -1) return null;
        PetPolicyBinding policyBinding = PetPolicyBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        policyBinding.dogsText.setText(details.dogsAllowedResId());
        policyBinding.catsText.setText(details.catsAllowedResId());
        return policyBinding.getRoot();
    }

    /**
     * Returns null for non-apartment listings.
     */
    static View createApartmentDataLink(BaseFragment fragment, ListingDetails details) {
        if (details.type() != ListingDetails.Type.APARTMENT) return null;
        ApartmentLinkBinding linkBinding = ApartmentLinkBinding.inflate(LayoutInflater.from(fragment.getActivity()));
        linkBinding.link.setOnClickListener(view -> onApartmentDataClick(fragment, view));
        return linkBinding.getRoot();
    }

    static View createPlaceholderView(BaseFragment fragment) {
        return LayoutInflater.from(fragment.getActivity()).inflate(R.layout.details_rental_app_card, null);
    }

    /**
     * Shows or hides a title and its RecyclerView together. The title string is formatted with the
     * list size.
     */
    private static void bindListingList(BaseFragment fragment, List listings, int titleResId, TextView titleView, RecyclerView listView) {
        if (listings == null || listings.isEmpty()) {
            titleView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleView.setText(fragment.getString(titleResId, listings.size()));
            ListingsAdapter adapter = new ListingsAdapter(listings, false);
            // A tap opens the tapped listing's details in the hosting DetailsActivity. The long
            // press returns false, so it is not consumed.
            adapter.setListener(new ListingsAdapter.OnListingClickListener() {

                @Override
                public void onListingClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                    ((DetailsActivity) fragment.getActivity()).showFragment(ListingDetailsFragment.newInstance(listing), true);
                }

                @Override
                public boolean onListingLongClick(ListingsAdapter.ListingViewHolder holder, Listing listing) {
                    return false;
                }
            });
            listView.setAdapter(adapter);
        }
    }

    /**
     * Needs details.managementCompany() to be non-null. If dialing fails, a dialog shows the
     * company's name and phone.
     */
    static void callManagementCompany(Activity activity, ListingDetails details) {
        if (AppUtils.dialPhone(activity, details.managementCompany().phone())) return;
        new AlertDialog.Builder(activity).setTitle(R.string.management_call_error_title).setMessage(activity.getString(R.string.management_call_error_message, new Object[]{details.managementCompany().name(), details.managementCompany().phone()})).setPositiveButton(R.string.management_call_ok, null).show();
    }

    /**
     * Copies text to the clipboard and confirms with a toast. The text is name, address and price
     * on separate lines, then plan name, the conjunction and the summary.
     */
    static void shareFloorPlan(Context context, ListingDetails details, FloorPlan plan) {
        String text = details.name() + "\n" + details.fullAddress() + "\n" + String.format(Locale.US, "$%,d", plan.price()) + "\n" + plan.name() + context.getString(R.string.conjunction) + ListingSections.buildFloorPlanSummary(context, plan);
        AppUtils.copyToClipboard(context.getString(R.string.floor_plan_clipboard_name), text);
        Toast.makeText(context, R.string.floor_plan_copied_message, Toast.LENGTH_SHORT).show();
    }

    static void openMapDirections(Activity activity, ListingDetails details) {
        // Apartments are labeled by name and other listings by address. URLEncoder turns spaces
        // into plus signs, and the parentheses carry the label after the coordinates in the geo
        // query.
        String addressEncoded = details.type() == ListingDetails.Type.APARTMENT ? "(" + URLEncoder.encode(details.name()) + ")" : "(" + URLEncoder.encode(details.fullAddress()) + ")";
        // Coordinates are written with seven decimals. For example, 40.7128, -74.006 and label
        // Park Place give geo:0,0?q=40.7128000,-74.0060000(Park+Place).
        Uri geoUri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%.7f,%.7f%s", details.latLng().latitude, details.latLng().longitude, addressEncoded));
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        // Start the activity only if some app can handle the geo URI; otherwise a toast tells the
        // user.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.open_external_app_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a drive-time page in the in-app web view. The page gets the coordinates with seven
     * decimals and the URL-encoded address.
     */
    static void openDriveTime(Activity activity, ListingDetails details) {
        String offsetUrl = String.format(Locale.US, "https://www.listings.example/drivetime?lat=%.7f&lng=%.7f&address=%s", details.latLng().latitude, details.latLng().longitude, URLEncoder.encode(details.fullAddress()));
        activity.startActivity(WebViewActivity.createIntent(activity, activity.getString(R.string.web_view_drive_time_title), offsetUrl));
    }

    static void openStreetView(Activity activity, ListingDetails details) {
        Uri geoUri = Uri.parse(String.format(Locale.US, "google.streetview:cbll=%.7f,%.7f", details.latLng().latitude, details.latLng().longitude));
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        // Restricting the intent to the Google Maps package means resolveActivity returns null
        // when that app is missing, which leads to the toast.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.open_external_app_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a school search centered on the listing in the in-app web view.
     */
    static void openNearbySchools(Context context, ListingDetails listing) {
        // %% emits a literal percent sign, so %%2c becomes %2c, the URL-encoded comma between
        // latitude and longitude.
        String format = String.format(Locale.US,
                "https://www.listings.example/school/search/advance?center=%.7f%%2c%.7f&homeaddress=%s&appview=1#nearbyDiv",
                listing.latLng().latitude, listing.latLng().longitude, URLEncoder.encode(listing.fullAddress()));
        context.startActivity(WebViewActivity.createIntent(context, context.getString(R.string.nearby_schools_title), format));
    }

    /**
     * Fills the ratingLayout inside an existing view with the same five-star logic as
     * createAgentCard. With a zero rating, the layout is left unchanged.
     */
    static void showAgentRating(Fragment fragment, View view, AgentDetails details) {
        if (details.rating() > 0.0) {
            LinearLayout ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
            int i = 1;
            while (i <= 5) {
                ImageView star = new ImageView(ratingLayout.getContext());
                star.setImageResource(ListingSections.getStarDrawableRes(details.rating(), i));
                ratingLayout.addView(star);
                ++i;
            }
            ratingLayout.setVisibility(View.VISIBLE);
        }
    }

    // Full, half or empty star for the given 1-based star position
    static int getStarDrawableRes(double rating, int starPosition) {
        // For example, rating 3.2 gives filled stars at positions 1 to 3. Position 4 is empty,
        // since 3.2 is below 3.5, and position 5 is empty too. Rating 3.5 would make position 4 a
        // half star.
        if (rating >= (double) starPosition) return R.drawable.ic_star_filled;
        if (rating >= (double) starPosition - 0.5) return R.drawable.ic_star_half_filled;
        return R.drawable.ic_star_empty;
    }

    static void bindSocialLinks(Fragment fragment, View view, AgentDetails details) {
        LinearLayout mainButtons = (LinearLayout) view.findViewById(R.id.socialNetworkMainButtons);
        // Clears old icons, so binding again does not stack duplicates.
        mainButtons.removeAllViews();
        AgentDetailsSocialLinks socialLinks = details.socialLinks();
        if (socialLinks != null) {
            // Icons are added in this fixed order, each only when its link is non-null.
            if (details.socialLinks().facebook() != null) {
                mainButtons.addView(ListingSections.createSocialIcon(fragment, R.drawable.fb_icon, details.socialLinks().facebook()));
            }
            if (details.socialLinks().twitter() != null) {
                mainButtons.addView(ListingSections.createSocialIcon(fragment, R.drawable.tw_icon, details.socialLinks().twitter()));
            }
            if (details.socialLinks().linkedIn() != null) {
                mainButtons.addView(ListingSections.createSocialIcon(fragment, R.drawable.in_icon, details.socialLinks().linkedIn()));
            }
            if (details.socialLinks().youtube() != null) {
                mainButtons.addView(ListingSections.createSocialIcon(fragment, R.drawable.yt_icon, details.socialLinks().youtube()));
            }
            if (details.socialLinks().housingMarketTrends() != null) {
                mainButtons.addView(ListingSections.createSocialIcon(fragment, R.drawable.harvest_icon, details.socialLinks().housingMarketTrends()));
            }
            mainButtons.setVisibility(View.VISIBLE);
        }
        // The row is finally hidden or shown by child count, so a links object with every link
        // null still hides the row.
        mainButtons.setVisibility(mainButtons.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // The label mirrors the row, so it is never shown without icons.
        view.findViewById(R.id.socialNetworkLabel).setVisibility(mainButtons.getVisibility());
    }

}
