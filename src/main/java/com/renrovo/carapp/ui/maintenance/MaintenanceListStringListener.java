package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.view.dialog.DisplacementDialog;

/**
 * Receives the type and displacement chosen in DisplacementDialog and forwards both strings
 * unchanged to MaintenanceListActivity.applyDisplacement.
 */
final class MaintenanceListStringListener implements DisplacementDialog.DisplacementChoiceListener {
  private final MaintenanceListActivity activity;

  private MaintenanceListStringListener(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static DisplacementDialog.DisplacementChoiceListener create(MaintenanceListActivity activity) {
    return new MaintenanceListStringListener(activity);
  }

  @Override public void onChosen(String type, String displacement) {
    activity.applyDisplacement(type, displacement);
  }
}
