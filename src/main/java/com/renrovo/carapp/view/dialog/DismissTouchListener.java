package com.renrovo.carapp.view.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that holds one CarTypeDialog and forwards each touch to
 * CarTypeDialog.onTouchDismiss, which dismisses the dialog if it is showing and leaves the event
 * unconsumed.
 */
final class DismissTouchListener implements View.OnTouchListener {

    private final CarTypeDialog dialog;

    private DismissTouchListener(CarTypeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnTouchListener create(CarTypeDialog dialog) {
        return new DismissTouchListener(dialog);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return CarTypeDialog.onTouchDismiss(dialog, v, event);
    }
}
