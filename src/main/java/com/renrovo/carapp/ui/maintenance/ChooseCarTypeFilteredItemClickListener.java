package com.renrovo.carapp.ui.maintenance;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Item click listener that holds the given list by reference and hands it, together with the
 * unchanged click arguments, to onHotBrandClick.
 */
final class ChooseCarTypeFilteredItemClickListener implements AdapterView.OnItemClickListener {
  private final ChooseCarTypeActivity activity;

  private final List list;

  private ChooseCarTypeFilteredItemClickListener(ChooseCarTypeActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static AdapterView.OnItemClickListener create(ChooseCarTypeActivity activity, List list) {
    return new ChooseCarTypeFilteredItemClickListener(activity, list);
  }

  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onHotBrandClick(list, parent, view, position, id);
  }
}
