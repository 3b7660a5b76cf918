package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.enumtype.SourceEnum;

import rx.functions.Action1;

/**
 * Delivers each emitted item to onMaintenanceLoaded, tagged with the SourceEnum fixed at creation.
 * Items must be MainTenance or the cast fails.
 */
final class MaintenanceListItemAction implements Action1 {
  private final MaintenanceListActivity activity;

  private final SourceEnum sourceEnum;

  private MaintenanceListItemAction(MaintenanceListActivity activity, SourceEnum sourceEnum) {
    this.activity = activity;
    this.sourceEnum = sourceEnum;
  }

  public static Action1 create(MaintenanceListActivity activity, SourceEnum sourceEnum) {
    return new MaintenanceListItemAction(activity, sourceEnum);
  }

  @Override public void call(Object p) {
    activity.onMaintenanceLoaded(sourceEnum, (MainTenance) p);
  }
}
