package com.renrovo.carapp.ui.maintenance;

import android.view.View;

import com.renrovo.carapp.util.DialogManager;

/**
 * One shared stateless instance. The result of handle is whatever
 * MaintenanceListActivity.consumeClick returns for the view.
 */
final class MaintenanceListViewFilter implements DialogManager.ViewClickListener {
  private static final MaintenanceListViewFilter INSTANCE = new MaintenanceListViewFilter();

  private MaintenanceListViewFilter() {
  }

  public static DialogManager.ViewClickListener getInstance() {
    return INSTANCE;
  }

  @Override public boolean handle(View view) {
    return MaintenanceListActivity.consumeClick(view);
  }
}
