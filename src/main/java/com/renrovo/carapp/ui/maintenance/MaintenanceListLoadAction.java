package com.renrovo.carapp.ui.maintenance;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription body. Every subscribe reruns fetchParams on the activity with that
 * subscriber.
 */
final class MaintenanceListLoadAction implements Observable.OnSubscribe {
  private final MaintenanceListActivity activity;

  private MaintenanceListLoadAction(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static Observable.OnSubscribe create(MaintenanceListActivity activity) {
    return new MaintenanceListLoadAction(activity);
  }

  @Override public void call(Object p) {
    activity.fetchParams((Subscriber) p);
  }
}
