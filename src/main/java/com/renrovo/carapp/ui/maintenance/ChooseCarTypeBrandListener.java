package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.entity.CarBrandSP;
import com.renrovo.carapp.view.dialog.CarTypeDialog;

/**
 * Receives the car series chosen in CarTypeDialog and forwards it, along with the owning activity,
 * to ChooseCarTypeActivity.finishWithResult.
 */
final class ChooseCarTypeBrandListener implements CarTypeDialog.CarSeriesChoiceListener {
  private final ChooseCarTypeActivity activity;

  private ChooseCarTypeBrandListener(ChooseCarTypeActivity activity) {
    this.activity = activity;
  }

  public static CarTypeDialog.CarSeriesChoiceListener create(ChooseCarTypeActivity activity) {
    return new ChooseCarTypeBrandListener(activity);
  }

  @Override public void onChosen(CarBrandSP carBrandSP) {
    activity.finishWithResult(carBrandSP);
  }
}
