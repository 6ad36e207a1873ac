/*
 * Adds nothing to Listing2, so it keeps that class's id-based equality.
 */
package app.listings.mvp;

public class SavedListing extends Listing2 {

}
