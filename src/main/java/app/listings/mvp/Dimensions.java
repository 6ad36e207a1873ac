/*
 * Declares a contract that reports a row count and a column count.
 */
package app.listings.mvp;

public interface Dimensions {
    int getRowCount();
    int getColumnCount();
}
