package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action1;

/**
 * Errors go to onLoadFailed on the activity it was created for, and an argument that is not a
 * Throwable fails the cast.
 */
final class MaintenanceListDataErrorAction implements Action1 {
  private final MaintenanceListActivity activity;

  private MaintenanceListDataErrorAction(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MaintenanceListActivity activity) {
    return new MaintenanceListDataErrorAction(activity);
  }

  @Override public void call(Object p) {
    activity.onLoadFailed((Throwable) p);
  }
}
