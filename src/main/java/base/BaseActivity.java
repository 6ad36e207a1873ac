package base;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * The activities' base class. The transformers are the screens' own step in a request chain:
 * schedulers come from RxSchedulers and disposal from AutoDispose, so they pass the Single
 * through unchanged.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public <T> SingleTransformer<T, T> getObservableTransformer() {
        return upstream -> upstream;
    }

    /**
     * Called before a fragment transaction with custom animations. The animations run on the
     * fragments' own views, so the window needs no preparation here.
     */
    public void prepareAnimatedTransition() {
    }

    public <T> SingleTransformer<T, T> requestTransformer() {
        return upstream -> upstream;
    }
}
