/*
 * Drives a progress view held through the base presenter's viewReference, and does nothing when
 * that reference or the view it holds is gone.
 */
package app.listings.mvp;

// Presenter class
public class ListingsPresenter extends presentation.BasePresenter {


    public ListingsPresenter(ProgressView view) {
        super(view);
    }

    private void hideProgressView() {
        if (viewReference == null) return;

        ProgressView view = (ProgressView) viewReference.get();
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * Hides and then shows progress, so after a refresh the view always ends with progress shown.
     */
    public void refresh() {
        if (viewReference == null) return;

        ProgressView view = (ProgressView) viewReference.get();
        if (view != null) {
            hideProgressView();
            view.showProgress();
        }
    }

    public void onPause() {}
}
