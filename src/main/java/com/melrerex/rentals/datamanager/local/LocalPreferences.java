/*
 * Gives typed access to the app's default SharedPreferences through RxSharedPreferences, storing
 * objects and lists as Gson JSON with GsonConverter. Each private getter builds a Preference for
 * one key, and the public getters, setters and observers go through these, so reads return what is
 * currently stored. The observe methods emit the current value at subscription and again on each
 * change, converted from RxJava 2 to RxJava 3 by RxJavaBridge.
 */
package com.melrerex.rentals.datamanager.local;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import hu.akarnokd.rxjava3.bridge.RxJavaBridge;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrerex.rentals.datamanager.model.ApartmentCommunity;
import com.melrerex.rentals.datamanager.model.Cached;
import com.melrerex.rentals.datamanager.model.SavedFilter;
import com.melrerex.rentals.datamanager.model.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class LocalPreferences {
    /**
     * Put in front of the keys of the entries wrapped in Cached.
     */
    private static String cachePrefix = "cache_";

    private final Gson gson;
    private final RxSharedPreferences preferences;

    public LocalPreferences(Context context) {
        preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context));
        gson = new GsonBuilder().create();
    }

    private Preference<Integer> getReminderRunsCountPref() {
        // No default is given, so an unset count reads as the library's integer default of 0.
        return preferences.getInteger("REMINDER_RUNS_COUNT");
    }

    private Preference<Boolean> getSearchTabHintPref() {
        return preferences.getBoolean("SEARCH_TAB_HINT_SHOWN", false);
    }

    private Preference<Boolean> getReminderDisabledPref() {
        // An unset flag reads as false, the library's boolean default.
        return preferences.getBoolean("REMINDER_DISABLED");
    }

    private Preference<User> getUserPref() {
        return preferences.getObject(
            "USER_DATA",
            User.EMPTY,
            new GsonConverter(gson, User.class)
        );
    }

    private Preference<Cached<List<String>>> getManagementCompaniesPref() {
        // A TypeToken keeps the generic element type, which a plain Class would lose.
        Type type = new TypeToken<Cached<List<String>>>() {}.getType();
        return preferences.getObject(
            cachePrefix + "MANAGEMENT_COMPANIES_NAME",
            new Cached<List<String>>(null),
            new GsonConverter(gson, type)
        );
    }

    private Preference<Cached<List<ApartmentCommunity>>> getApartmentCommunitiesPref() {
        Type type = new TypeToken<Cached<List<ApartmentCommunity>>>() {}.getType();
        return preferences.getObject(
            cachePrefix + "APARTMENT_COMMUNITIES",
            new Cached<List<ApartmentCommunity>>(null),
            new GsonConverter(gson, type)
        );
    }

    private Preference<List<String>> getVisitedListingsPref() {
        Type type = new TypeToken<List<String>>() {}.getType();
        return preferences.getObject(
            "VISITED_LISTINGS",
            new ArrayList<>(),
            new GsonConverter(gson, type)
        );
    }

    private Preference<List<SavedFilter>> getSavedFiltersPref() {
        Type type = new TypeToken<List<SavedFilter>>() {}.getType();
        return preferences.getObject(
            "SAVED_FILTERS",
            new ArrayList<>(),
            new GsonConverter(gson, type)
        );
    }



    public int getReminderRunsCount() {
        return getReminderRunsCountPref().get();
    }

    public boolean isSearchTabHintShown() {
        // Returns false until the flag has been stored.
        return getSearchTabHintPref().isSet() && getSearchTabHintPref().get();
    }

    public User getUser() {
        return getUserPref().get();
    }

    public boolean isReminderDisabled() {
        return getReminderDisabledPref().get();
    }

    public List<SavedFilter> getSavedFilters() {
        return getSavedFiltersPref().get();
    }


    public Observable<User> observeUser() {
        return RxJavaBridge.toV3Observable(getUserPref().asObservable());
    }

    public Observable<Cached<List<ApartmentCommunity>>> observeApartmentCommunities() {
        return RxJavaBridge.toV3Observable(getApartmentCommunitiesPref().asObservable());
    }

    public Observable<Cached<List<String>>> observeManagementCompanies() {
        return RxJavaBridge.toV3Observable(getManagementCompaniesPref().asObservable());
    }

    public void setSearchTabHintShown(boolean isShown) {
        getSearchTabHintPref().set(isShown);
    }

    public void setReminderDisabled(boolean isDisabled) {
        getReminderDisabledPref().set(isDisabled);
    }

    public void setReminderRunsCount(int count) {
        getReminderRunsCountPref().set(count);
    }

    public void setUser(User user) {
        // Passing null removes the stored user, so getUser returns User.EMPTY and observeUser
        // emits it.
        if (user == null) {
            getUserPref().delete();
        } else {
            getUserPref().set(user);
        }
    }

    public void setApartmentCommunities(List<ApartmentCommunity> communities) {
        // Each save wraps the list in a new Cached that replaces the previous entry, and observers
        // of this key receive it.
        getApartmentCommunitiesPref().set(new Cached<>(communities));
    }

    public void setManagementCompanies(List<String> names) {
        getManagementCompaniesPref().set(new Cached<>(names));
    }

    /**
     * Reads the list, appends, and writes the whole list back as JSON. An id that is already
     * present is appended again, so the stored list grows with every call.
     */
    public void addVisitedListing(String id) {
        List<String> visited = getVisitedListingsPref().get();
        visited.add(id);

        getVisitedListingsPref().set(visited);
    }

    public boolean isListingVisited(String id) {
        // Deserializes the full list on each check and matches with String.equals.
        return getVisitedListingsPref().get().contains(id);
    }

    public void setSavedFilters(List<SavedFilter> filters) {
        // Replaces the whole saved list with the given one.
        getSavedFiltersPref().set(filters);
    }

}
