/*
 * Declares what a listings screen exposes: paging and count queries, an empty state, and filtered
 * results for a query.
 */
package app.listings.mvp;

import java.util.ArrayList;

public interface ListingsView extends presentation.BaseView {
    int getPageSize();
    void showEmpty();
    void showResults(String query, boolean b, ArrayList filteredData);
    int getLimit();
    int getPageIndex();
    int getVisibleCount();
    int getSelectedCount();
}
