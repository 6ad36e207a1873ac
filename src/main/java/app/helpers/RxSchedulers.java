/*
 * Supplies shared Rx transformers that subscribe upstream work on the io scheduler and deliver
 * results on the Android main thread. Each getter returns one static instance, and each instance
 * applies the matching private helper to an Observable, a Single or a Completable.
 */
package app.helpers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class RxSchedulers {
  /**
   * This field transforms Observables through applySingleSchedulers; observableTransformer is the
   * one that transforms Singles.
   */
  private static ObservableTransformer singleTransformer = single -> applySingleSchedulers(single);
  private static SingleTransformer observableTransformer = result -> applyObservableSchedulers(result);
  private static CompletableTransformer completableTransformer = completable -> applyCompletableSchedulers(completable);
  private static Disposable emptySubscription = new NoOpSubscription();

  public static CompletableTransformer getCompletableTransformer() {
    return completableTransformer;
  }

  public static ObservableTransformer getSingleTransformer() {
    return singleTransformer;
  }

  /**
   * Returns the raw field under any T as an unchecked conversion; the transformer leaves element
   * types untouched, so the T that goes in is the T that comes out.
   */
  public static <T> SingleTransformer<T, T> getObservableTransformer() {
    return observableTransformer;
  }

  private static ObservableSource applySingleSchedulers(Observable upstream) {
    // subscribeOn chooses where the upstream runs and observeOn chooses where downstream callbacks
    // run.
    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  private static SingleSource applyObservableSchedulers(Single upstream) {
    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  private static CompletableSource applyCompletableSchedulers(Completable upstream) {
    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
