/*
 * Lets the user type a location query and pick a result, then hands updated search filters back to
 * the caller. On create it loads apartment communities and cached company names into memory and
 * watches the search field. Text that is trimmed, deduplicated and debounced, and has at least
 * three characters, is matched against those lists locally. The local matches are zipped with a
 * remote place search, and the merged list is sorted by display text and given to the adapter.
 * Choosing a place or a company writes into the filter map received under "FILTERS" and returns it
 * as the result, while choosing a community opens its details screen.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import app.helpers.AnalyticsHelper;
import app.helpers.MapUtils;
import app.helpers.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.SingleSubscribeProxy;

import base.BaseActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.ApartmentCommunity;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.MapboxPlace;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;

import app.ui.binding.SearchListBinding;

import com.google.maps.android.SphericalUtil;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.jakewharton.rxbinding4.widget.TextViewAfterTextChangeEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import util.StringUtils;

public class LocationSearchActivity extends BaseActivity implements SearchResultsAdapter.Listener {
    SearchResultsAdapter adapter;
    private SearchListBinding binding;
    /**
     * Starts empty so that a search before loading finishes matches no communities instead of
     * failing; the same holds for managementCompanies.
     */
    private List<ApartmentCommunity> communities = Collections.emptyList();
    private List<String> managementCompanies = Collections.emptyList();
    /**
     * Orders mixed result types by their shown text: the first line for places, the name for
     * communities and the string itself for company names. Any other type yields null, and its
     * ordering is left to StringUtils.compare.
     */
    private Comparator<Object> alphabeticalComparator = new Comparator() {
        private String getNullSafeName(Object item) {
            if (item instanceof MapboxPlace) {
                return ((MapboxPlace) item).getFirstLine();
            }
            if (item instanceof ApartmentCommunity) {
                return ((ApartmentCommunity) item).name();
            }
            if (item instanceof String) {
                return (String) item;
            }
            return null;
        }

        @Override
        public int compare(Object first, Object second) {
            return StringUtils.compare(getNullSafeName(first), getNullSafeName(second));
        }
    };
    private Disposable currentSearch;
    private Map<String, Filter> filterMap;

    /**
     * Gives the anonymous data observer in onCreate access to binding; it returns null after
     * onDestroy.
     */
    static SearchListBinding getBinding(LocationSearchActivity locationSearchActivity) {
        return locationSearchActivity.binding;
    }

    /**
     * The map is cast to Serializable, so its runtime class must implement it or the cast throws.
     * onCreate reads it back, and the selection callbacks return it, under the same "FILTERS" key.
     */
    public static Intent createIntent(Context context, Map<String, Filter> map) {
        Intent intent = new Intent(context, LocationSearchActivity.class);
        intent.putExtra("FILTERS", (Serializable) map);
        return intent;
    }

    private void onNavigateUp(View view) {
        finish();
    }

    /**
     * Replaces the in-memory lists with the loaded data. A search already built keeps the list
     * references it captured when it was assembled.
     */
    private void applyResults(Pair<List<ApartmentCommunity>, List<String>> pair) {
        this.communities = pair.first;
        this.managementCompanies = pair.second;
    }

    private static String trimmedText(CharSequence charSequence) {
        return StringUtils.trim(charSequence.toString());
    }

    /**
     * Cancels the running search first, so a slow place response for an older query cannot
     * overwrite newer results. For example, "oa" clears the list, while "oak" starts a search.
     */
    private void onQueryChanged(String query) {
        Disposable disposable = this.currentSearch;
        if (disposable != null && !disposable.isDisposed()) {
            this.currentSearch.dispose();
        }
        if (query.length() >= 3) {
            search(query);
        } else {
            search(null);
        }
    }

    /**
     * The clear icon shows only while the input has text.
     */
    private void updateClearButton(TextViewAfterTextChangeEvent textChangeEvent) {
        this.binding.clearIcon.setVisibility(StringUtils.isEmpty(textChangeEvent.getEditable()) ? View.GONE : View.VISIBLE);
    }

    private void clearQuery(View view) {
        // The empty text flows through the debounced textChanges stream to onQueryChanged, which
        // clears the results; afterTextChangeEvents hides this icon.
        this.binding.searchInput.setText("");
    }

    /**
     * The query is set before the items because setItems triggers a rebind, and binding reads the
     * query to bold matches.
     */
    private void showResults(String query, List<Object> results) {
        this.adapter.setQuery(query);
        this.adapter.setItems(results);
    }

    private void showError(Throwable th) {
        Timber.e(th);
        Toast.makeText(this, R.string.place_search_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Case-insensitive substring match on the community name.
     */
    private static boolean matchesCommunity(String query, ApartmentCommunity apartmentCommunity) {
        return StringUtils.containsIgnoreCase(apartmentCommunity.name(), query);
    }

    /**
     * Case-insensitive substring match of the query in the candidate.
     */
    private static boolean matchesPlace(String query, String candidate) {
        return StringUtils.containsIgnoreCase(candidate, query);
    }

    private static ObservableSource searchPlaces(String query) {
        // Bounds the remote lookup to one minute. In search, a timeout or any other failure here
        // is replaced by an empty list, so local matches still appear.
        return FavoritesDataManager.getInstance().searchPlaces(query).timeout(1L, TimeUnit.MINUTES).toObservable().observeOn(Schedulers.io());
    }

    /**
     * Concatenates all three lists and then sorts them together, so places, communities and
     * company names interleave by text rather than being grouped by type.
     */
    private List<Object> mergeResults(List<ApartmentCommunity> communities, List<String> companies, List<MapboxPlace> places) {
        ArrayList merged = new ArrayList();
        merged.addAll(communities);
        merged.addAll(companies);
        merged.addAll(places);
        Collections.sort(merged, this.alphabeticalComparator);
        return merged;
    }

    /**
     * A blank query clears both the highlight query and the list. Otherwise zip waits for one list
     * from each source before merging. The subscription is kept in currentSearch so the next query
     * can cancel it, and AutoDispose ends it with the activity lifecycle. Errors that escape the
     * place-search fallback reach showError.
     */
    private void search(final String query) {
        if (StringUtils.isBlank(query)) {
            this.adapter.setQuery(null);
            this.adapter.setItems(Collections.emptyList());
        } else {
            // Local communities and management companies are combined with the remote place search
            this.currentSearch = ((ObservableSubscribeProxy) Observable.zip(
                    Observable.fromIterable(this.communities).filter(community -> matchesCommunity(query, (ApartmentCommunity) community)).toList().toObservable(),
                    Observable.fromIterable(this.managementCompanies).filter(company -> matchesPlace(query, (String) company)).toList().toObservable(),
                    Observable.just(query).flatMap(text -> searchPlaces((String) text)).onErrorResumeWith(Observable.just(Collections.emptyList())),
                    (first, second, third) -> mergeResults((List) first, (List) second, (List) third))
                    .compose(RxSchedulers.getSingleTransformer())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                    .subscribe(results -> showResults(query, (List) results), error -> showError((Throwable) error));
        }
    }

    @Override
    public void onPlaceSelected(MapboxPlace mapboxPlace) {
        // Falls back to bounds built around the place's point when the viewport is missing, is a
        // single point, or has a diagonal shorter than 3000 m, as measured by SphericalUtil.
        LatLngBounds viewport = mapboxPlace.getViewport();
        if (viewport == null || viewport.northeast.equals(viewport.southwest) || SphericalUtil.computeLength(Arrays.asList(viewport.southwest, viewport.northeast)) < 3000.0d) {
            LatLng latLng = mapboxPlace.getLatLng();
            double d = 10000.0d;
            // Scans the types in order and stops at the first match: "address" or "poi" gives
            // 1000, "postcode" gives 1500, and anything else keeps 10000. For example, types
            // ["postcode", "address"] give 1500 because the loop stops at "postcode".
            Iterator<String> it = mapboxPlace.getTypes().iterator();
            while (true) {
                if (it.hasNext()) {
                    String next = it.next();
                    if (StringUtils.isAnyOf(next, "address", "poi")) {
                        d = 1000.0d;
                        break;
                    } else if (StringUtils.isAnyOf(next, "postcode")) {
                        d = 1500.0d;
                        break;
                    }
                } else {
                    break;
                }
            }
            viewport = MapUtils.boundsAround(latLng, d);
        }
        // The map must contain "location" and "management_company", or these calls throw. The
        // company filter is reset so that a location and a company are not both applied.
        Filter filter = this.filterMap.get("location");
        filter.setLatLngBounds(viewport);
        filter.setValue(mapboxPlace.getAddress());
        this.filterMap.get("management_company").reset();
        Intent intent = new Intent();
        intent.putExtra("FILTERS", (Serializable) this.filterMap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onManagementCompanySelected(String companyName) {
        this.filterMap.get("location").reset();
        this.filterMap.get("management_company").setValue(companyName);
        this.filterMap.get("property_type").setSelectionValue(new ArrayList<>(Collections.singletonList(0)));
        Intent intent = new Intent();
        intent.putExtra("FILTERS", (Serializable) this.filterMap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCommunitySelected(ApartmentCommunity apartmentCommunity) {
        // Starts the details screen without finishing this one, so back returns to the search.
        startActivity(DetailsActivity.apartmentIntent(this, apartmentCommunity.apartmentId()));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SearchListBinding inflate = SearchListBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        this.binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LocationSearchActivity.this.onNavigateUp(view);
            }
        });
        // Every selection callback dereferences this map, so the starting intent must carry it.
        this.filterMap = (Map) getIntent().getSerializableExtra("FILTERS");
        ((SingleSubscribeProxy) Single.zip(FavoritesDataManager.getInstance().getApartmentCommunities(), FavoritesDataManager.getInstance().getCachedCompanyNames(),
                (first, second) -> Pair.create(first, second))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(pair -> applyResults((Pair) pair), error -> Timber.e((Throwable) error));
        ((ObservableSubscribeProxy) RxTextView.textChanges(this.binding.searchInput).map(text -> trimmedText((CharSequence) text)).distinctUntilChanged().debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(query -> onQueryChanged((String) query));
        ((ObservableSubscribeProxy) RxTextView.afterTextChangeEvents(this.binding.searchInput).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))))
                .subscribe(event -> updateClearButton((TextViewAfterTextChangeEvent) event));
        // The text stream's initial value is debounced by 200 ms, so the adapter is assigned here
        // before onQueryChanged can use it.
        SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this);
        this.adapter = searchResultsAdapter;
        // Only onChanged is overridden. This is enough because setItems always calls
        // notifyDataSetChanged, so the empty view and the list swap visibility on every update.
        searchResultsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            private void setEmptyState(boolean hasResults) {
                LocationSearchActivity.getBinding(LocationSearchActivity.this).emptyText.setVisibility(hasResults ? View.GONE : View.VISIBLE);
                LocationSearchActivity.getBinding(LocationSearchActivity.this).resultsList.setVisibility(hasResults ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onChanged() {
                if (LocationSearchActivity.this.adapter.getItemCount() == 0) {
                    setEmptyState(false);
                } else {
                    setEmptyState(true);
                }
            }
        });
        this.binding.resultsList.setAdapter(this.adapter);
        this.binding.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LocationSearchActivity.this.clearQuery(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the view binding; getBinding returns null from this point on.
        this.binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view on every resume, including a return from the details screen.
        AnalyticsHelper.logScreen(this, "location-search");
    }
}
