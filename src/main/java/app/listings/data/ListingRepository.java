package app.listings.data;

import java.util.List;

import model.ListingFilter;

/**
 * Listing source for query lookup, filter matching and clearing.
 */
public interface ListingRepository {
    List loadByQuery(String query);
    boolean matches(ListingFilter filter);
    void clear();
}
