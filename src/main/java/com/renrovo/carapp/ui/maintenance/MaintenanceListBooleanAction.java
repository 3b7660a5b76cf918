package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action1;

/**
 * Forwards each emitted value, with the activity, to loadAllSources. Values must be Boolean
 * or the cast fails.
 */
final class MaintenanceListBooleanAction implements Action1 {
  private final MaintenanceListActivity activity;

  private MaintenanceListBooleanAction(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(MaintenanceListActivity activity) {
    return new MaintenanceListBooleanAction(activity);
  }

  @Override public void call(Object p) {
    activity.loadAllSources((Boolean) p);
  }
}
