/*
 * Declares a view that can show and hide a progress indicator.
 */
package app.listings.mvp;

public interface ProgressView extends presentation.BaseView {
    void showProgress();

    void hideProgress();
}
