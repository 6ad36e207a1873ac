/*
 * Fetches a list for a listing id and refreshes or clears stored data.
 */
package data.store;

import java.util.List;

public interface DataStore {

    List fetch(String listingId);

    void refresh();

    void clearCache();

}
