/*
 * Manages favorite listings and the user's account by combining a local SQLite table named
 * favorite (wrapped by SqlBrite), a REST service, a preferences store and a location source.
 * Favorite changes are written to the local table first; for a logged-in user the matching add or
 * remove request follows, and a single toggle is rolled back if that request fails. Queries on the
 * table re-emit whenever a write triggers it, which keeps the in-memory id set, the per-listing
 * favorite streams and the favorites list current. Sign-in, social sign-in and sign-up each start
 * pushing local manual favorites to the server before storing the user, and logout clears the
 * user, the table and cookies. Most other methods pass a request to the service and map its
 * response container into model objects.
 */
package com.melrerex.rentals.datamanager;

import app.helpers.AppUtils;
import app.helpers.ListingUtils;
import app.network.ApiService;
import com.google.android.gms.location.LocationSettingsRequest;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;

import okhttp3.HttpUrl;

import android.database.sqlite.SQLiteDatabase;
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

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

import hu.akarnokd.rxjava3.bridge.RxJavaBridge;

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

import org.apache.commons.lang3.StringUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import retrofit2.Response;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Central access point for favorites: it keeps a local favorite table, talks to the API and reads
 * stored preferences. The rows in that table are the source for every favorite flag read here
 * except isListingVisited.
 */
public class FavoritesDataManager
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FavoritesDataManager instance;
	/**
	 * Wraps the table named favorite; its queries emit on the RxJava 2 io scheduler and are
	 * bridged to RxJava 3 where this class combines them with other streams.
	 */
	private BriteDatabase database;
	private ApiService apiService;
	private LocalPreferences localStore;
	private LocationDataSource searchService;
	private FirebaseAnalytics analytics;
	/**
	 * Ids of rows with favored = 1, rebuilt from each emission of the query started in
	 * loadFavoriteIds.
	 */
	private Set favoriteIds = new HashSet();

	/**
	 * Opens the database through FavoriteDbHelper, builds the collaborators and starts the
	 * favorite-id query, so isFavorite has data as soon as that query first emits.
	 */
	public FavoritesDataManager()
	{
		MyApplication app = MyApplication.getInstance();

		SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(app)
				.name("db")
				.callback(new FavoriteDbHelper())
				.build());

		// SqlBrite is built on RxJava 2, so the scheduler here comes from the io.reactivex package
		// rather than the RxJava 3 one used elsewhere.
		database = new SqlBrite.Builder()
				.logger(FavoritesDataManager::ignoreLog)
				.build()
				.wrapDatabaseHelper(helper, io.reactivex.schedulers.Schedulers.io());
		database.setLoggingEnabled(false);

		apiService = ApiService.Factory.create();
		localStore = new LocalPreferences(app);
		searchService = new LocationDataSource(app);
		analytics = FirebaseAnalytics.getInstance(app);

		loadFavoriteIds();
	}

	/**
	 * Lazily creates the single instance, so the database and service are built once on the first
	 * call.
	 */
	public static FavoritesDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new FavoritesDataManager();
		}
		return instance;
	}

	public Completable saveFavorites(List listings)
	{
		// Nothing is written until the returned Completable is subscribed; the table writes then
		// run on the subscriber's thread.
		return Single.just(listings).flatMapCompletable(listingsList -> toggleFavorites(listings, (List) listingsList));
	}

	public Observable getUserFavorites()
	{
		// flatMap keeps earlier inner streams alive after the user changes, but loadLocalFavorites
		// emits only while logged out and loadRemoteFavorites only while logged in, so only the
		// stream matching the current user produces results.
		return observeUser().flatMap(user -> loadFavoritesForUser((User) user));
	}

	public com.melrerex.rentals.datamanager.model.User getUser()
	{
		return localStore.getUser();
	}

	public Single getApartmentCommunities()
	{
		// A missing or day-old cache starts a background refresh, yet a stale non-null list still
		// passes the filter, so the caller gets the old list at once. firstOrError takes the first
		// non-null value and fails if the stream ends without one.
		return localStore.observeApartmentCommunities()
				.doOnNext(cached -> refreshListingsIfStale((Cached) cached))
				.filter(cached -> hasCachedValue((Cached) cached))
				.map(cached -> ((Cached) cached).object())
				.firstOrError();
	}

	/**
	 * Builds a new set and swaps the reference, so a reader holds either the old set or the
	 * complete new one, never a half-filled set.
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

	private static SingleSource toMessageResponse(HarResponse response)
	{
		// StringUtils.equals is null-safe, so a missing status counts as a failure and yields
		// MessageException.
		if (StringUtils.equals(response.status(), "ok"))
		{
			return Single.just(response.message());
		}
		else
		{
			return Single.error(new MessageException(response.message()));
		}
	}

	private void loadFavoriteIds()
	{
		// This query re-runs whenever the favorite table is triggered, so toggles, sync deletions
		// and logout all refresh favoriteIds; the subscription lasts as long as the instance.
		database.createQuery("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.mapToList(FavoriteUpdateMapper::fromCursor)
				.subscribe(favorites -> setFavoriteIds((List) favorites), error -> Timber.e((Throwable) error));
	}

	public Single getCachedCompanyNames()
	{
		return localStore.observeManagementCompanies()
				.doOnNext(cached -> refreshCompaniesIfStale((Cached) cached))
				.filter(cached -> hasCachedObject((Cached) cached))
				.map(cached -> ((Cached) cached).object())
				.firstOrError();
	}

	public Observable observeUser()
	{
		return localStore.observeUser();
	}

	private ObservableSource loadFavoritesForUser(User user)
	{
		// Identity comparison: only the EMPTY instance itself counts as signed out.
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

	/**
	 * Reads the stored row once; with no row, the update built from the listing stands in as the
	 * current state.
	 */
	private void toggleFavoriteUpdate(FavoriteUpdate update)
	{
		((Observable) database.createQuery("favorite", "SELECT * FROM favorite WHERE id = ?;", update.id())
				.mapToOneOrDefault(
						FavoriteUpdateMapper::fromCursor,
						update
				)
				.as(RxJavaBridge.toV3Observable()))
				.take(1L)
				.flatMapCompletable(current -> syncToggledFavorite(update, (FavoriteUpdate) current))
				.subscribe(FavoritesDataManager::onFavoriteSynced, error -> Timber.e((Throwable) error));
	}

	/**
	 * Optimistic toggle: the flipped row is written at once, then the server call chosen by the
	 * pre-toggle state runs. Example: a stored row with favored = true becomes false locally and
	 * the remove request is sent; if it fails, the true row is written back.
	 */
	private CompletableSource syncToggledFavorite(FavoriteUpdate update, FavoriteUpdate current)
	{
		// This write happens for signed-out users too, so local favorites work without an account.
		database.insert("favorite", SQLiteDatabase.CONFLICT_REPLACE, FavoriteUpdateMapper.toContentValues(current.withToggledFavored()));
		String id = update.id();
		if (getUser().isLoggedIn())
		{
			// the stored state is the one before the toggle
			Single request;
			if (current.isApartment())
			{
				request = current.favored()
						? apiService.removeApartmentFavorite(id).flatMap(this::toHarResponseResult)
						: apiService.addApartmentFavorite(id).flatMap(this::toHarResponseResult);
			}
			else
			{
				request = current.favored()
						? apiService.removeHomeFavorite(id).flatMap(this::toHarResponseResult)
						: apiService.addHomeFavorite(id).flatMap(this::toHarResponseResult);
			}
			// A 400 reply maps to an empty HarResponse in toHarResponseResult and so does not
			// trigger the rollback; other non-2xx statuses do.
			return request.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.ignoreElement()
					.doOnError(error -> restoreFavorite(current, error));
		}
		return Completable.complete();
	}

	/**
	 * CONFLICT_REPLACE overwrites the toggled row with the pre-toggle state, and the write
	 * re-triggers the table's observers.
	 */
	private void restoreFavorite(FavoriteUpdate update, Throwable error)
	{
		AppUtils.reportError(error);
		database.insert("favorite", SQLiteDatabase.CONFLICT_REPLACE, FavoriteUpdateMapper.toContentValues(update));
	}

	public Single uploadPhoto(File photo)
	{
		// The user is read when uploadPhoto is called; the upload itself runs only on
		// subscription, on the subscriber's thread.
		User user = getUser();

		return Single.fromCallable(() -> uploadProfilePicture(user, photo))
				.flatMap(picture -> fetchUserWithPreference(user, (Boolean) picture));
	}

	/**
	 * Blocking upload to S3: realtors go to the agent bucket keyed by member number, others to the
	 * member bucket keyed by user id, e.g. user id 42 gives key 42_org.jpg. An exception from
	 * putObject becomes the Single's error.
	 */
	private static Boolean uploadProfilePicture(User user, File photo)
	{
		Regions regions = Regions.US_EAST_1;
		CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(MyApplication.getInstance(),
				"YOUR_COGNITO_IDENTITY_POOL_ID", regions);
		String bucket = user.isRealtor() ? "pictures.example/agent" : "pictures.example/member";
		String key = String.format("%s_org.jpg", user.isRealtor() ? user.memberNumber() : Integer.valueOf(user.userId()));
		new AmazonS3Client(provider, Region.getRegion(regions)).putObject(bucket, key, photo);
		return Boolean.TRUE;
	}

	private SingleSource fetchUserWithPreference(User user, Boolean picture)
	{
		String idType = user.isRealtor() ? "member" : "user";
		// A non-numeric member number makes Integer.valueOf throw; inside flatMap that arrives as
		// the Single's error.
		int id = user.isRealtor() ? Integer.valueOf(user.memberNumber()) : user.userId();
		return apiService.getPhotoUrl(idType, id)
				.delay(3, TimeUnit.SECONDS)
				.flatMap(response -> handleUserResponse(user, (HarResponse) response));
	}

	public Single updateProfile(String firstName, String lastName, String screenName, String phone)
	{
		User user = getUser();

		Map data = new HashMap();
		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("screenname", screenName);
		data.put("phone", phone);

		// Only a successful Single stores the new names locally; the body's status is not
		// inspected, and a null body fails the map step.
		return apiService.updateUser(user.userId(), data)
				.map(response -> ((Response) response).body())
				.doOnSuccess(response -> saveUpdatedProfile(user, firstName, lastName, screenName, phone, (HarResponse) response));
	}

	private void saveUpdatedProfile(User user, String firstName, String lastName, String screenName, String phone,
			HarResponse response)
	{
		localStore.setUser(user.buildUpdated(firstName, lastName, screenName, phone));
	}

	/**
	 * Photos are preloaded for the user as passed in; the stored copy then takes the returned url.
	 */
	private SingleSource handleUserResponse(User user, HarResponse response)
	{
		AppUtils.preloadUserPhotos(user);
		localStore.setUser(user.buildUpdated(response.url(), null));
		return Single.just(response);
	}

	public Single changePassword(String currentPassword, String newPassword)
	{
		User user = getUser();

		// Logging in with the current password proves it before the change; that login also stores
		// the user and starts a favorites sync through onUserSignedIn.
		return loginUser(user.login(), currentPassword, user.isRealtor())
				.flatMap(signedIn -> updatePassword(user, newPassword, (User) signedIn))
				.flatMap(response -> toResponseOrError((Response) response))
				.doOnError(error -> AppUtils.reportError((Throwable) error));
	}

	private SingleSource updatePassword(User user, String password, User signedIn)
	{
		// The password is sent as an md5 hash, as loginUser also does, so the new hash matches
		// what later logins send.
		return apiService.updateUser(user.userId(), Collections.singletonMap("password", AppUtils.md5(password)));
	}

	/**
	 * Expects a body with a non-null status; only "ok" succeeds, and anything else fails with the
	 * server message.
	 */
	private static SingleSource toResponseOrError(Response response)
	{
		if (((HarResponse) response.body()).status().equals("ok"))
		{
			return Single.just((HarResponse) response.body());
		}
		else
		{
			return Single.error(new Exception(((HarResponse) response.body()).message()));
		}
	}

	public Single requestPasswordReset(String email, String token)
	{
		return apiService.resetPassword(email, token)
				.flatMap(response -> toMessageError((HarResponse) response));
	}

	private static SingleSource toMessageError(HarResponse response)
	{
		if (StringUtils.equals(response.status(), "ok"))
		{
			// A null message on success becomes an empty string, so subscribers never receive
			// null.
			return Single.just(StringUtils.defaultString(response.message()));
		}
		else
		{
			return Single.error(new MessageException(response.message()));
		}
	}

	public Single deleteAccount()
	{
		// Token is the md5 of the user id followed by a fixed suffix; e.g. user id 42 hashes the
		// string 42 plus that suffix.
		String token = AppUtils.md5(String.valueOf(getUser().userId()) + "YOUR_TOKEN_SALT");
		return apiService.deleteAccount(token);
	}

	public Single checkLocationSettings(LocationSettingsRequest request)
	{
		return searchService.checkSettings(request);
	}

	public Single getBrokerAgents(String brokerage)
	{
		return apiService.getBrokerAgentRoster(brokerage)
				.map(container -> ((BrokerAgentRosterContainer) container).convertToAgentsList());
	}

	public Single getBrokerDetails(String brokerage)
	{
		return apiService.getBrokerDetails(brokerage)
				.map(container -> ((BrokerDetailsContainer) container).convertToBrokerDetails());
	}

	public Single getAgentDetails(String memberNumber)
	{
		return apiService.getAgentDetails(memberNumber)
				.map(container -> ((AgentDetailsContainer) container).convertToAgentDetails());
	}

	public Single searchPlaces(String location)
	{
		return searchService.searchPlaces(location);
	}

	public boolean isListingVisited(Listing listing)
	{
		return localStore.isListingVisited(ListingUtils.getListingId(listing));
	}

	/**
	 * Parses the bundled filters.json into Filter objects keyed by name; if two share a name, the
	 * later one in the file wins.
	 */
	public Map loadSavedFilters()
	{
		Gson gson = new Gson();
		Type type = new TypeToken<List<Filter>>() {}.getType();
		List filters = (List) gson.fromJson(
				AppUtils.readAssetFile("filters.json"),
				type
		);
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

	public Observable observeLocation(LocationRequest request)
	{
		return searchService.locationUpdates(request);
	}

	public boolean isSearchTabHintShown()
	{
		return localStore.isSearchTabHintShown();
	}

	public List getLocalFilters()
	{
		return localStore.getSavedFilters();
	}

	/**
	 * executeAndTrigger notifies every favorite query, so favoriteIds and open favorite streams
	 * drop to empty right away.
	 */
	public void logout()
	{
		localStore.setUser(null);
		database.executeAndTrigger("favorite", "DELETE FROM favorite;");
		CookieManager.getInstance().removeAllCookie();
	}

	public Single signInWithSocial(SocialSignInData socialSignInData)
	{
		return apiService.socialSignIn(socialSignInData)
				.doOnSuccess(result -> onSocialSignIn((SocialSignInResult) result));
	}

	private void onSocialSignIn(SocialSignInResult response)
	{
		// On an unsuccessful result nothing is stored, but the result is still passed on to the
		// subscriber.
		if (response.isSuccessful())
		{
			// The sync is started before the new user is stored; its requests run asynchronously
			// on the io scheduler.
			syncFavorites();

			User user = response.user().convertToUser();
			AppUtils.preloadUserPhotos(user);
			localStore.setUser(user);
		}
	}

	public void addVisitedListing(ListingDetails listing)
	{
		localStore.addVisitedListing(ListingUtils.getDetailsId(listing));
	}

	public int getReminderRunsCount()
	{
		return localStore.getReminderRunsCount();
	}

	public void setReminderRunsCount(int count)
	{
		localStore.setReminderRunsCount(count);
	}

	/**
	 * Tells whether a given listing has been favored by the user
	 *
	 * @param listing the listing to check
	 * @return whether the listing is among the loaded favorite ids
	 */
	public boolean isFavorite(Listing listing)
	{
		return favoriteIds.contains(ListingUtils.getListingId(listing));
	}

	public void saveLocalFilters(List filters)
	{
		localStore.setSavedFilters(filters);
	}

	/**
	 * Emits the row's favored flag and re-emits on every write to the table, even writes to other
	 * rows; an absent row reads as false.
	 */
	public Observable<Boolean> observeFavoriteState(Listing listing)
	{
		String listingId = ListingUtils.getListingId(listing);
		return ((Observable) database.createQuery("favorite", "SELECT * FROM favorite WHERE id = ?;", listingId)
				.mapToOneOrDefault(
						FavoriteUpdateMapper::fromCursor,
						new FavoriteUpdate(listing, false)
				)
				.as(RxJavaBridge.toV3Observable()))
				.map(u -> ((FavoriteUpdate) u).favored());
	}

	public void setSearchTabHintShown(boolean shown)
	{
		localStore.setSearchTabHintShown(shown);
	}

	public void setReminderDisabled(boolean disabled)
	{
		localStore.setReminderDisabled(disabled);
	}

	/**
	 * Same as observeFavoriteState but keyed by the details id and defaulting from the details
	 * object.
	 */
	public Observable observeFavoriteDetails(ListingDetails listing)
	{
		String listingId = ListingUtils.getDetailsId(listing);
		return ((Observable) database.createQuery("favorite", "SELECT * FROM favorite WHERE id = ?;", listingId)
				.mapToOneOrDefault(
						FavoriteUpdateMapper::fromCursor,
						new FavoriteUpdate(listing, false)
				)
				.as(RxJavaBridge.toV3Observable()))
				.map(u -> ((FavoriteUpdate) u).favored());
	}

	public Single submitContactForm(String recipientType, String recipientId, String mlsNum, String firstName,
			String lastName, String email, String phone, String subject, String purpose, String message)
	{
		// mlnum is sent only when present; every other field is put even when null.
		HashMap data = new HashMap(8);

		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("email", email);
		data.put("phone", phone);
		data.put("subject", subject);
		data.put("purpose", purpose);
		data.put("message", message);
		if (StringUtils.isNotEmpty(mlsNum))
		{
			data.put("mlnum", mlsNum);
		}
		return apiService.sendContactRequest(recipientType, recipientId, data);
	}

	public boolean hasPropertyTypeFilter()
	{
		// Returns true only if a saved filter named property_type has a selection; a null list or
		// no match gives false.
		List filters = localStore.getSavedFilters();
		if (filters != null)
		{
			for (SavedFilter filter : (List<SavedFilter>) filters)
			{
				if (filter.getName()
						.equals("property_type") && filter.getSelectionValue() != null)
				{
					return true;
				}
			}
		}
		return false;
	}

	public Single loginUser(String email, String password, boolean member)
	{
		// member true logs in as realtor, otherwise as consumer; the password is md5-hashed before
		// sending.
		String type = member ? "realtor" : "consumer";
		String encodedPassword = AppUtils.md5(password);
		return apiService.login(email, encodedPassword, type)
				.map(container -> ((UserContainer) container).convertToUser())
				.doOnSuccess(user -> onUserSignedIn((User) user));
	}

	/**
	 * Runs only after a successful login, so a failed login leaves the stored user and favorites
	 * untouched.
	 */
	private void onUserSignedIn(User user)
	{
		syncFavorites();
		AppUtils.preloadUserPhotos(user);
		localStore.setUser(user);
	}

	public boolean isReminderDisabled()
	{
		return localStore.isReminderDisabled();
	}

	public Single submitTourRequest(String firstName, String lastName, String email, String phone, String subject,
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
		// agentyn is 1 when an agent name is given, else 0; agent_name is sent either way.
		data.put("agentyn", StringUtils.isNotEmpty(agentName) ? "1" : "0");
		data.put("agent_name", agentName);
		data.put("message", message);
		return apiService.requestTour(data);
	}

	public Single buildShareUri(List listings)
	{
		// Homes are encoded as 5^id and other types as 3^apartmentId, joined by colons; e.g. home
		// 7 and apartment 12 give items=5^7:3^12.
		List ids = new ArrayList();

		for (Listing listing : (List<Listing>) listings)
		{
			if (listing.type() == Listing.TYPE.HOME)
			{
				ids.add(5 + "^" + listing.id());
			}
			else
			{
				ids.add(3 + "^" + listing.apartmentId());
			}
		}

		Uri uri = Uri.parse("https://www.listings.example/share/?items=" + TextUtils.join(":", ids));

		// The share link is on the site's own host, so createShortUrl adds cid for a logged-in
		// user with a login.
		return createShortUrl(uri);
	}

	public Single confirmEmail(String token)
	{
		return apiService.confirmEmail(token).flatMap(response -> toMessageResponse((HarResponse) response));
	}

	public Single createShortUrl(Uri uri)
	{
		// HttpUrl.get throws on an unparsable URL; that happens when this method is called, not as
		// an error of the returned Single.
		HttpUrl longUrl = HttpUrl.get(uri.toString());

		HttpUrl.Builder builder = longUrl.newBuilder();
		// Any appview parameter is stripped from the long URL before shortening.
		builder.removeAllQueryParameters("appview");

		User user = getUser();
		String login = null;
		if (user.isLoggedIn() && StringUtils.isNotEmpty(user.login()))
		{
			login = user.login();
		}

		// add cid param if provided
		if (login != null)
		{
			if (longUrl.host()
					.equals("www.listings.example"))
			{
				// we should only add it to links on our own site
				builder.addQueryParameter("cid", login);
			}
		}

		return apiService.shortenUrl(builder.build())
				.map(container -> ((ShortUrlContainer) container).getUrl())
				.doOnError(error -> AppUtils.reportError((Throwable) error));
	}

	/**
	 * Each listing is flipped and sorted into add or remove lists by its new state: apartments by
	 * apartmentId, others by mlsNumber. Example: an apartment whose update starts unfavored lands
	 * in apartmentAddIds; a favored home lands in homeIds.
	 */
	private CompletableSource toggleFavorites(List listings, List listingsList)
	{
		List favorites = new ArrayList();
		List apartmentIds = new ArrayList();
		List homeIds = new ArrayList();
		List apartmentAddIds = new ArrayList();
		List homeAddIds = new ArrayList();

		for (Listing listing : (List<Listing>) listings)
		{
			FavoriteUpdate update = new FavoriteUpdate(listing).withToggledFavored();
			favorites.add(update);

			if (listing.type() == Listing.TYPE.APARTMENT)
			{
				(update.favored() ? apartmentAddIds : apartmentIds).add(listing.apartmentId());
			}
			else
			{
				(update.favored() ? homeAddIds : homeIds).add(listing.mlsNumber());
			}
		}

		// Writing inside one transaction lets SqlBrite send a single table notification when the
		// transaction ends instead of one per row; closing the transaction ends it.
		try (BriteDatabase.Transaction transaction = database.newTransaction())
		{
			for (FavoriteUpdate upsert : (List<FavoriteUpdate>) favorites)
			{
				database.insert("favorite", SQLiteDatabase.CONFLICT_REPLACE, FavoriteUpdateMapper.toContentValues(upsert));
			}

			transaction.markSuccessful();
		}

		// Signed-out users keep the change only locally.
		User user = getUser();
		if (!user.isLoggedIn())
		{
			return Completable.complete();
		}

		Completable apartments = Completable.complete();
		// Only the single-id path converts a non-2xx, non-400 status into an error; the
		// comma-joined request completes on any HTTP response.
		if (apartmentIds.size() == 1)
		{
			apartments = apiService.removeApartmentFavorite((String) apartmentIds.get(0))
					.flatMap(response -> toHarResponseResult((Response) response))
					.ignoreElement();
		}
		else if (apartmentIds.size() > 1)
		{
			apartments = apiService.removeApartmentFavorite(StringUtils.join(apartmentIds, ','))
					.ignoreElement();
		}
		// mergeWith runs the removals and additions concurrently; both must finish for this
		// Completable to complete.
		apartments = apartments.mergeWith(addFavorites(apartmentAddIds, true));
		apartments = apartments.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnError(AppUtils::reportError);

		Completable homes = Completable.complete();
		if (homeIds.size() == 1)
		{
			homes = apiService.removeHomeFavorite((String) homeIds.get(0))
					.flatMap(response -> toHarResponseResult((Response) response))
					.ignoreElement();
		}
		else if (homeIds.size() > 1)
		{
			homes = apiService.removeHomeFavorite(StringUtils.join(homeIds, ','))
					.ignoreElement();
		}
		homes = homes.mergeWith(addFavorites(homeAddIds, false));
		homes = homes.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnError(AppUtils::reportError);

		// Zip waits for both groups and fails if either does; the local rows written above stay
		// toggled in that case, while the error has already been reported.
		return Single.zip(
				apartments.toSingleDefault(true),
				homes.toSingleDefault(true),
				(apartmentsDone, homesDone) -> combineBoolsTrue((Boolean) apartmentsDone, (Boolean) homesDone)
		)
				.ignoreElement();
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
			if (StringUtils.isEmpty((CharSequence) entry.getValue()))
			{
				i.remove();
			}
		}

		// Fire-and-forget: nothing is returned, and a failure is only logged.
		apiService.postTrackingAction(action.getActionType(), data)
				.observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.subscribe(FavoritesDataManager::onTrackingPosted, (response) -> {
					Timber.e(response, "Posting tracking action failed.");
				});
	}

	public Single signUp(String firstName, String lastName, String phone, String screenName, String email,
			String password)
	{
		Map data = new HashMap();
		data.put("firstname", firstName);
		data.put("lastname", lastName);
		data.put("phone", phone);
		data.put("screenname", screenName);
		data.put("email", email);
		// The password is md5-hashed, matching the form loginUser sends.
		data.put("password", AppUtils.md5(password));
		return apiService.signUp(data)
				.map((signUp) -> buildUpdatedUser(firstName, lastName, screenName, phone, (SignUpUser) signUp))
				.doOnSuccess(user -> onUserUpdated((User) user));
	}

	private static User buildUpdatedUser(String firstName, String lastName, String screenName, String phone,
			SignUpUser signUp)
	{
		// The user from the response is rebuilt with the submitted names and phone before being
		// stored.
		return signUp.user()
				.buildUpdated(firstName, lastName, screenName, phone);
	}

	/**
	 * Runs only on a successful sign-up; the sync starts before the new user is stored.
	 */
	private void onUserUpdated(User updated)
	{
		syncFavorites();
		AppUtils.preloadUserPhotos(updated);
		localStore.setUser(updated);
	}

	/**
	 * Splits favored rows into apartment ids and MLS numbers and looks up each group through its
	 * search endpoint; an empty group skips its request and yields an empty list.
	 */
	private ObservableSource fetchFavoriteListings(List favorites)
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

		Single apartments = Single.just(Collections.emptyList());
		if (!apartmentIds.isEmpty())
		{
			Map params1 = Collections.singletonMap("ids", StringUtils.join(apartmentIds, ","));
			apartments = apiService.searchApartments(params1)
					.map(container -> ((ApartmentListingsContainer) container).convertToListings());
		}

		Single homes = Single.just(Collections.emptyList());
		if (!mlsNums.isEmpty())
		{
			Map params2 = Collections.singletonMap("mlsnums", StringUtils.join(mlsNums, ","));
			homes = apiService.searchHomes(params2)
					.map(container -> ((HomeListingsContainer) container).convertToListings());
		}

		// Zip passes the apartment list first and the home list second, so mergeSortedListings
		// puts homes before apartments ahead of the stable price sort.
		return Single.zip(
				apartments,
				homes,
				(homes1, apartments1) -> mergeSortedListings((List) homes1, (List) apartments1)
		)
				.toObservable();
	}

	public Single searchHomes(Map params)
	{
		return searchHomesResults(params).map(results -> ((SearchResults) results).listings());
	}

	public Single searchHomesResults(Map params)
	{
		// Each successful search also upserts its listings into the favorite table for a logged-in
		// user.
		return apiService.searchHomes(params)
				.map(container -> ((HomeListingsContainer) container).buildSearchResults())
				.doOnSuccess(results -> saveSearchResults((SearchResults) results));
	}

	public Single searchApartmentsResults(Map params)
	{
		return apiService.searchApartments(params)
				.map(container -> ((ApartmentListingsContainer) container).buildSearchResults())
				.doOnSuccess(results -> saveApartmentSearchResults((SearchResults) results));
	}

	public Single getListingDetails(String apartmentId)
	{
		return apiService.getApartmentDetails(apartmentId)
				.map(container -> ((ApartmentListingDetailsContainer) container).convertToListingDetails())
				.doOnSuccess(details -> storeFavorite((ListingDetails) details));
	}

	public Single getHomeListingWithSimilar(String mlsNum)
	{
		// Both requests are subscribed together, and the result fails if either fails; the similar
		// homes are attached to the details.
		return Single.zip(
				apiService.getHomeDetails(mlsNum)
						.map(container -> ((HomeListingDetailsContainer) container).convertToListingDetails()),
				apiService.getSimilarHomes(mlsNum)
						.map(container -> ((HomeListingsContainer) container).convertToListings()),
				(details, similar) -> ((ListingDetails) details).withSimilarListings((List) similar)
		)
				.doOnSuccess(details -> storeFavorite((ListingDetails) details));
	}

	/**
	 * Watches every row, not only favored ones; each write to the table fetches the account's
	 * favorites from the server again and upserts them.
	 */
	private Observable loadRemoteFavorites()
	{
		return ((Observable) database.createQuery("favorite", "SELECT * FROM favorite;")
				.mapToList(FavoriteUpdateMapper::fromCursor)
				.as(RxJavaBridge.toV3Observable()))
				.filter(favorites -> isUserLoggedIn((List) favorites))
				.flatMap(favorites -> fetchAllFavoriteListings((List) favorites))
				.doOnNext(listings -> saveFavoriteListings((List) listings));
	}

	private void refreshListingsIfStale(Cached companies)
	{
		// Refreshes when nothing is cached or the cache is over a day old; every such emission
		// starts another request.
		if (companies.object() == null || companies.isExpired(1, TimeUnit.DAYS))
		{
			refreshListings();
		}
	}

	private void refreshListings()
	{
		// The result is stored only through localStore; errors are reported and otherwise dropped.
		apiService.getApartmentCommunities()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(communities -> localStore.setApartmentCommunities((List) communities),
						error -> AppUtils.reportError((Throwable) error));
	}

	private static boolean hasCachedValue(Cached values)
	{
		return values.object() != null;
	}

	private void refreshCompaniesIfStale(Cached companies)
	{
		if (companies.object() == null || companies.isExpired(1, TimeUnit.DAYS))
		{
			refreshCompanies();
		}
	}

	private void refreshCompanies()
	{
		// Flattens the company objects to their names, so only a list of strings is cached.
		Single names = apiService.getManagementCompanies()
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.flatMapObservable(companies -> Observable.fromIterable((Iterable) companies))
				.map(company -> ((ManagementCompanyName) company).name())
				.toList();
		names.subscribe(list -> localStore.setManagementCompanies((List) list),
				error -> AppUtils.reportError((Throwable) error));
	}

	private static boolean hasCachedObject(Cached values)
	{
		return values.object() != null;
	}

	/**
	 * The start time is taken before reading, so only manual rows stamped before the sync are
	 * deleted afterwards; e.g. with a start of 1000, a row stamped 900 is removed and one stamped
	 * 1005 is kept.
	 */
	private void syncFavorites()
	{
		long timestamp = System.currentTimeMillis();

		((Observable) database.createQuery("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.mapToList(FavoriteUpdateMapper::fromCursor)
				.as(RxJavaBridge.toV3Observable()))
				.firstOrError()
				.flatMap(favorites -> fetchManualFavorites((List) favorites))
				.subscribe(
						updates -> deleteOldManualFavorites(timestamp, (Boolean) updates),
						error -> logMigrationError((Throwable) error)
				);
	}

	/**
	 * Runs only when both push requests succeed; on failure logMigrationError runs and the manual
	 * rows stay for the next sync.
	 */
	private void deleteOldManualFavorites(long timestamp, Boolean updates)
	{
		database.executeAndTrigger("favorite", "DELETE FROM favorite WHERE is_manual = 1 AND timestamp < ?;", timestamp);
	}

	private static void logMigrationError(Throwable ignored2)
	{
		Timber.d(ignored2, "Migrating local favorites to api failed.");
	}

	private SingleSource fetchManualFavorites(List ignored)
	{
		List localManuals = ignored;

		List localApartments = new ArrayList();
		List localListings = new ArrayList();
		for (FavoriteUpdate update : (List<FavoriteUpdate>) localManuals)
		{
			// Only manually favored rows are pushed; other favored rows are skipped.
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

		Completable apartments = Completable.complete();
		// One id uses the single-add call, whose status is checked by toHarResponseResult; several
		// ids go comma-joined to the batch call.
		if (localApartments.size() == 1)
		{
			apartments = apiService.addApartmentFavorite((String) localApartments.get(0))
					.flatMap(response -> toHarResponseResult((Response) response))
					.ignoreElement();

		}
		else if (localApartments.size() > 1)
		{
			apartments = apiService.addApartmentFavorites(StringUtils.join(localApartments, ','))
					.ignoreElement();
		}
		apartments = apartments.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnError(AppUtils::reportError);

		Completable listings = Completable.complete();
		if (localListings.size() == 1)
		{
			listings = apiService.addHomeFavorite((String) localListings.get(0))
					.flatMap(response -> toHarResponseResult((Response) response))
					.ignoreElement();
		}
		else if (localListings.size() > 1)
		{
			listings = apiService.addHomeFavorites(StringUtils.join(localListings, ','))
					.ignoreElement();
		}
		listings = listings.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnError(AppUtils::reportError);

		// The zipped value is always true and only signals that both groups finished.
		return Single.zip(
				apartments.toSingleDefault(true),
				listings.toSingleDefault(true),
				(aBoolean, aBoolean2) -> combineFlagsTrue((Boolean) aBoolean, (Boolean) aBoolean2)
		);
	}

	private static void onFavoriteSynced()
	{

	}

	private Completable addFavorites(List ids, boolean apartment)
	{
		// An empty list completes without a request; one id uses the single call with a status
		// check; more ids are comma-joined into one batch request.
		if (ids.isEmpty())
		{
			return Completable.complete();
		}
		if (ids.size() == 1)
		{
			String id = (String) ids.get(0);
			Single request = apartment ? apiService.addApartmentFavorite(id) : apiService.addHomeFavorite(id);
			return request.flatMap(response -> toHarResponseResult((Response) response)).ignoreElement();
		}
		String joined = StringUtils.join(ids, ',');
		Single request = apartment ? apiService.addApartmentFavorites(joined) : apiService.addHomeFavorites(joined);
		return request.ignoreElement();
	}

	/**
	 * A 2xx reply yields its body; a 400 is treated as success with an empty HarResponse; any
	 * other status becomes an HttpException.
	 */
	private Single toHarResponseResult(Response response)
	{
		if (response.isSuccessful())
		{
			return Single.just((HarResponse) response.body());
		}
		else if (response.code() == 400)
		{
			return Single.just(new HarResponse());
		}
		else
		{
			return Single.error(new HttpException(response));
		}
	}

	/**
	 * Copies the second list, appends the first, then sorts by price ascending; Collections.sort
	 * is stable, so at equal prices items from the second list come first.
	 */
	private static List mergeSortedListings(List items1, List items2)
	{
		List result = new ArrayList(items2);
		result.addAll(items1);
		Collections.sort(result, ListingUtils.priceAscComparator);
		return result;
	}

	/**
	 * Upserts a row built from each listing, replacing any row with the same key; signed-out users
	 * get no writes.
	 */
	private void saveFavoriteListings(List listings)
	{
		User user = getUser();
		if (!user.isLoggedIn())
		{
			return;
		}

		// markSuccessful runs only after every insert, so an exception rolls the batch back, and
		// end in finally closes the transaction either way.
		BriteDatabase.Transaction transaction = database.newTransaction();
		try
		{
			for (Object listing : listings)
			{
				FavoriteUpdate update = new FavoriteUpdate((Listing) listing);
				database.insert("favorite", SQLiteDatabase.CONFLICT_REPLACE, FavoriteUpdateMapper.toContentValues(update));
			}

			transaction.markSuccessful();
		}
		finally
		{
			transaction.end();
		}
	}

	/**
	 * Loads the account's favorites from the server rather than from the given rows, requesting
	 * apartments and homes together.
	 */
	private ObservableSource fetchAllFavoriteListings(List favorites)
	{
		return Single.zip(
				apiService.getFavoriteApartments()
						.map(container -> ((ApartmentListingsContainer) container).convertToListings()),
				apiService.getFavoriteHomes()
						.map(container -> ((HomeListingsContainer) container).convertToListings()),
				(apartments, homes) -> mergeSortedListings((List) apartments, (List) homes)
		)
				.toObservable();
	}

	private boolean isUserLoggedIn(List ignored_)
	{
		User user = getUser();
		return user.isLoggedIn();
	}

	/**
	 * Stores a row for viewed details only for a logged-in user, replacing any existing row for
	 * that listing.
	 */
	private void storeFavorite(ListingDetails listing)
	{
		User user = getUser();
		if (!user.isLoggedIn())
		{
			return;
		}

		database.insert("favorite", SQLiteDatabase.CONFLICT_REPLACE, FavoriteUpdateMapper.toContentValues(new FavoriteUpdate(listing)));
	}

	private boolean isLoggedOut(List favorites)
	{
		User user = getUser();
		return !user.isLoggedIn();
	}

	/**
	 * Favored local rows are resolved to full listings through the search endpoints while no user
	 * is signed in; every table write refreshes the result.
	 */
	private Observable loadLocalFavorites()
	{
		return ((Observable) database.createQuery("favorite", "SELECT * FROM favorite WHERE favored = 1;")
				.mapToList(FavoriteUpdateMapper::fromCursor)
				.as(RxJavaBridge.toV3Observable()))
				.filter(favorites -> isLoggedOut((List) favorites))
				.flatMap(favorites -> fetchFavoriteListings((List) favorites));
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
	 * Always true; only marks that both sides completed.
	 */
	private static Boolean combineFlagsTrue(Boolean set1, Boolean set2)
	{
		return true;
	}

	/**
	 * Always true; only marks that both sides completed.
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
