package com.renrovo.carapp.view.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the displacement dialog's content view; it forwards to
 * DisplacementDialog.onTouchDismiss, which dismisses the dialog if it is showing and returns false
 * so the touch is not consumed.
 */
final class DisplacementTouchListener implements View.OnTouchListener {

    private final CarTypeDialog dialog;

    private DisplacementTouchListener(CarTypeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnTouchListener create(CarTypeDialog dialog) {
        return new DisplacementTouchListener(dialog);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return DisplacementDialog.onTouchDismiss(dialog, v, event);
    }
}
