package app.helpers;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds nothing to dispose, so it always reports itself disposed; RxSchedulers holds one shared
 * instance.
 */
public final class NoOpSubscription implements Disposable {
  @Override
  public void dispose() {
  }

  @Override
  public boolean isDisposed() {
    return true;
  }
}
