package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.view.dialog.DatePickerDialog;

/**
 * Listens for DatePickerDialog choices and passes year and month unchanged, together with the
 * activity, to MaintenanceListActivity.applyServiceTime.
 */
final class MaintenanceListPageChangeListener implements DatePickerDialog.DateChoiceListener {
  private final MaintenanceListActivity activity;

  private MaintenanceListPageChangeListener(MaintenanceListActivity activity) {
    this.activity = activity;
  }

  public static DatePickerDialog.DateChoiceListener create(MaintenanceListActivity activity) {
    return new MaintenanceListPageChangeListener(activity);
  }

  @Override public void onDateChosen(int year, int month) {
    activity.applyServiceTime(year, month);
  }
}
