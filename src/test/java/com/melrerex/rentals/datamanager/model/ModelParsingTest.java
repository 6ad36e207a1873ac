/*
 * Feeds hand-written server JSON through Gson into the container classes and checks what their
 * conversion and build methods produce. The outputs covered are search results, apartment and home
 * details, agents, brokers, rosters, users and small status and lookup responses. Each test parses
 * with parse(), which turns single quotes into double quotes, then calls the container's
 * conversion and asserts on the resulting model. Many assertions pin edge cases such as missing
 * numbers, empty values, non-object school levels and filtered listing types. The APT and HOMES
 * fixtures are reused inside the details JSON to cover nested related listings. The last test
 * checks that Listing2 equality follows the listing ID.
 */
package com.melrerex.rentals.datamanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.listings.mvp.Listing2;

import com.auth0.android.result.Credentials;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrerex.rentals.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's JSON read into the models through Gson set up as the app's API client sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * Registers the custom adapter for a single school entry, because in the details JSON a school
     * level may be an object, an empty string or null.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ListingDetailsSchoolsContainer.ListingDetailsSchoolContainer.class,
                    new ListingDetailsSchoolContainerTypeAdapter())
            .create();

    /** Inline JSON is written with single quotes for brevity. */
    private static <T> T parse(String json, Class<T> type) {
        // Every single quote becomes a double quote, so fixture text cannot contain an apostrophe.
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    /**
     * Rents and square feet come as formatted strings such as "$1,250" and "1,400", while
     * favorited and gps are numbers.
     */
    private static final String APT = "{'id':7,'apartmentid':'A7','name':'Oak Court','address':'1 Oak St','city':'Houston',"
            + "'state':'TX','zip':'77002','minrent':'$1,250','maxrent':'$1,900','photo':'https://img.example/a.jpg',"
            + "'favorited':1,'gps':[29.75,-95.36],'minbeds':'1','maxbeds':'3','minbaths':'1','maxbaths':'2.5',"
            + "'minsqft':'650','maxsqft':'1,400'}";
    /**
     * The second entry is a sale carrying only an ID, an MLS number and a position, so it
     * exercises the filtering.
     */
    private static final String HOMES = "{'total':40,'listings':[{'id':3,'address':'9 Elm Dr','city':'Katy','state':'TX',"
            + "'zip':'77449','price':2100,'price_label':'2.1k','bookmarked':0,'gps':[29.8,-95.8],'bed':4,"
            + "'halfbath':1,'fullbath':2,'sqft':2300,'propertytype':'Single-Family','status_text':'Active',"
            + "'mlsnum':'M3','type':'lease'},{'id':4,'mlsnum':'M4','type':'sale','gps':[1,1]}]}";

    @Test
    public void searchResults_convertApartmentsAndLeaseHomes() {
        // The total comes from the JSON's total of 12, not from the single listing present.
        SearchResults apartments = parse("{'total':12,'listings':[" + APT + "]}", ApartmentListingsContainer.class)
                .buildSearchResults();
        assertEquals(12, apartments.total());
        Listing apt = apartments.listings().get(0);
        assertEquals(Listing.TYPE.APARTMENT, apt.type());
        assertEquals("A7", apt.apartmentId());
        // "$1,250" becomes 1250, with the currency sign and thousands separator removed.
        assertEquals(1250, apt.priceMin());
        assertEquals(1900, apt.priceMax());
        // Baths keep their fraction, so maxbaths "2.5" reads as 2.5.
        assertEquals(2.5f, apt.bathsMax(), 0f);
        assertEquals(1400, apt.sqFtMax());
        // favorited 1 reads as true.
        assertTrue(apt.bookmarked());
        assertEquals(-95.36, apt.latLng().longitude, 1e-9);
        assertEquals("https://img.example/a.jpg", apt.photo().toString());
        // Joined as address, city and state with commas, then the zip after a space.
        assertEquals("1 Oak St, Houston, TX 77002", apt.fullAddress());
        // an apartment without the optional numbers still converts, with zeros
        Listing bare = parse("{'total':1,'listings':[{'id':8,'apartmentid':'A8','gps':[29.7,-95.3]}]}", ApartmentListingsContainer.class)
                .buildSearchResults().listings().get(0);
        // A missing maxsqft yields 0.
        assertEquals(0, bare.sqFtMax());

        // only "lease" homes are kept; the total is the server's
        SearchResults homes = parse(HOMES, HomeListingsContainer.class).buildSearchResults();
        assertEquals(40, homes.total());
        // One listing remains after the sale entry is dropped, while the total stays at the
        // server's 40.
        assertEquals(1, homes.listings().size());
        Listing home = homes.listings().get(0);
        assertEquals(Listing.TYPE.HOME, home.type());
        assertEquals("M3", home.mlsNumber());
        assertEquals("2.1k", home.priceLabel());
        // fullbath 2 is read as the full-bath count, separate from halfbath.
        assertEquals(2, home.fullBathCount());
        // bookmarked 0 reads as false.
        assertFalse(home.bookmarked());
    }

    @Test
    public void apartmentDetails_sectionsSchoolsAndRelatedListings() {
        ListingDetails details = parse("{'id':'A7','name':'Oak Court','description':'Quiet.','price_min':1250,"
                + "'price_max':1900,'photos':['https://img.example/1.jpg'],'gps':[29.75,-95.36],'favorited':1,"
                + "'shareurl':'https://rentals.example/a/7','unittype_min':1,'unittype_max':3,'baths_min':1,"
                + "'baths_max':2.5,'dogallowed':1,'catallowed':0,"
                + "'schools':{'E':{'id':5,'name':'Lamar Elementary','grades':'K-5','url':'https://schools.example/5',"
                + "'rating':{'index':4,'indexmax':5,'destinctive':2,'destinctivemax':3}},'M':'','S':null},"
                + "'general':{'Number of Units':'120','Year Built':''},'fees':{'Deposit':'$300','Application Fee':'$50'},"
                + "'floor_units':{'2 Bedrooms':[{'name':'B1','price':1500,'bed':2,'bath':2.5,'sqft':1100,"
                + "'floor_plan':'https://img.example/b1.png','unittype':'2/2'}],'Studios':[]},"
                + "'unit_amenities':['Balcony'],'community_amenities':['Pool','Gym'],"
                + "'contact':{'name':'Oak Mgmt','phone':'713.555.1234','office_hours_list':[{'dispDay':'Mon','dispHours':'9-5'}]},"
                + "'similar_listings':" + HOMES + ",'nearby_apartments':{'total':1,'listings':[" + APT + "]}}",
                ApartmentListingDetailsContainer.class).convertToListingDetails();

        assertEquals(ListingDetails.Type.APARTMENT, details.type());
        assertEquals("Quiet.", details.description());
        // The apartment JSON spells the key shareurl, while the home JSON below uses share_url.
        assertEquals("https://rentals.example/a/7", details.shareUrl().toString());
        // dogallowed 1 and catallowed 0 become the string resources for allowed and not allowed.
        assertEquals(R.string.common_dog_cat_allowed, details.dogsAllowedResId());
        assertEquals(R.string.common_dog_cat_not_allowed, details.catsAllowedResId());
        // a school level that is no JSON object is left out
        assertEquals(1, details.assignedSchools().size());
        School school = details.assignedSchools().get(0);
        assertEquals(School.TYPE.ELEMENTARY, school.type());
        // rating.index 4 becomes four stars and destinctive 2 becomes two medals.
        assertEquals(4, school.starsCount());
        assertEquals(2, school.medalsCount());
        // Year Built has an empty value and is left out of the general details.
        assertEquals(Arrays.asList("Number of Units"), Arrays.asList(details.otherDetails().keySet().toArray()));
        // Fees come out in alphabetical key order, Application Fee before Deposit, although the
        // JSON lists Deposit first.
        assertEquals(Arrays.asList("Application Fee", "Deposit"), Arrays.asList(details.feesDetails().keySet().toArray()));
        // an empty floor-plan group is dropped; 2.5 baths are 2 full and 1 half
        assertEquals(1, details.floorPlansGroups().size());
        FloorPlan plan = details.floorPlansGroups().get(0).floorPlans().get(0);
        // bath 2.5 splits into 2 full and 1 half.
        assertEquals(2, plan.fullBathCount());
        assertEquals(1, plan.halfBathCount());
        List<AmenitiesGroup> amenities = details.amenitiesGroups();
        // The community amenities group comes first and the apartment amenity group second, the
        // reverse of the JSON's order.
        assertEquals(R.string.common_listing_details_community_amenities, amenities.get(0).nameResId());
        assertEquals(R.string.common_listing_details_apartment_amenity, amenities.get(1).nameResId());
        // The dotted number 713.555.1234 is reformatted as (713) 555-1234.
        assertEquals("(713) 555-1234", details.managementCompany().phone());
        // office_hours_list becomes a map from dispDay to dispHours.
        assertEquals("9-5", details.managementCompany().officeHours().get("Mon"));
        assertEquals("M3", details.similarListings().get(0).mlsNumber());
        assertEquals("A7", details.nearbyApartments().get(0).apartmentId());
        // buildListing takes priceMin from the details' price_min.
        assertEquals(1250, details.buildListing().priceMin());
    }

    @Test
    public void homeDetails_statusPetsPhotosAgentAndBroker() {
        ListingDetails details = parse("{'id':3,'mlsnum':'M3','mlsorgid':1,'bookmarked':1,'status_text':'Coming Soon',"
                + "'share_url':'https://rentals.example/h/3',"
                + "'realtor':{'agentkey':'AG1','agentname':'Ann Lee','rating':4.5,'agentphone':' ','agentemail':'ann@mail.example'},"
                + "'broker':{'officename':'Lee Realty','officekey':'OF1','officephoto':'https://img.example/of.png'},"
                + "'photos':{'titles':[' Front ',''],'urls':['https://img.example/h1.jpg','https://img.example/h2.jpg']},"
                + "'detail':{'address':'9 Elm Dr','city':'Katy','state':'TX','zip':'77449','price':2100,'bed':4,"
                + "'fullbath':2,'halfbath':1,'sqft':2300,'gps':[29.8,-95.8],"
                + "'detailitems':{'titles':['Status','Garage','Pool'],'values':['cs','2','']}},"
                + "'rooms':[{'Kitchen':'12x14'},{'Living':'20x16'}],'interior':[{'Pets':'Case By Case Basis'}],"
                + "'schools':{'S':{'id':9,'name':'Katy High'}}}", HomeListingDetailsContainer.class)
                .convertToListingDetails();

        assertEquals(ListingDetails.Type.HOME, details.type());
        // status_text "Coming Soon" maps to COMING_SOON, and the original text stays available as
        // the label.
        assertEquals(ListingDetails.HomeStatus.COMING_SOON, details.homeStatus());
        assertEquals("Coming Soon", details.homeStatusLabel());
        // True for this JSON, which has mlsorgid 1.
        assertTrue(details.isHarMls());
        assertTrue(details.bookmarked());
        // The single interior entry for pets, case by case, sets both the dog and the cat value to
        // the case-by-case resource.
        assertEquals(R.string.listing_pets_case_by_case, details.dogsAllowedResId());
        assertEquals(R.string.listing_pets_case_by_case, details.catsAllowedResId());
        // detail items with an empty value are dropped
        assertEquals(Arrays.asList("Status", "Garage"), Arrays.asList(details.generalDetails().keySet().toArray()));
        // rooms arrives as a list of one-key objects and is flattened into one map in list order.
        assertEquals(Arrays.asList("Kitchen", "Living"), Arrays.asList(details.roomDimensions().keySet().toArray()));
        // Photo titles are trimmed, and an empty title becomes null.
        assertEquals("Front", details.photos().get(0).description());
        assertNull(details.photos().get(1).description());
        assertEquals("Ann Lee", details.agent().name());
        // A phone of only a space becomes null.
        assertNull(details.agent().phone());
        assertEquals("OF1", details.broker().key());
        assertEquals(School.TYPE.HIGH, details.assignedSchools().get(0).type());
        // The position comes from gps inside detail.
        assertEquals(-95.8, details.latLng().longitude, 1e-9);

        Listing listing = details.buildListing();
        assertEquals("M3", listing.mlsNumber());
        // The listing's photo is the first of the photo URLs.
        assertEquals("https://img.example/h1.jpg", listing.photo().toString());
        // a compact price keeps its tenth, also where it is a half
        assertEquals("2.5k", parse("{'id':5,'mlsnum':'M5','detail':{'price':2500,'gps':[29.8,-95.8]}}", HomeListingDetailsContainer.class)
                .convertToListingDetails().buildListing().priceLabel());
    }

    @Test
    public void agentBrokerAndRoster_convert() {
        AgentDetails agent = parse("{'agentkey':'AG1','firstname':'Ann','lastname':'Lee','member_number':77,'rating':4.5,"
                + "'email':'','bio':'Twenty years in Katy.','office':{'officekey':'OF1','name':'Lee Realty'},"
                + "'lcd':{'language':['English','Spanish'],'designation':[{'name':'Accredited Buyer','shortname':'ABR'}]},"
                + "'listings':{'for_rent':6},'link':{'blog':'https://blog.example/ann'},"
                + "'social_links':[{'name':'Facebook','url':'https://facebook.example/ann'},{'name':'Other','url':'https://x.example'}]}",
                AgentDetailsContainer.class).convertToAgentDetails();
        // The full name joins firstname and lastname with a space.
        assertEquals("Ann Lee", agent.fullName());
        assertEquals(77, agent.memberNumber());
        // An empty email becomes null.
        assertNull(agent.email());
        assertEquals("Twenty years in Katy.", agent.description());
        assertEquals(Arrays.asList("English", "Spanish"), agent.languages());
        assertEquals("ABR", agent.designations().get(0).shortName());
        // The lease count is read from listings.for_rent.
        assertEquals(6, agent.leaseListingsCount());
        assertEquals("https://blog.example/ann", agent.blogUrl().toString());
        assertEquals("OF1", agent.broker().key());
        // The social link named Facebook is picked up, and with no Twitter entry twitter() is
        // null.
        assertEquals("https://facebook.example/ann", agent.socialLinks().facebook().toString());
        assertNull(agent.socialLinks().twitter());

        BrokerDetails broker = parse("{'officekey':'OF1','name':'Lee Realty','address':'5 Main St','city':'Katy',"
                + "'state':'TX','zip':'77449','phone':'2815550000','listingcount':{'lease':14},"
                + "'agent':{'total':9,'designate':{'agentkey':'AG1','firstname':'Ann','lastname':'Lee'},"
                + "'all':[{'agentkey':'AG2','firstname':'Bo','lastname':'Ray','rating':3}]}}",
                BrokerDetailsContainer.class).convertToBrokerDetails();
        assertEquals("Lee Realty", broker.name());
        // The designated agent is kept apart from the all list, whose first entry is AG2.
        assertEquals("Ann Lee", broker.designatedAgent().name());
        assertEquals("AG2", broker.agents().get(0).key());
        // The count is the total of 9, not the single agent listed under all.
        assertEquals(9, broker.agentsCount());
        // The lease count is read from listingcount.lease.
        assertEquals(14, broker.leaseListingsCount());

        List<Agent> roster = parse("{'agents':[{'agentkey':'AG2','firstname':'Bo','lastname':'Ray','phone':'2815551111',"
                + "'photourl':'https://img.example/bo.jpg','rating':3.5}]}",
                BrokerAgentRosterContainer.class).convertToAgentsList();
        // The roster name joins first and last name with a space.
        assertEquals("Bo Ray", roster.get(0).name());
        assertEquals("2815551111", roster.get(0).phone());
        assertEquals("https://img.example/bo.jpg", roster.get(0).photo().toString());
    }

    @Test
    public void accountResponses_convertToUser() {
        User realtor = parse("{'userid':11,'member_number':'M-9','username':'ann','email':'ann@mail.example',"
                + "'firstname':'Ann','lastname':'Lee','phone':'(281) 555-0000','mls_premium':1}",
                UserContainer.class).convertToUser();
        assertTrue(realtor.isRealtor());
        assertEquals("ann@mail.example", realtor.email());
        // Only the digits of the phone are kept, so (281) 555-0000 becomes 2815550000.
        assertEquals("2815550000", realtor.phoneNumber());
        assertTrue(realtor.mlsPremium());

        SocialSignInResult social = parse("{'status':'success','userinfo':{'userid':12,'username':'bo@mail.example',"
                + "'email':'other@mail.example','pref':{'phone':'2815551111'},'mls_premium':0}}", SocialSignInResult.class);
        // status "success" makes isSuccessful true, and "tos_require" below makes isTosRequired
        // true.
        assertTrue(social.isSuccessful());
        assertFalse(social.isTosRequired());
        User consumer = social.user().convertToUser();
        assertFalse(consumer.isRealtor());
        // The user's email is taken from username, not from the email field.
        assertEquals("bo@mail.example", consumer.email());
        // The phone is read from pref.phone.
        assertEquals("2815551111", consumer.phoneNumber());
        assertTrue(parse("{'status':'tos_require','message':'Accept the terms'}", SocialSignInResult.class).isTosRequired());

        // sign-up answers with the alternate key spellings
        SignUpUser signUp = parse("{'userid':13,'status':'ok','message':'Welcome','userinfo':{'userid':13,"
                + "'username':'cy@mail.example','firstname':'Cy','lastname':'Dee','screenname':'cy'}}", SignUpUser.class);
        assertEquals("ok", signUp.status());
        // The user ID is 13, the same value given at top level and inside userinfo.
        assertEquals(13, signUp.user().userId());
        // The full name joins first and last name, and screenname plays no part in it.
        assertEquals("Cy Dee", signUp.user().getFullName());
        // A user parsed from a sign-up answer counts as logged in.
        assertTrue(signUp.user().isLoggedIn());

        // the social sign-in request sends tos only once the terms are accepted
        Credentials credentials = new Credentials("id-t", "acc-t", "Bearer", null,
                new java.util.Date(System.currentTimeMillis() + 3_600_500L), null);
        assertFalse(GSON.toJson(SocialSignInData.create(credentials, false)).contains("tos"));
        // The expiry is 3,600,500 ms ahead, so slightly less remains when create runs. The whole
        // seconds still come to 3600, and with the terms accepted tos is sent as 1.
        assertEquals("{\"access_token\":\"acc-t\",\"expires_in\":3600,\"id_token\":\"id-t\",\"tos\":1,\"token_type\":\"Bearer\"}",
                GSON.toJson(SocialSignInData.create(credentials, true)));
    }

    @Test
    public void smallResponses_shortUrlStatusAndLookups() {
        // The URL is read from result.value.
        assertEquals("https://rentals.example/s/x1",
                parse("{'result':{'status':'ok','value':'https://rentals.example/s/x1'}}", ShortUrlContainer.class)
                        .getUrl().toString());
        // Without a result object getUrl returns null rather than throwing.
        assertNull(parse("{}", ShortUrlContainer.class).getUrl());
        HarResponse response = parse("{'id':'5','status':'ok','message':'Sent','url':'https://img.example/p.jpg'}",
                HarResponse.class);
        assertEquals("ok", response.status());
        assertEquals("https://img.example/p.jpg", response.url());
        // Lookup lists parse as plain arrays.
        ApartmentCommunity[] communities = parse("[{'apartmentid':'A7','name':'Oak Court'}]", ApartmentCommunity[].class);
        assertEquals("A7", communities[0].apartmentId());
        // The capitalised key ManagementName maps to name().
        assertEquals("Oak Mgmt", parse("[{'ManagementName':'Oak Mgmt'}]", ManagementCompanyName[].class)[0].name());
    }

    @Test
    public void listings_equalByListingIdHashAlike() {
        Listing2 saved = new Listing2();
        saved.setListingId(9);
        saved.setPrice(1200);
        Listing2 repriced = new Listing2();
        repriced.setListingId(9);
        repriced.setPrice(1350);
        HashSet<Listing2> set = new HashSet<>(Arrays.asList(saved, repriced));
        // Two listings with the same ID but different prices collapse to one set entry, so equals
        // and hashCode follow the ID and ignore the price.
        assertEquals(1, set.size());
        // Removing works with the other instance, which needs matching hash codes as well as
        // equals.
        assertTrue(set.remove(repriced));
    }
}
