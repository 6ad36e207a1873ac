/*
 * Declares a repository contract for loading listings by query, matching a filter and clearing.
 */
package app.listings.data;

import java.util.List;

import com.melrerex.rentals.datamanager.model.Filter;

public interface ListingRepository {
    List loadByQuery(String query);
    boolean matches(Filter filter);
    void clear();
}
