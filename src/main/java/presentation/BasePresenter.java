package presentation;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a presenter never keeps a finished screen alive.
 */
public abstract class BasePresenter {

    protected WeakReference<BaseView> viewReference;

    public BasePresenter(BaseView view) {
        this.viewReference = new WeakReference<>(view);
    }
}
