/*
 * Click handler for the date dialog's OK button; it keeps the caller's DateChoiceListener and
 * passes it to DatePickerDialog.onOkClicked, which reports the picked year and month.
 */
package com.renrovo.carapp.view.dialog;

import android.view.View;

final class DateOkClickListener implements View.OnClickListener {

    private final DatePickerDialog.DateChoiceListener listener;

    private DateOkClickListener(DatePickerDialog.DateChoiceListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(DatePickerDialog.DateChoiceListener action) {
        return new DateOkClickListener(action);
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog.onOkClicked(listener, v);
    }
}
