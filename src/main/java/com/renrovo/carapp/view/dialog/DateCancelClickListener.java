/*
 * Shared, stateless click handler for the date dialog's cancel button; it forwards to
 * DatePickerDialog.onCancelClicked, which dismisses the latest created date dialog.
 */
package com.renrovo.carapp.view.dialog;

import android.view.View;

final class DateCancelClickListener implements View.OnClickListener {

    private static final DateCancelClickListener INSTANCE = new DateCancelClickListener();

    private DateCancelClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog.onCancelClicked(v);
    }
}
