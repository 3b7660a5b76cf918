package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.entity.enumtype.SourceEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscription body for one source. Every subscribe reruns fetchMaintenance on the activity with
 * the SourceEnum fixed at creation and that subscriber.
 */
final class MaintenanceListSourceLoadAction implements Observable.OnSubscribe {
  private final MaintenanceListActivity activity;

  private final SourceEnum sourceEnum;

  private MaintenanceListSourceLoadAction(MaintenanceListActivity activity, SourceEnum sourceEnum
      ) {
    this.activity = activity;
    this.sourceEnum = sourceEnum;
  }

  public static Observable.OnSubscribe create(MaintenanceListActivity activity, SourceEnum sourceEnum) {
    return new MaintenanceListSourceLoadAction(activity, sourceEnum);
  }

  @Override public void call(Object p) {
    activity.fetchMaintenance(sourceEnum, (Subscriber) p);
  }
}
