package com.renrovo.carapp.view.dialog;

import android.view.View;

/**
 * Click listener for the displacement dialog's cancel button; it holds the CarTypeDialog built by
 * DisplacementDialog.create and closes it through DisplacementDialog.dismissDialog.
 */
final class DisplacementCancelClickListener implements View.OnClickListener {

    private final CarTypeDialog dialog;

    private DisplacementCancelClickListener(CarTypeDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CarTypeDialog dialog) {
        return new DisplacementCancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DisplacementDialog.dismissDialog(dialog, v);
    }
}
