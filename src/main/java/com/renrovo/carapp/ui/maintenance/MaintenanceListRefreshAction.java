package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action0;

/**
 * Completion action that calls onRefreshDone on the activity it was created for and takes no
 * arguments.
 */
final class MaintenanceListRefreshAction implements Action0 {
  private final MaintenanceListActivity activity;

  private MaintenanceListRefreshAction(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(MaintenanceListActivity activity) {
    return new MaintenanceListRefreshAction(activity);
  }

  @Override public void call() {
    activity.onRefreshDone();
  }
}
