package com.renrovo.carapp.ui.maintenance;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks, with all four arguments unchanged, to ChooseCarTypeActivity.onBrandItemClick.
 * The only way to build one is create.
 */
final class ChooseCarTypeItemClickListener implements AdapterView.OnItemClickListener {
  private final ChooseCarTypeActivity activity;

  private ChooseCarTypeItemClickListener(ChooseCarTypeActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ChooseCarTypeActivity activity) {
    return new ChooseCarTypeItemClickListener(activity);
  }

  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onBrandItemClick(parent, view, position, id);
  }
}
