package app.helpers;

import oc.k_2;

/**
 * Declares no members of its own; RxSchedulers holds one shared instance.
 */
public final class NoOpSubscription implements k_2 {
}
