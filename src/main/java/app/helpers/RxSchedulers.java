package app.helpers;

import oc.b_2;
import oc.e_2;
import oc.f_2;
import oc.k_2;
import oc.l_2;
import oc.p_2;
import oc.q_2;
import oc.t_2;
import oc.y_2;
import oc.z_2;

public abstract class RxSchedulers {
  /**
   * Each transformer is built once and the getters return the same instance on every call.
   */
  private static q_2 singleTransformer = single -> applySingleSchedulers(single);
  private static z_2 observableTransformer = result -> applyObservableSchedulers(result);
  private static f_2 completableTransformer = completable -> applyCompletableSchedulers(completable);
  private static k_2 emptySubscription = new NoOpSubscription();

  public static f_2 getCompletableTransformer() {
    return completableTransformer;
  }

  public static q_2 getSingleTransformer() {
    return singleTransformer;
  }

  public static z_2 getObservableTransformer() {
    return observableTransformer;
  }

  private static p_2 applySingleSchedulers(l_2 upstream) {
    // All three apply methods set the same two schedulers in the same order, so Single, Observable
    // and Completable chains behave alike.
    return upstream.U(Hc.a_2.b()).K(nc.c_2.e());
  }

  private static y_2 applyObservableSchedulers(t_2 upstream) {
    return upstream.w(Hc.a_2.b()).u(nc.c_2.e());
  }

  private static e_2 applyCompletableSchedulers(b_2 upstream) {
    return upstream.n(Hc.a_2.b()).l(nc.c_2.e());
  }
}
