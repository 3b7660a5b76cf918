package com.renrovo.carapp.ui.maintenance;

import com.renrovo.carapp.view.SortBar;

/**
 * Forwards each sort change from the SortBar, with the same sort string, to
 * ChooseCarTypeActivity.scrollToLetter.
 */
final class ChooseCarTypeSortListener implements SortBar.OnSortChangedListener {
  private final ChooseCarTypeActivity activity;

  private ChooseCarTypeSortListener(ChooseCarTypeActivity activity) {
    this.activity = activity;
  }

  public static SortBar.OnSortChangedListener create(ChooseCarTypeActivity activity) {
    return new ChooseCarTypeSortListener(activity);
  }

  @Override public void onSortChanged(String sort) {
    activity.scrollToLetter(sort);
  }
}
