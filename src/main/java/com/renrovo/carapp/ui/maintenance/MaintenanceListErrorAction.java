package com.renrovo.carapp.ui.maintenance;

import rx.functions.Action1;

/**
 * One shared stateless instance. An argument that is not a Throwable makes the cast fail with
 * ClassCastException.
 */
final class MaintenanceListErrorAction implements Action1 {
  private static final MaintenanceListErrorAction INSTANCE = new MaintenanceListErrorAction();

  private MaintenanceListErrorAction() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override public void call(Object p) {
    MaintenanceListActivity.onFetchFailed((Throwable) p);
  }
}
