/*
 * Forwards touch events on the map to StoreDetailActivity.onMapTouch and returns its result. A
 * false result lets the touched view go on handling the event.
 */
package com.renrovo.carapp.ui.store;

import android.view.MotionEvent;
import android.view.View;

final class StoreDetailTouchListener implements View.OnTouchListener {

  private final StoreDetailActivity activity;

  private StoreDetailTouchListener(StoreDetailActivity activity) {
    this.activity = activity;
  }


  public static View.OnTouchListener create(StoreDetailActivity activity) {
    return new StoreDetailTouchListener(activity);
 }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return activity.onMapTouch(v, event);
  }
}
