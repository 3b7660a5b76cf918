package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action1;

/**
 * Errors go to onFetchFailed on the activity it was created for. An argument that is not a
 * Throwable makes the cast fail with ClassCastException.
 */
final class MaintenanceListErrorAction implements Action1 {
  private final MaintenanceListActivity activity;

  private MaintenanceListErrorAction(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MaintenanceListActivity activity) {
    return new MaintenanceListErrorAction(activity);
  }

  @Override public void call(Object p) {
    activity.onFetchFailed((Throwable) p);
  }
}
