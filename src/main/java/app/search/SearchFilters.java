package app.search;

import app.helpers.ListingUtils;

import com.google.android.gms.maps.model.LatLngBounds;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.SavedFilter;
import com.melrerex.rentals.datamanager.model.SearchResults;
import com.melrerex.rentals.datamanager.FavoritesDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import io.reactivex.rxjava3.core.Single;

/**
 * Only static members; the class is abstract so it is not instantiated.
 */
public abstract class SearchFilters {

    /**
     * Build web service API call query param Map using the current filter values.
     *
     * @param onlyHomes ie. True if to build query params for only home listings.
     * @return Map to be used as query params for the listing search API call.
     */
    private static Map<String, Object> buildQueryParams(Map<String, Filter> savedFilters, boolean onlyHomes) {

        // The map must hold every key read below, because each filter is dereferenced without a
        // null check and a missing key throws a NullPointerException.
        Map<String, Object> queryParams = new HashMap<>();

        //  --  LOCATION / MAP SEARCH  --
        Filter locationFltr = savedFilters.get("location");
        if (locationFltr.getLatLngBounds() != null) {
            LatLngBounds map = locationFltr.getLatLngBounds();
            //  NW corner from the north latitude and west longitude, SE corner from the south latitude and east longitude.
            queryParams.put("map_tools_nwlat", map.northeast.latitude);
            queryParams.put("map_tools_nwlng", map.southwest.longitude);
            queryParams.put("map_tools_selat", map.southwest.latitude);
            queryParams.put("map_tools_selng", map.northeast.longitude);
        }

        //  --  PROPERTY TYPE  --
        if (onlyHomes) {
            //  For home listings, load the property-type IDs from the PropertyType filter.
            Filter propertyTypeFltr = savedFilters.get("property_type");
            List<String> propTypeIds = new ArrayList<>();
            // The selection list must not be null here, unlike the amenities list, which is
            // checked further down.
            for (int index : propertyTypeFltr.getSelectionValue()) {
                //  Index 0 selects apartments, so skip over that one entry.
                if (index != 0) {
                    // The selected index is looked up in rangeValues(), so the sent IDs follow
                    // that list's order of entries, not the order of the selection.
                    propTypeIds.add(propertyTypeFltr.rangeValues().get(index));
                }
            }
            // With only index 0 selected, no property-type param is sent at all.
            if (!propTypeIds.isEmpty()) {
                //  Get the param name-keys to be used and the property type IDs to use for those keys.
                queryParams.put(propertyTypeFltr.homeName(), StringUtils.join(propTypeIds, ","));
            }
        }

        //  --  PRICE RANGE  --
        //  IF selection made on PRICE-MIN set appropriate query param.
        Filter filter = savedFilters.get("price_min");
        // Range value 0 means no selection, so entry 0 of rangeValues() is never sent. A range
        // value of 2 sends rangeValues().get(2).
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }
        //  If selection made on PRICE-MAX set appropriate query param.
        filter = savedFilters.get("price_max");
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }

        //  --  BEDROOMS  --
        filter = savedFilters.get("bedrooms");
        if (StringUtils.isNotEmpty(filter.getMinValue())) {
            //  If some minimum value selected, set query param. (Find item value in values list).
            int index = filter.rangeValues().indexOf(filter.getMinValue());
            if (index > -1) {
                queryParams.put((onlyHomes) ? filter.homeMinName() : filter.apartmentMinName(),
                                                        filter.rangeValues().get(index));
            }
        }
        if (StringUtils.isNotEmpty(filter.getMaxValue())) {
            //  If some maximum value selected, set query param. (Find item value in values list).
            int index = filter.rangeValues().indexOf(filter.getMaxValue());
            if (index > -1) {
                queryParams.put((onlyHomes) ? filter.homeMaxName() : filter.apartmentMaxName(),
                                                        filter.rangeValues().get(index));
            }
        }

        //  --  BATHROOMS  --
        filter = savedFilters.get("bathrooms");
        if (StringUtils.isNotEmpty(filter.getMinValue())) {
            //  If some minimum value selected, set query param. (Find item value in values list).
            int index = filter.rangeValues().indexOf(filter.getMinValue());
            if (index > -1)
                queryParams.put((onlyHomes) ? filter.homeMinName() : filter.apartmentMinName(),
                                                        filter.rangeValues().get(index));
        }
        if (StringUtils.isNotEmpty(filter.getMaxValue())) {
            //  If some maximum value selected, set query param. (Find item value in values list).
            int index = filter.rangeValues().indexOf(filter.getMaxValue());
            if (index > -1)
                queryParams.put((onlyHomes) ? filter.homeMaxName() : filter.apartmentMaxName(),
                                                        filter.rangeValues().get(index));
        }

        //  --  SQUARE FEET  --
        //  IF selection made on SQFT-MIN set range query param.
        filter = savedFilters.get("sqft_min");
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }
        //  If selection made on SQFT-MAX set range query param.
        filter = savedFilters.get("sqft_max");
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }

        //  --  BUILT YEAR  --
        //  If selection made for YEAR-MIN set query param.
        filter = savedFilters.get("year_min");
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }
        //  If selection made for YEAR-MAX set query param.
        filter = savedFilters.get("year_max");
        if (filter.getRangeValue() != 0) {
            queryParams.put((onlyHomes) ? filter.homeName() : filter.apartmentName(),
                    filter.rangeValues().get(filter.getRangeValue()));
        }

        // Features collect in both modes but are sent only for apartment searches.
        List<String> aptFeatures = new ArrayList<>();
        //  --  PETS ALLOWED/NO  --
        filter = savedFilters.get("pets");
        if (filter.isChecked()) {
            // Homes take a text list of accepted pet policies, while apartments take a 1 flag.
            if (onlyHomes)
                queryParams.put(filter.homeName(), "Yes,Case By Case");
            else
                queryParams.put(filter.apartmentName(), "1");
        }

        //  --  POOL  --
        filter = savedFilters.get("area_pool");
        if (filter.isChecked()) {
            if (onlyHomes)
                queryParams.put(filter.homeName(), "1");
            else
                aptFeatures.add("Pool");
        }

        //  --  WHEEL CHAIR  --
        filter = savedFilters.get("wheel_chair");
        if (filter.isChecked()) {
            if (onlyHomes)
                queryParams.put(filter.homeName(), "1");
            else
                aptFeatures.add("HandicapUnit");
        }

        //  --  ELEVATOR  --
        filter = savedFilters.get("elevator");
        if (filter.isChecked()) {
            if (onlyHomes)
                queryParams.put(filter.homeName(), "1");
            else
                aptFeatures.add("Elevator");
        }

        //  --  TENNIS COURT  --
        filter = savedFilters.get("area_tennis");
        if (filter.isChecked()) {
            if (onlyHomes)
                queryParams.put(filter.homeName(), "1");
            else
                aptFeatures.add("TennisCourt");
        }

        //  --  CONTROLLED ACCESS / GATED ENTRANCE  --
        filter = savedFilters.get("controlled_access");
        if (filter.isChecked()) {
            if (onlyHomes)
                queryParams.put(filter.homeName(), "1");
            else
                aptFeatures.add("GatedEntrance");
        }

        //  --  APARTMENT AMENITIES FEATURES  --
        filter = savedFilters.get("apartment_amenities");
        //  Load with any additional Apartment features selected...
        if (filter.getSelectionValue() != null) {
            // Each index must be within rangeValues(), or get() throws IndexOutOfBoundsException.
            for (int i : filter.getSelectionValue()) {
                aptFeatures.add(filter.rangeValues().get(i));
            }
        }
        //  Now all features selected saved to param, if any (apartment search only):
        if (!onlyHomes && !aptFeatures.isEmpty())
            queryParams.put("features", StringUtils.join(aptFeatures, ","));

        //  --  APARTMENT MANAGEMENT COMPANY  --
        //  If selection made, set mgmt company query param.
        if (!onlyHomes) {
            // Read only in apartment mode, so this key is required only when apartments are
            // searched.
            filter = savedFilters.get("management_company");
            //  APT searches on Mgmt Company, not HOMES.
            if (StringUtils.isNotEmpty(filter.getValue()))
                queryParams.put(filter.apartmentName(), filter.getValue());
        }

        //  HOME ONLY FILTERS...
        if (onlyHomes) {
            //  --  LEASE TERMS (HOME ONLY)  --
            filter = savedFilters.get("lease_terms");
            if (filter.getRangeValue() != 0)
                queryParams.put(filter.homeName(), filter.rangeValues().get(filter.getRangeValue()));

            //  --  FURNISHED (HOME ONLY)  --
            filter = savedFilters.get("furnished");
            if (filter.isChecked())
                queryParams.put(filter.homeName(), "1");
        }

        //  --  SORT (APT + HOME)  --
        filter = savedFilters.get("sort");
        //  Client-Side sort will be used when results of APT search + results of HOMES search
        //  merged.  This sort param will be passed to both APT and HOME searches (using the proper
        //  param key-names to be used).
        String sortby = null;
        if (onlyHomes) {
            // Any range value outside 0 to 3 leaves sortby null, and then no sort param is sent.
            switch (filter.getRangeValue()) {
                case 1:     sortby = "listprice asc";   break;
                case 3:     sortby = "listprice desc";  break;
                case 2:     sortby = "bldgsqft asc";    break;
                case 0:     sortby = "bldgsqft desc";   break;
            }
            if (StringUtils.isNotEmpty(sortby))
                queryParams.put(filter.homeName(), sortby);
        } else {
            switch (filter.getRangeValue()) {
                case 1:     sortby = "minrent";         break;
                case 3:     sortby = "maxrent";         break;
                case 2:     sortby = "minsize";         break;
                case 0:     sortby = "maxsize";         break;
            }
            if (StringUtils.isNotEmpty(sortby))
                queryParams.put(filter.apartmentName(), sortby);
        }

        return queryParams;
    }

    /**
     * Performs search on Apartments and Homes with results merged post search
     * according to Sort option set in the filters.
     *
     * @return combined search results of both searches.
     */
    static Single<SearchResults> searchListings(Map<String, Filter> savedFilters) {
        //  -- Figure properly whether to do a APT and/or HOME searches...
        Filter propTypeFilter = savedFilters.get("property_type");
        // A missing property-type filter gives an empty list, so neither search runs and the
        // result is empty with a total of 0.
        List<Integer> propTypes = (propTypeFilter != null)
                ? propTypeFilter.getSelectionValue()
                : Collections.emptyList();
        boolean apt = false, home = false;
        // Index 0 means apartments and any other index means homes; both flags can be set, and
        // then both searches run.
        for (int typeIdx : propTypes) {
            if (typeIdx == 0)
                apt = true;
            else
                home = true;
        }
        Single<SearchResults> aptSearch, homeSearch;
        // Placeholders with empty results let the zip below always combine two sources, even when
        // a search is skipped.
        aptSearch = Single.just(new SearchResults());
        if (apt)
            aptSearch = FavoritesDataManager.getInstance().searchApartmentsResults(buildQueryParams(savedFilters, false));
        homeSearch = Single.just(new SearchResults());
        if (home)
            homeSearch = FavoritesDataManager.getInstance().searchHomesResults(buildQueryParams(savedFilters, true));
        //  Combine the results of both searches once both have completed:
        return Single.zip(aptSearch, homeSearch, (aRslt, hRslt) -> {
            //  Merge home and apartment listings and sort list items.
            List listings = new ArrayList<>(hRslt.listings());
            listings.addAll(aRslt.listings());
            Collections.sort(listings, sortComparator(savedFilters));
            // The totals come from each search's own count, so with 40 apartments and 15 homes the
            // total is 55.
            int total = aRslt.total() + hRslt.total();
            return new SearchResults(listings, total);
        });
    }

    /**
     * Load the Filters and reset them with the persisted saved filter settings.
     *
     * @return Map<String, Filter>: Returned Map keyed by Filter Names with Filter objects as values.
     */
    public static Map<String, Filter> restoreFilters() {
        // The loaded filters are the base, and saved settings then overwrite fields on matching
        // entries.
        Map<String, Filter> filterMap = FavoritesDataManager.getInstance().loadSavedFilters();

        //  Load the Saved Filters and reset filterMap with persisted filter settings.
        List<SavedFilter> savedFilterList = FavoritesDataManager.getInstance().getLocalFilters();
        if (savedFilterList == null)
            return filterMap;
        //  Reset to values saved in 'savedFilters' list.
        for (SavedFilter savedFilter : savedFilterList) {
            // Saved entries whose name has no filter in the map are ignored.
            Filter filter = filterMap.get(savedFilter.getName());
            if (filter == null)
                continue;  //  No matching filter for this saved one.  Continue...
            // The value is always restored, even for filters without range values.
            filter.setValue(savedFilter.getValue());
            // Each index or value is restored only if it still fits the current list. A saved
            // range value of 5 with 4 entries keeps the loaded default.
            if (filter.rangeValues() != null) {
                //  If this filter has range values, make sure that the new filters values array has room before assign.
                if (savedFilter.getRangeValue() < filter.rangeValues().size())
                    filter.setRangeValue(savedFilter.getRangeValue());
                //  Set to saved values ONLY if these found in this filter range value list.
                if (filter.rangeValues().indexOf(savedFilter.getMinValue()) > -1)
                    filter.setMinValue(savedFilter.getMinValue());
                if (filter.rangeValues().indexOf(savedFilter.getMaxValue()) > -1)
                    filter.setMaxValue(savedFilter.getMaxValue());
                // An empty or null saved selection leaves the loaded selection unchanged.
                if (savedFilter.getSelectionValue() != null && !savedFilter.getSelectionValue().isEmpty()) {
                    List<Integer> savedSelection = new ArrayList<>();
                    for (int i : savedFilter.getSelectionValue()) {
                        //  Same here re quantity of list items must be greater than the selection index item.
                        if (i < filter.rangeValues().size())
                            savedSelection.add(i);
                    }
                    //  Only selection indexes within the current list size are kept.
                    filter.setSelectionValue(savedSelection);
                }
            }
            // Bounds are copied as saved, so a null saved value clears any loaded bounds.
            filter.setLatLngBounds(savedFilter.getLatLngBounds());
        }
        return filterMap;
    }

    /**
     * Picks the comparator for the merged listings from the SORT filter range value.
     *
     * @return Comparator for the selected sort option, or null for an unknown option.
     */
    private static Comparator sortComparator(Map<String, Filter> savedFilters) {
        // The map must hold a sort filter, or this throws a NullPointerException.
        Filter sortFilter = savedFilters.get("sort");
        switch (sortFilter.getRangeValue()) {
            case 0:         return ListingUtils.sqFtDescComparator; /* Largest Size: ie. sqft */
            case 1:         return ListingUtils.priceAscComparator; /* Price Low to High */
            case 2:         return ListingUtils.sqFtAscComparator;  /* Smallest Size: ie. sqft */
            case 3:         return ListingUtils.priceDescComparator;/* Price High to Low */
        }
        // A null comparator makes Collections.sort fall back to the listings' natural ordering.
        return null;
    }

    /**
     * Persist the current values of all Filter objects as SavedFilter settings.
     */
    public static void saveFilters(Map<String, Filter> savedFilters) {
        //  Create a List<SavedFilter> object from existing Filters:
        List<SavedFilter> savedFilterList = new ArrayList<>(savedFilters.size());
        // One SavedFilter is written per filter, keyed by its name(), which restoreFilters() later
        // matches against the loaded map.
        Collection<Filter> filterColl = savedFilters.values();
        for (Filter filter : filterColl) {
            SavedFilter savedFilter = new SavedFilter();
            savedFilter.setName(filter.name());
            savedFilter.setValue(filter.getValue());
            savedFilter.setRangeValue(filter.getRangeValue());
            savedFilter.setMinValue(filter.getMinValue());
            savedFilter.setMaxValue(filter.getMaxValue());
            savedFilter.setSelectionValue(filter.getSelectionValue());
            savedFilter.setLatLngBounds(filter.getLatLngBounds());
            savedFilterList.add(savedFilter);
        }
        FavoritesDataManager.getInstance().saveLocalFilters(savedFilterList);
    }
}
