package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action1;

/**
 * One shared stateless instance. Errors go to MaintenanceListActivity.onLoadFailed, and an
 * argument that is not a Throwable fails the cast.
 */
final class MaintenanceListDataErrorAction implements Action1 {
  private static final MaintenanceListDataErrorAction INSTANCE = new MaintenanceListDataErrorAction();

  private MaintenanceListDataErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object p) {
    MaintenanceListActivity.onLoadFailed((Throwable) p);
  }
}
