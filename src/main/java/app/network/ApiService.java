/*
 * Declares the app's HTTP endpoints as a Retrofit interface and builds the client that serves
 * them. Factory.create combines Gson (with one custom adapter for school data), an OkHttp client
 * and an RxJava 3 call adapter. Each method returns a Single or Completable, and the request is
 * sent only when something subscribes. Every request and response from that client passes through
 * WebViewCookieJar, which reads and writes the process-wide CookieManager, so a cookie set by one
 * reply goes back on later calls to the same host.
 */
package app.network;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.AgentDetailsContainer;
import com.melrerex.rentals.datamanager.model.ApartmentCommunity;
import com.melrerex.rentals.datamanager.model.ApartmentListingDetailsContainer;
import com.melrerex.rentals.datamanager.model.ApartmentListingsContainer;
import com.melrerex.rentals.datamanager.model.BrokerAgentRosterContainer;
import com.melrerex.rentals.datamanager.model.BrokerDetailsContainer;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.HomeListingDetailsContainer;
import com.melrerex.rentals.datamanager.model.HomeListingsContainer;
import com.melrerex.rentals.datamanager.model.ListingDetailsSchoolContainerTypeAdapter;
import com.melrerex.rentals.datamanager.model.ListingDetailsSchoolsContainer;
import com.melrerex.rentals.datamanager.model.ManagementCompanyName;
import com.melrerex.rentals.datamanager.model.ShortUrlContainer;
import com.melrerex.rentals.datamanager.model.SignUpUser;
import com.melrerex.rentals.datamanager.model.SocialSignInData;
import com.melrerex.rentals.datamanager.model.SocialSignInResult;
import com.melrerex.rentals.datamanager.model.UserContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's REST API. The signed-in user travels as the session cookie the server sets on
 * sign-in, kept in the WebView cookie store, which FavoritesDataManager.logout clears.
 */
public interface ApiService {

    /**
     * Each map entry becomes one query parameter. Retrofit throws while building the request if
     * any key or value is null.
     */
    @GET("apartments/search")
    Single<ApartmentListingsContainer> searchApartments(@QueryMap Map<String, String> query);

    @GET("homes/search")
    Single<HomeListingsContainer> searchHomes(@QueryMap Map<String, String> query);

    /**
     * The id is URL-encoded into the path segment. A null id makes Retrofit throw before anything
     * is sent.
     */
    @GET("apartments/{id}")
    Single<ApartmentListingDetailsContainer> getApartmentDetails(@Path("id") String apartmentId);

    @GET("homes/{mlsnum}")
    Single<HomeListingDetailsContainer> getHomeDetails(@Path("mlsnum") String mlsNum);

    @GET("homes/{mlsnum}/similar")
    Single<HomeListingsContainer> getSimilarHomes(@Path("mlsnum") String mlsNum);

    @GET("agents/{key}")
    Single<AgentDetailsContainer> getAgentDetails(@Path("key") String agentKey);

    @GET("brokers/{key}")
    Single<BrokerDetailsContainer> getBrokerDetails(@Path("key") String officeKey);

    @GET("brokers/{key}/agents")
    Single<BrokerAgentRosterContainer> getBrokerAgentRoster(@Path("key") String officeKey);

    @GET("communities")
    Single<List<ApartmentCommunity>> getApartmentCommunities();

    @GET("companies")
    Single<List<ManagementCompanyName>> getManagementCompanies();

    @GET("favorites/apartments")
    Single<ApartmentListingsContainer> getFavoriteApartments();

    @GET("favorites/homes")
    Single<HomeListingsContainer> getFavoriteHomes();

    /**
     * Wrapping the body in Response means a non-2xx reply still reaches onSuccess with its status
     * code, so callers of these four favorite calls must check isSuccessful() themselves.
     */
    @FormUrlEncoded
    @POST("favorites/apartments/add")
    Single<Response<HarResponse>> addApartmentFavorite(@Field("id") String apartmentId);

    @FormUrlEncoded
    @POST("favorites/apartments/remove")
    Single<Response<HarResponse>> removeApartmentFavorite(@Field("id") String apartmentIds);

    @FormUrlEncoded
    @POST("favorites/homes/add")
    Single<Response<HarResponse>> addHomeFavorite(@Field("id") String mlsNum);

    @FormUrlEncoded
    @POST("favorites/homes/remove")
    Single<Response<HarResponse>> removeHomeFavorite(@Field("id") String mlsNums);

    /**
     * These hit the same add endpoints as addApartmentFavorite and addHomeFavorite but return the
     * bare body, so a non-2xx status fails the Single with an HttpException instead.
     */
    @FormUrlEncoded
    @POST("favorites/apartments/add")
    Single<HarResponse> addApartmentFavorites(@Field("id") String apartmentIds);

    @FormUrlEncoded
    @POST("favorites/homes/add")
    Single<HarResponse> addHomeFavorites(@Field("id") String mlsNums);

    @FormUrlEncoded
    @POST("account/login")
    Single<UserContainer> login(@Field("email") String email, @Field("password") String password,
            @Field("type") String type);

    @POST("account/social")
    Single<SocialSignInResult> socialSignIn(@Body SocialSignInData data);

    @POST("account/signup")
    Single<SignUpUser> signUp(@Body Map<String, String> data);

    /**
     * As with the favorite calls, the Response wrapper delivers a failed status as a value that
     * the caller must check.
     */
    @POST("users/{userid}")
    Single<Response<HarResponse>> updateUser(@Path("userid") int userId, @Body Map<String, String> data);

    @GET("photos/{type}/{id}/url")
    Single<HarResponse> getPhotoUrl(@Path("type") String idType, @Path("id") int id);

    @FormUrlEncoded
    @POST("account/delete")
    Single<HarResponse> deleteAccount(@Field("token") String token);

    @FormUrlEncoded
    @POST("account/password/forgot")
    Single<HarResponse> confirmEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("account/password/reset")
    Single<HarResponse> resetPassword(@Field("email") String email, @Field("token") String token);

    @POST("contact/{type}/{id}")
    Single<HarResponse> sendContactRequest(@Path("type") String type, @Path("id") String id,
            @Body Map<String, String> data);

    @POST("tour")
    Single<HarResponse> requestTour(@Body Map<String, String> data);

    /**
     * Retrofit writes the HttpUrl through its string form as one percent-encoded query value, so
     * characters such as & in the long URL stay inside the url parameter.
     */
    @GET("shorten")
    Single<ShortUrlContainer> shortenUrl(@Query("url") HttpUrl longUrl);

    /**
     * Completable drops any response body and reports only completion or an error, including a
     * non-2xx status.
     */
    @POST("track/{action}")
    Completable postTrackingAction(@Path("action") String actionType, @Body Map<String, String> data);

    class Factory {

        /**
         * Each call builds a new Gson, OkHttpClient and Retrofit; the only state two instances
         * share is the CookieManager singleton. RxJava3CallAdapterFactory.create() runs each call
         * synchronously on the subscribing thread, so the caller picks the scheduler.
         */
        public static ApiService create() {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ListingDetailsSchoolsContainer.ListingDetailsSchoolContainer.class,
                            new ListingDetailsSchoolContainerTypeAdapter())
                    .create();

            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(new WebViewCookieJar())
                    .build();

            // Relative paths such as apartments/search resolve against this base URL. Retrofit
            // requires the URL to end with a slash and throws while building otherwise.
            return new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
    }

    /**
     * Keeps cookies in android.webkit.CookieManager, the store the app clears on logout and the
     * in-app browser shares.
     */
    class WebViewCookieJar implements CookieJar {

        /**
         * OkHttp passes the cookies it parsed from a reply's Set-Cookie headers. Each is stored
         * under the request URL, and CookieManager does domain and path matching later.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
                // Cookie.toString() yields a Set-Cookie style line with attributes such as path
                // and expiry, and setCookie takes one such line per call.
                cookieManager.setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // getCookie returns the matching cookies as name=value pairs joined by semicolons, or
            // null when none match; isEmpty below covers both null and empty.
            String header = CookieManager.getInstance().getCookie(url.toString());
            List<Cookie> cookies = new ArrayList<>();
            if (!TextUtils.isEmpty(header)) {
                // For example, "sid=abc; theme=dark" splits into "sid=abc" and " theme=dark", and
                // trim removes the leading space before parsing.
                for (String pair : header.split(";")) {
                    // Cookie.parse reads each pair as a Set-Cookie line scoped to this URL. It
                    // returns null for a pair it cannot read, which is skipped rather than failing
                    // the request.
                    Cookie cookie = Cookie.parse(url, pair.trim());
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            }
            return cookies;
        }
    }
}
