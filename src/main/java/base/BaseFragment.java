package base;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * The fragments' base class. The transformers are the screens' own step in a request chain:
 * schedulers come from RxSchedulers and disposal from AutoDispose, so they pass the source
 * through unchanged.
 */
public abstract class BaseFragment extends Fragment {

    public <T> SingleTransformer<T, T> singleTransformer() {
        return upstream -> upstream;
    }

    public <T> SingleTransformer<T, T> n4() {
        return upstream -> upstream;
    }

    public <T> SingleTransformer<T, T> getScopeProvider() {
        return upstream -> upstream;
    }

    public <T> SingleTransformer<T, T> loadingTransformer() {
        return upstream -> upstream;
    }

    public <T> SingleTransformer<T, T> progressTransformer() {
        return upstream -> upstream;
    }

    public <T> SingleTransformer<T, T> getTransformer() {
        return upstream -> upstream;
    }

    public CompletableTransformer completableTransformer() {
        return upstream -> upstream;
    }
}
