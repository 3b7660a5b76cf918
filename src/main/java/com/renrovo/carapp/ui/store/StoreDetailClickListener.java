/*
 * Forwards a click to StoreDetailActivity.onRetryClick. The constructor is private, so instances
 * come only from create, and each one holds the activity it calls back.
 */
package com.renrovo.carapp.ui.store;

import android.view.View;

final class StoreDetailClickListener implements View.OnClickListener {

  private final StoreDetailActivity activity;

  private StoreDetailClickListener(StoreDetailActivity activity) {
    this.activity = activity;
  }


  public static View.OnClickListener create(StoreDetailActivity activity) {
    return new StoreDetailClickListener(activity);
 }

  @Override
  public void onClick(View view) {
    activity.onRetryClick(view);
  }
}
