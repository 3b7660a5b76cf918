package com.renrovo.carapp.ui.maintenance;

import android.view.View;

/**
 * Routes every click on a view, together with the owning activity, to
 * MaintenanceListActivity.onRetry.
 */
final class MaintenanceListClickListener implements View.OnClickListener {
  private final MaintenanceListActivity activity;

  private MaintenanceListClickListener(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MaintenanceListActivity activity) {
    return new MaintenanceListClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onRetry(view);
  }
}
