package com.melrerex.rentals.datamanager;

import app.helpers.AppUtils;
import app.helpers.ListingUtils;
import app.network.ApiService;
import search.SavedSearch;

import Sb.a_2;

import Td.w_2;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.datamanager.local.FavoriteDbHelper;
import com.melrerex.rentals.datamanager.local.FavoriteUpdateMapper;
import com.melrerex.rentals.datamanager.local.LocalPreferences;
import com.melrerex.rentals.datamanager.model.AgentDetailsContainer;
import com.melrerex.rentals.datamanager.model.ApartmentListingDetailsContainer;
import com.melrerex.rentals.datamanager.model.ApartmentListingsContainer;
import com.melrerex.rentals.datamanager.model.BrokerAgentRosterContainer;
import com.melrerex.rentals.datamanager.model.BrokerDetailsContainer;
import com.melrerex.rentals.datamanager.model.Cached;
import com.melrerex.rentals.datamanager.model.FavoriteUpdate;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.HomeListingDetailsContainer;
import com.melrerex.rentals.datamanager.model.HomeListingsContainer;
import com.melrerex.rentals.datamanager.model.Listing;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.ManagementCompanyName;
import com.melrerex.rentals.datamanager.model.MessageException;
import com.melrerex.rentals.datamanager.model.SavedFilter;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.datamanager.model.ShortUrlContainer;
import com.melrerex.rentals.datamanager.model.SignUpUser;
import com.melrerex.rentals.datamanager.model.SocialSignInData;
import com.melrerex.rentals.datamanager.model.SocialSignInResult;
import com.melrerex.rentals.datamanager.model.TrackingAction;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.datamanager.model.UserContainer;

import h0.e_2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ke.l_2;

import oc.p_2;
import oc.t_2;
import oc.y_2;

import re.K_2;

import retrofit2.HttpException;

/**
 * Central access point for favorites: it keeps a local favorite table, talks to the API and reads
 * stored preferences. The rows in that table are the source for every favorite flag read here
 * except isCachedFavorite.
 */
public class FavoritesDataManager
{
	private static FavoritesDataManager instance;
	private a_2 database;
	private ApiService apiService;
	private LocalPreferences localStore;
	private LocationDataSource searchService;
	private FirebaseAnalytics analytics;
	/**
	 * In-memory snapshot read by isFavorite. In this class it is replaced only by setFavoriteIds,
	 * which runs from the constructor, so toggles made later do not change it.
	 */
	private Set favoriteIds = new HashSet();

	public FavoritesDataManager()
	{
		MyApplication app = MyApplication.getInstance();

		e_2 helper = new i0.e_2().a(e_2.b_2.a(app)
				.c("db")
				.b(new FavoriteDbHelper())
				.a());

		database = new Sb.e_2.c_2()
				.b(FavoritesDataManager::ignoreLog)
				.a()
				.a(helper, Jc.a_2.a());
		database.d0(false);

		apiService = ApiService.Factory.create();
		localStore = new LocalPreferences(app);
		searchService = new LocationDataSource(app);
		analytics = FirebaseAnalytics.getInstance(app);

		// Runs last because it queries the database set up above.
		loadFavoriteIds();
	}

	/**
	 * Creates the manager on the first call and returns that same object on every later call.
	 */
	public static FavoritesDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new FavoritesDataManager();
		}
		return instance;
	}

	public oc.b_2 saveFavorites(List listings)
	{
		return t_2.s(listings).o(listingsList -> toggleFavorites(listings, (List) listingsList));
	}

	public oc.l_2 getUserFavorites()
	{
		return getFavorites().z(user -> loadFavoritesForUser((User) user));
	}

	public com.melrerex.rentals.datamanager.model.User getUser()
	{
		return localStore.getUser();
	}

	public t_2 getManagementCompanies()
	{
		return localStore.getApartmentCommunities()
				.u(cached -> refreshListingsIfStale((Cached) cached))
				.x(cached -> hasCachedValue((Cached) cached))
				.J(cached -> ((Cached) cached).object())
				.y();
	}

	/**
	 * Builds a new set and swaps it in whole, so isFavorite sees either the old ids or the new
	 * ones, never a half-filled set. Duplicate ids collapse into one entry.
	 */
	private void setFavoriteIds(List favoriteIds)
	{
		Set ids = new HashSet(favoriteIds.size());
		for (FavoriteUpdate update : (List<FavoriteUpdate>) favoriteIds)
		{
			ids.add(update.id());
		}
		this.favoriteIds = ids;
	}

	private static y_2 toMessageResponse(HarResponse response)
	{
		if (l_2.m(response.status(), "ok"))
		{
			return t_2.s(response.message());
		}
		else
		{
			return t_2.l(new MessageException(response.message()));
		}
	}

	private void loadFavoriteIds()
	{
		database.e("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.D(FavoriteUpdateMapper::fromCursor)
				.y(favorites -> setFavoriteIds((List) favorites), error -> xe.a_2.g((Throwable) error));
	}

	public t_2 getCachedCompanyNames()
	{
		return localStore.getManagementCompanies()
				.u(cached -> refreshCompaniesIfStale((Cached) cached))
				.x(cached -> hasCachedObject((Cached) cached))
				.J(cached -> ((Cached) cached).object())
				.y();
	}

	public oc.l_2 getFavorites()
	{
		return localStore.observeUser();
	}

	private p_2 loadFavoritesForUser(User user)
	{
		// This is an identity check against User.EMPTY. Any other User object, logged in or not,
		// takes the remote path.
		if (user == User.EMPTY)
		{
			return loadLocalFavorites();
		}
		else
		{
			return loadRemoteFavorites();
		}
	}

	public void toggleFavorite(ListingDetails listing)
	{
		toggleFavoriteUpdate(new FavoriteUpdate(listing));
	}

	public void toggleFavoriteListing(Listing listing)
	{
		toggleFavoriteUpdate(new FavoriteUpdate(listing));
	}

	private void toggleFavoriteUpdate(FavoriteUpdate update)
	{
		((oc.l_2) database.e("favorite", "SELECT * FROM favorite WHERE id = ?;", update.id())
				.E(
						FavoriteUpdateMapper::fromCursor,
						update
				)
				.g(Vb.b_2.a()))
				.V(1L)
				.D(current -> syncToggledFavorite(update, (FavoriteUpdate) current))
				.c(FavoritesDataManager::onFavoriteSynced, error -> xe.a_2.g((Throwable) error));
	}

	private oc.e_2 syncToggledFavorite(FavoriteUpdate update, FavoriteUpdate current)
	{
		// The toggled row is written before any request, so readers of the table see the new state
		// at once. If the request fails, restoreFavorite writes the untoggled row back.
		database.U0("favorite", 5, FavoriteUpdateMapper.toContentValues(current.withToggledFavored()));
		// The request uses the id from the new update, but the stored row comes from the row that
		// was read.
		String id = update.id();
		if (getUser().isLoggedIn())
		{
			// the stored state is the one before the toggle
			t_2 request;
			if (current.isApartment())
			{
				request = current.favored()
						? apiService.removeApartmentFavorite(id).n(this::toHarResponseResult)
						: apiService.addApartmentFavorite(id).n(this::toHarResponseResult);
			}
			else
			{
				request = current.favored()
						? apiService.removeHomeFavorite(id).n(this::toHarResponseResult)
						: apiService.addHomeFavorite(id).n(this::toHarResponseResult);
			}
			return request.w(Hc.a_2.b())
					.u(Hc.a_2.b())
					.r()
					.h(error -> restoreFavorite(current, error));
		}
		// Logged-out users only get the local write, and the step completes at once.
		return oc.b_2.d();
	}

	/**
	 * Writes back the row as it was before the toggle, undoing the write in syncToggledFavorite.
	 */
	private void restoreFavorite(FavoriteUpdate update, Throwable error)
	{
		AppUtils.logError(error);
		database.U0("favorite", 5, FavoriteUpdateMapper.toContentValues(update));
	}

	public t_2 uploadPhoto(File photo)
	{
		// The user is read once here, so the upload and the follow-up request both use this
		// snapshot.
		User user = getUser();

		return t_2.q(() -> uploadProfilePicture(user, photo))
				.n(picture -> fetchUserWithPreference(user, (Boolean) picture));
	}

	private static Boolean uploadProfilePicture(User user, File photo)
	{
		Regions regions = Regions.US_EAST_1;
		CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(MyApplication.getInstance(),
				"YOUR_COGNITO_IDENTITY_POOL_ID", regions);
		String bucket = user.isRealtor() ? "pictures.example/agent" : "pictures.example/member";
		// Realtors are keyed by member number, other users by user id; user id 42 gives
		// "42_org.jpg".
		String key = String.format("%s_org.jpg", user.isRealtor() ? user.memberNumber() : Integer.valueOf(user.userId()));
		new AmazonS3Client(provider, Region.getRegion(regions)).putObject(bucket, key, photo);
		return Boolean.TRUE;
	}

	private y_2 fetchUserWithPreference(User user, Boolean picture)
	{
		String idType = user.isRealtor() ? "member" : "user";
		int id = user.isRealtor() ? Integer.valueOf(user.memberNumber()) : user.userId();
		return apiService.getPhotoUrl(idType, id)
				.f(3, TimeUnit.SECONDS)
				.n(response -> handleUserResponse(user, (HarResponse) response));
	}

	public t_2 updateProfile(String firstName, String lastName, String screenName, String phone)
	{
		User user = getUser();

		Map data = new HashMap();
		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("screenname", screenName);
		data.put("phone", phone);

		return apiService.updateUser(user.userId(), data)
				.t(response -> ((K_2) response).a())
				.k(response -> saveUpdatedProfile(user, firstName, lastName, screenName, phone, (HarResponse) response));
	}

	private void saveUpdatedProfile(User user, String firstName, String lastName, String screenName, String phone,
			HarResponse response)
	{
		// The stored user is rebuilt from the submitted values, not from anything in the response.
		localStore.setUser(user.buildUpdated(firstName, lastName, screenName, phone));
	}

	private y_2 handleUserResponse(User user, HarResponse response)
	{
		AppUtils.identifyUser(user);
		// Only the picture url from the response is copied into the stored user.
		localStore.setUser(user.buildUpdated(response.url(), null));
		return t_2.s(response);
	}

	public t_2 changePassword(String currentPassword, String newPassword)
	{
		User user = getUser();

		// The current password is checked by logging in again. loginUser also re-syncs favorites
		// and rewrites the stored user as a side effect.
		return loginUser(user.login(), currentPassword, false)
				.n(_user -> signIn(user, newPassword, (User) _user))
				.n(response -> toResponseOrError((K_2) response))
				.i(error -> AppUtils.logError((Throwable) error));
	}

	private y_2 signIn(User user, String password, User _user)
	{
		return apiService.updateUser(user.userId(), Collections.singletonMap("password", password));
	}

	private static y_2 toResponseOrError(K_2 response)
	{
		// The status must equal "ok" exactly. A null status throws NullPointerException.
		if (((HarResponse) response.a()).status().equals("ok"))
		{
			return t_2.s((HarResponse) response.a());
		}
		else
		{
			return t_2.l(new Exception(((HarResponse) response.a()).message()));
		}
	}

	public t_2 requestPasswordReset(String register, String type)
	{
		return apiService.resetPassword(register, type)
				.n(response -> toMessageError((HarResponse) response));
	}

	private static y_2 toMessageError(HarResponse response)
	{
		if (l_2.m(response.status(), "ok"))
		{
			return t_2.s(l_2.l(response.message()));
		}
		else
		{
			return t_2.l(new MessageException(response.message()));
		}
	}

	public t_2 getAuthToken()
	{
		// The input is derived only from the user id, so one user gets the same value on every
		// call.
		String password = AppUtils.hash(String.valueOf(getUser().userId()) + "YOUR_TOKEN_SALT");
		return apiService.getAuthToken(password);
	}

	public t_2 saveSavedSearch(SavedSearch savedSearch)
	{
		return searchService.saveSavedSearch(savedSearch);
	}

	public t_2 getBrokerAgents(String brokerage)
	{
		return apiService.getBrokerAgentRoster(brokerage)
				.t(container -> ((BrokerAgentRosterContainer) container).convertToAgentsList());
	}

	public t_2 getBrokerDetails(String brokerage)
	{
		return apiService.getBrokerDetails(brokerage)
				.t(container -> ((BrokerDetailsContainer) container).convertToBrokerDetails());
	}

	public t_2 getAgentDetails(String memberNumber)
	{
		return apiService.getAgentDetails(memberNumber)
				.t(container -> ((AgentDetailsContainer) container).convertToAgentDetails());
	}

	public t_2 abortSavedSearch(String location)
	{
		return searchService.abortSavedSearch(location);
	}

	public boolean isCachedFavorite(Listing listing)
	{
		return localStore.hasListingId(ListingUtils.listingId(listing));
	}

	public Map loadSavedFilters()
	{
		Gson gson = new Gson();
		Type type = new TypeToken<List<Filter>>() {}.getType();
		List filters = (List) gson.fromJson(
				AppUtils.readAsset("filters.json"),
				type
		);
		// Filters are keyed by name, so a later entry with a duplicate name replaces the earlier
		// one.
		Map map = new HashMap(filters.size());
		for (Filter filter : (List<Filter>) filters)
		{
			map.put(filter.name(), filter);
		}
		return map;
	}

	public FirebaseAnalytics getAnalytics()
	{
		return analytics;
	}

	public oc.l_2 observeLocation(LocationRequest request)
	{
		return searchService.observeLocation(request);
	}

	public boolean hasPendingSync()
	{
		return localStore.hasPendingSync();
	}

	public List getLocalFilters()
	{
		return localStore.getSavedFilters();
	}

	public void logout()
	{
		// Every favorite row is deleted here, including manual ones that were never uploaded.
		localStore.setUser(null);
		database.p("favorite", "DELETE FROM favorite;");
		CookieManager.getInstance().removeAllCookie();
	}

	public t_2 signInWithSocial(SocialSignInData socialSignInData)
	{
		return apiService.socialSignIn(socialSignInData)
				.k(result -> onSocialSignIn((SocialSignInResult) result));
	}

	private void onSocialSignIn(SocialSignInResult response)
	{
		// An unsuccessful result leaves the stored user and the favorite table unchanged.
		if (response.isSuccessful())
		{
			// Manual favorites are read and uploaded before the new user is stored.
			syncFavorites();

			User user = response.user().convertToUser();
			AppUtils.identifyUser(user);
			localStore.setUser(user);
		}
	}

	public void saveFavorite(ListingDetails listing)
	{
		localStore.addListingId(ListingUtils.detailsId(listing));
	}

	public int getStoredPreferenceCount()
	{
		return localStore.getStoredPreferenceCount();
	}

	public void setStoredPreferenceCount(int count)
	{
		localStore.setStoredPreferenceCount(count);
	}

	/**
	 * Tells whether a given listing has been favored by the user
	 *
	 * @param listing the listing to check
	 * @return whether the listing is among the loaded favorite ids
	 */
	public boolean isFavorite(Listing listing)
	{
		return favoriteIds.contains(ListingUtils.listingId(listing));
	}

	public void saveLocalFilters(List filters)
	{
		localStore.setSavedFilters(filters);
	}

	public oc.l_2 observeFavoriteState(Listing listing)
	{
		String listingId = ListingUtils.listingId(listing);
		return ((oc.l_2) database.e("favorite", "SELECT * FROM favorite WHERE id = ?;", listingId)
				.E(
						FavoriteUpdateMapper::fromCursor,
						new FavoriteUpdate(listing, false)
				)
				.g(Vb.b_2.a()))
				.J(u -> ((FavoriteUpdate) u).favored());
	}

	public void setFavoritesSynced(boolean synchronizeFavorites)
	{
		localStore.setFavoritesSynced(synchronizeFavorites);
	}

	public void setSyncEnabled(boolean enabled)
	{
		localStore.setSyncEnabled(enabled);
	}

	public oc.l_2 observeFavoriteDetails(ListingDetails listing)
	{
		String listingId = ListingUtils.detailsId(listing);
		return ((oc.l_2) database.e("favorite", "SELECT * FROM favorite WHERE id = ?;", listingId)
				.E(
						FavoriteUpdateMapper::fromCursor,
						new FavoriteUpdate(listing, false)
				)
				.g(Vb.b_2.a()))
				.J(u -> ((FavoriteUpdate) u).favored());
	}

	public t_2 submitContactForm(String recipientType, String recipientId, String mlsNum, String firstName,
			String lastName, String email, String phone, String subject, String purpose, String message)
	{
		HashMap data = new HashMap(8);

		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("email", email);
		data.put("phone", phone);
		data.put("subject", subject);
		data.put("purpose", purpose);
		data.put("message", message);
		// mlnum is included only when mlsNum passes the check. The other fields are put in the map
		// even when null.
		if (l_2.v(mlsNum))
		{
			data.put("mlnum", mlsNum);
		}
		return apiService.sendContactRequest(recipientType, recipientId, data);
	}

	public boolean hasPropertyTypeFilter()
	{
		List filters = localStore.getSavedFilters();
		if (filters != null)
		{
			for (SavedFilter filter : (List<SavedFilter>) filters)
			{
				// A saved filter with a null name throws here. A property_type filter with no
				// selection value does not count.
				if (filter.getName()
						.equals("property_type") && filter.getSelectionValue() != null)
				{
					return true;
				}
			}
		}
		return false;
	}

	public t_2 loginUser(String email, String password, boolean member)
	{
		String type = member ? "realtor" : "consumer";
		// Only the hashed password is sent. member picks the "realtor" or "consumer" login type.
		String encodedPassword = AppUtils.hash(password);
		return apiService.login(email, encodedPassword, type)
				.t(container -> ((UserContainer) container).convertToUser())
				.k(user -> onUserSignedIn((User) user));
	}

	private void onUserSignedIn(User user)
	{
		syncFavorites();
		AppUtils.identifyUser(user);
		localStore.setUser(user);
	}

	public boolean isSyncEnabled()
	{
		return localStore.isSyncEnabled();
	}

	public t_2 submitTourRequest(String firstName, String lastName, String email, String phone, String subject,
			String mlsNum, String contactMethod, String tourTimeStart, String tourTimeEnd, String tourTime,
			String agentName, String message)
	{
		HashMap data = new HashMap(13);
		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("email", email);
		data.put("phone", phone);
		data.put("subject", subject);
		data.put("mlnum", mlsNum);
		data.put("preferredcontact", contactMethod);
		data.put("first_date", tourTimeStart);
		data.put("second_date", tourTimeEnd);
		data.put("besttime", tourTime);
		// agentyn is "1" when agentName passes the check and "0" otherwise. agent_name is sent
		// either way.
		data.put("agentyn", l_2.v(agentName) ? "1" : "0");
		data.put("agent_name", agentName);
		data.put("message", message);
		return apiService.requestTour(data);
	}

	public t_2 buildShareUri(List listings)
	{
		List ids = new ArrayList();

		// Each item becomes type^id, and the items are joined with ':'. A home with id 101 and an
		// apartment with apartmentId 7 give "5^101:3^7".
		for (Listing listing : (List<Listing>) listings)
		{
			if (listing.type() == Listing.TYPE.HOME)
			{
				// Homes use id(), while apartments use apartmentId().
				ids.add(5 + "^" + listing.id());
			}
			else
			{
				ids.add(3 + "^" + listing.apartmentId());
			}
		}

		Uri uri = Uri.parse("https://www.listings.example/share/?items=" + TextUtils.join(":", ids));

		return createShortUrl(uri);
	}

	public t_2 confirmEmail(String token)
	{
		return apiService.confirmEmail(token).n(response -> toMessageResponse((HarResponse) response));
	}

	public t_2 createShortUrl(Uri uri)
	{
		w_2 longUrl = w_2.m(uri.toString());

		w_2.a_2 builder = longUrl.k();
		builder.q("appview");

		User user = getUser();
		String login = null;
		// A login is only used for a logged-in user whose login passes the check.
		if (user.isLoggedIn() && l_2.v(user.login()))
		{
			login = user.login();
		}

		// add cid param if provided
		if (login != null)
		{
			if (longUrl.i()
					.equals("www.listings.example"))
			{
				// we should only add it to links on our own site
				builder.a("cid", login);
			}
		}

		return apiService.shortenUrl(builder.c())
				.t(container -> ((ShortUrlContainer) container).getUrl())
				.i(error -> AppUtils.logError((Throwable) error));
	}

	private oc.e_2 toggleFavorites(List data_raw, List data_html)
	{
		List favorites = new ArrayList();
		List apartmentIds = new ArrayList();
		List homeIds = new ArrayList();

		// Each listing is toggled from the state it carries, and apartments and homes are split
		// into separate id lists for separate requests.
		for (Listing listing : (List<Listing>) data_raw)
		{
			FavoriteUpdate update = new FavoriteUpdate(listing).withToggledFavored();
			favorites.add(update);

			if (listing.type() == Listing.TYPE.APARTMENT)
			{
				apartmentIds.add(listing.apartmentId());
			}
			else
			{
				homeIds.add(listing.mlsNumber());
			}
		}

		// All local rows are written in one transaction before any request. They stay written
		// whatever the requests return.
		try (a_2.e_2 transaction = database.b0())
		{
			for (FavoriteUpdate upsert : (List<FavoriteUpdate>) favorites)
			{
				database.U0("favorite", 5, FavoriteUpdateMapper.toContentValues(upsert));
			}

			transaction.R();
		}

		User user = getUser();
		if (!user.isLoggedIn())
		{
			return oc.b_2.d();
		}

		oc.b_2 apartments = oc.b_2.d();
		// A single id goes through toHarResponseResult. Several ids are sent in one request.
		if (apartmentIds.size() == 1)
		{
			apartments = apiService.removeApartmentFavorite((String) apartmentIds.get(0))
					.n(response -> toHarResponseResult((K_2) response))
					.r();
		}
		else if (apartmentIds.size() > 1)
		{
			apartments = apiService.removeApartmentFavorite(l_2.x(apartmentIds, ','))
					.r();
		}
		apartments.n(Hc.a_2.b())
				.l(Hc.a_2.b())
				.h(AppUtils::logError);

		oc.b_2 homes = oc.b_2.d();
		if (homeIds.size() == 1)
		{
			homes = apiService.removeHomeFavorite((String) homeIds.get(0))
					.n(response -> toHarResponseResult((K_2) response))
					.r();
		}
		else if (homeIds.size() > 1)
		{
			homes = apiService.removeHomeFavorite(l_2.x(homeIds, ','))
					.r();
		}
		homes.n(Hc.a_2.b())
				.l(Hc.a_2.b())
				.h(AppUtils::logError);

		return t_2.C(
				apartments.q(true),
				homes.q(true),
				(apartmentsDone, homesDone) -> combineBoolsTrue((Boolean) apartmentsDone, (Boolean) homesDone)
		)
				.r();
	}

	public void postTrackingAction(TrackingAction action)
	{
		Map data = new HashMap();
		data.put("id", action.getMemberId());
		data.put("itemtype", action.getItemType());
		data.put("mlsnum", action.getMlsNum());
		data.put("listingid", action.getListingId());
		data.put("mlsorgid", action.getMlsOrgId());
		data.put("zip", action.getZipCode());

		// drop empty values
		for (Iterator i = data.entrySet()
				.iterator(); i.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) i.next();
			if (l_2.s((CharSequence) entry.getValue()))
			{
				i.remove();
			}
		}

		apiService.postTrackingAction(action.getActionType(), data)
				.l(Hc.a_2.b())
				.n(Hc.a_2.b())
				.c(FavoritesDataManager::onTrackingPosted, (response) -> {
					xe.a_2.h(response, "Posting tracking action failed.");
				});
	}

	public t_2 signUp(String firstName, String lastName, String phone, String screenName, String email,
			String password)
	{
		Map data = new HashMap();
		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("phone", phone);
		data.put("screenname", screenName);
		data.put("email", email);
		// The password is hashed before it is sent. The stored user takes its names and phone from
		// the submitted values, not from the server.
		data.put("password", AppUtils.hash(password));
		return apiService.signUp(data)
				.t((signUp) -> buildUpdatedUser(firstName, lastName, screenName, phone, (SignUpUser) signUp))
				.k(user -> onUserUpdated((User) user));
	}

	private static User buildUpdatedUser(String firstName, String lastName, String screenName, String phone,
			SignUpUser signUp)
	{
		return signUp.user()
				.buildUpdated(firstName, lastName, screenName, phone);
	}

	private void onUserUpdated(User updated)
	{
		syncFavorites();
		AppUtils.identifyUser(updated);
		localStore.setUser(updated);
	}

	private p_2 fetchFavoriteListings(List favorites)
	{
		List apartmentIds = new ArrayList();
		List mlsNums = new ArrayList();

		for (FavoriteUpdate favorite : (List<FavoriteUpdate>) favorites)
		{
			if (favorite.isApartment())
			{
				apartmentIds.add(favorite.id());
			}
			else
			{
				mlsNums.add(favorite.id());
			}
		}

		// An empty group skips its request and contributes an empty list.
		t_2 apartments = t_2.s(Collections.emptyList());
		if (!apartmentIds.isEmpty())
		{
			Map params1 = Collections.singletonMap("ids", l_2.y(apartmentIds, ","));
			apartments = apiService.searchApartments(params1)
					.t(container -> ((ApartmentListingsContainer) container).convertToListings());
		}

		t_2 homes = t_2.s(Collections.emptyList());
		if (!mlsNums.isEmpty())
		{
			Map params2 = Collections.singletonMap("mlsnums", l_2.y(mlsNums, ","));
			homes = apiService.searchHomes(params2)
					.t(container -> ((HomeListingsContainer) container).convertToListings());
		}

		return t_2.C(
				apartments,
				homes,
				(homes1, apartments1) -> mergeSortedListings((List) homes1, (List) apartments1)
		)
				.A();
	}

	public t_2 searchHomes(Map params)
	{
		return searchHomesResults(params).t(results -> ((SearchResults) results).listings());
	}

	public t_2 searchHomesResults(Map params)
	{
		return apiService.searchHomes(params)
				.t(container -> ((HomeListingsContainer) container).buildSearchResults())
				.k(results -> saveSearchResults((SearchResults) results));
	}

	public t_2 searchApartmentsResults(Map params)
	{
		return apiService.searchApartments(params)
				.t(container -> ((ApartmentListingsContainer) container).buildSearchResults())
				.k(results -> saveApartmentSearchResults((SearchResults) results));
	}

	public t_2 getListingDetails(String apartmentId)
	{
		return apiService.getApartmentDetails(apartmentId)
				.t(container -> ((ApartmentListingDetailsContainer) container).convertToListingDetails())
				.k(details -> storeFavorite((ListingDetails) details));
	}

	public t_2 getHomeListingWithSimilar(String mlsNum)
	{
		return t_2.C(
				apiService.getHomeDetails(mlsNum)
						.t(container -> ((HomeListingDetailsContainer) container).convertToListingDetails()),
				apiService.getSimilarHomes(mlsNum)
						.t(container -> ((HomeListingsContainer) container).convertToListings()),
				(details, similar) -> ((ListingDetails) details).withSimilarListings((List) similar)
		)
				.k(details -> storeFavorite((ListingDetails) details));
	}

	private oc.l_2 loadRemoteFavorites()
	{
		return ((oc.l_2) database.e("favorite", "SELECT * FROM favorite;")
				.D(FavoriteUpdateMapper::fromCursor)
				.g(Vb.b_2.a()))
				.x(favorites -> isUserLoggedIn((List) favorites))
				.z(favorites -> fetchAllFavoriteListings((List) favorites))
				.u(listings -> saveFavoriteListings((List) listings));
	}

	/**
	 * A refresh starts when there is no value or the cached one is over a day old. A stale
	 * non-null value is still passed on while it runs, and a null one is filtered out downstream.
	 */
	private void refreshListingsIfStale(Cached companies)
	{
		if (companies.object() == null || companies.isExpired(1, TimeUnit.DAYS))
		{
			refreshListings();
		}
	}

	private void refreshListings()
	{
		apiService.getApartmentCommunities()
				.w(Hc.a_2.b())
				.u(Hc.a_2.b())
				.d(communities -> localStore.setApartmentCommunities((List) communities),
						error -> AppUtils.logError((Throwable) error));
	}

	private static boolean hasCachedValue(Cached values)
	{
		return values.object() != null;
	}

	/**
	 * Same one-day rule as refreshListingsIfStale, applied to the stored company names.
	 */
	private void refreshCompaniesIfStale(Cached companies)
	{
		if (companies.object() == null || companies.isExpired(1, TimeUnit.DAYS))
		{
			refreshCompanies();
		}
	}

	private void refreshCompanies()
	{
		// Only the company names are kept in storage.
		t_2 names = apiService.getManagementCompanies()
				.w(Hc.a_2.b())
				.u(Hc.a_2.b())
				.p(companies -> oc.l_2.G((Iterable) companies))
				.J(company -> ((ManagementCompanyName) company).name())
				.d0();
		names.d(list -> localStore.setManagementCompanies((List) list),
				error -> AppUtils.logError((Throwable) error));
	}

	private static boolean hasCachedObject(Cached values)
	{
		return values.object() != null;
	}

	private void syncFavorites()
	{
		// The timestamp is taken before reading, so manual rows written while the upload runs are
		// newer and survive the delete.
		long timestamp = System.currentTimeMillis();

		((oc.l_2) database.e("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.D(FavoriteUpdateMapper::fromCursor)
				.g(Vb.b_2.a()))
				.y()
				.n(favorites -> fetchManualFavorites((List) favorites))
				.d(
						updates -> deleteOldManualFavorites(timestamp, (Boolean) updates),
						error -> logMigrationError((Throwable) error)
				);
	}

	private void deleteOldManualFavorites(long timestamp, Boolean updates)
	{
		// Only manual rows older than the start of the sync are removed. Non-manual rows are kept.
		database.t("favorite", "DELETE FROM favorite WHERE is_manual = 1 AND timestamp < ?;", timestamp);
	}

	private static void logMigrationError(Throwable ignored2)
	{
		xe.a_2.e(ignored2, "Migrating local favorites to api failed.");
	}

	private y_2 fetchManualFavorites(List ignored)
	{
		List localManuals = ignored;

		List localApartments = new ArrayList();
		List localListings = new ArrayList();
		// Rows that are not manual are skipped, so only manual favorites are uploaded.
		for (FavoriteUpdate update : (List<FavoriteUpdate>) localManuals)
		{
			if (!update.isManual())
			{
				continue;
			}
			if (update.isApartment())
			{
				localApartments.add(update.id());
			}
			else
			{
				localListings.add(update.id());
			}
		}

		oc.b_2 apartments = oc.b_2.d();
		// One id uses the singular endpoint with toHarResponseResult. More than one goes to the
		// plural endpoint in a single call.
		if (localApartments.size() == 1)
		{
			apartments = apiService.addApartmentFavorite((String) localApartments.get(0))
					.n(response -> toHarResponseResult((K_2) response))
					.r();

		}
		else if (localApartments.size() > 1)
		{
			apartments = apiService.addApartmentFavorites(l_2.x(localApartments, ','))
					.r();
		}
		apartments.n(Hc.a_2.b())
				.l(Hc.a_2.b())
				.h(AppUtils::logError);

		oc.b_2 listings = oc.b_2.d();
		if (localListings.size() == 1)
		{
			listings = apiService.addHomeFavorite((String) localListings.get(0))
					.n(response -> toHarResponseResult((K_2) response))
					.r();
		}
		else if (localListings.size() > 1)
		{
			listings = apiService.addHomeFavorites(l_2.x(localListings, ','))
					.r();
		}
		listings.n(Hc.a_2.b())
				.l(Hc.a_2.b())
				.h(AppUtils::logError);

		return t_2.C(
				apartments.q(true),
				listings.q(true),
				(aBoolean, aBoolean2) -> combineFlagsTrue((Boolean) aBoolean, (Boolean) aBoolean2)
		);
	}

	private static void onFavoriteSynced()
	{

	}

	private t_2 toHarResponseResult(K_2 response)
	{
		// A 400 becomes an empty HarResponse instead of an error, so callers see it the same way
		// as a success. Every other failure becomes an HttpException.
		if (response.e())
		{
			return t_2.s((HarResponse) response.a());
		}
		else if (response.b() == 400)
		{
			return t_2.s(new HarResponse());
		}
		else
		{
			return t_2.l(new HttpException(response));
		}
	}

	/**
	 * The combined list is re-sorted by price. Collections.sort is stable, so items2 stays ahead
	 * of items1 only among equal prices.
	 */
	private static List mergeSortedListings(List items1, List items2)
	{
		List result = new ArrayList(items2);
		result.addAll(items1);
		Collections.sort(result, ListingUtils.priceAscComparator);
		return result;
	}

	/**
	 * Logged-out users get no rows from here. Every listing passed in is upserted, including plain
	 * search results.
	 */
	private void saveFavoriteListings(List listings)
	{
		User user = getUser();
		if (!user.isLoggedIn())
		{
			return;
		}

		a_2.e_2 transaction = database.b0();
		try
		{
			for (Object listing : listings)
			{
				FavoriteUpdate update = new FavoriteUpdate((Listing) listing);
				database.U0("favorite", 5, FavoriteUpdateMapper.toContentValues(update));
			}

			transaction.R();
		}
		finally
		{
			transaction.J0();
		}
	}

	/**
	 * The local rows only start this step; the lists written back come from the two server
	 * requests.
	 */
	private p_2 fetchAllFavoriteListings(List favorites)
	{
		return t_2.C(
				apiService.getFavoriteApartments()
						.t(container -> ((ApartmentListingsContainer) container).convertToListings()),
				apiService.getFavoriteHomes()
						.t(container -> ((HomeListingsContainer) container).convertToListings()),
				(apartments, homes) -> mergeSortedListings((List) apartments, (List) homes)
		)
				.A();
	}

	private boolean isUserLoggedIn(List ignored_)
	{
		User user = getUser();
		return user.isLoggedIn();
	}

	/**
	 * Details are stored only for a logged-in user.
	 */
	private void storeFavorite(ListingDetails listing)
	{
		User user = getUser();
		if (!user.isLoggedIn())
		{
			return;
		}

		database.U0("favorite", 5, FavoriteUpdateMapper.toContentValues(new FavoriteUpdate(listing)));
	}

	private boolean isLoggedOut(List favorites)
	{
		User user = getUser();
		return !user.isLoggedIn();
	}

	/**
	 * Only favored rows are read, and they pass on only while the user is logged out.
	 */
	private oc.l_2 loadLocalFavorites()
	{
		return ((oc.l_2) database.e("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.D(FavoriteUpdateMapper::fromCursor)
				.g(Vb.b_2.a()))
				.x(favorites -> isLoggedOut((List) favorites))
				.z(favorites -> fetchFavoriteListings((List) favorites));
	}

	private void saveSearchResults(SearchResults results)
	{
		saveFavoriteListings(results.listings());
	}

	private void saveApartmentSearchResults(SearchResults results)
	{
		saveFavoriteListings(results.listings());
	}

	/**
	 * Always true; both inputs are ignored.
	 */
	private static Boolean combineFlagsTrue(Boolean set1, Boolean set2)
	{
		return true;
	}

	/**
	 * Always true; both inputs are ignored.
	 */
	private static Boolean combineBoolsTrue(Boolean set1, Boolean set2)
	{
		return true;
	}

	private static void ignoreLog(String ignored_)
	{

	}

	private static void onTrackingPosted()
	{

	}

}
