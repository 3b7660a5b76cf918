package com.renrovo.carapp.view.dialog;

import android.view.View;

import com.renrovo.carapp.view.wheelview.WheelView;

/**
 * Click listener for the displacement dialog's OK button. It keeps both wheels, the caller's
 * choice listener and the dialog from create, and forwards them to DisplacementDialog.onConfirm.
 * onConfirm shows a prompt toast while either wheel sits on index 0; otherwise it reports both
 * chosen strings and dismisses the dialog.
 */
final class DisplacementOkClickListener implements View.OnClickListener {

    private final WheelView displacementWheel;
    private final WheelView yearWheel;
    private final DisplacementDialog.DisplacementChoiceListener listener;
    private final CarTypeDialog dialog;

    private DisplacementOkClickListener(WheelView displacementWheel, WheelView yearWheel, DisplacementDialog.DisplacementChoiceListener listener, CarTypeDialog dialog) {
        this.displacementWheel = displacementWheel;
        this.yearWheel = yearWheel;
        this.listener = listener;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(WheelView wv_displacement, WheelView wv_year, DisplacementDialog.DisplacementChoiceListener action, CarTypeDialog dialog) {
        return new DisplacementOkClickListener(wv_displacement, wv_year, action, dialog);
    }

    @Override
    public void onClick(View v) {
        // Wheel positions are read only now, at click time, not when the listener was created.
        DisplacementDialog.onConfirm(displacementWheel, yearWheel, listener, dialog, v);
    }
}
