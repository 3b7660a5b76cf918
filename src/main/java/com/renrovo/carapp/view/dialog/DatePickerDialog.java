/*
 * A year-and-month picker dialog. create inflates two number pickers and sends the OK and cancel
 * clicks through small forwarding listener classes. setupPickers applies the picker ranges and
 * preset values separately. OK reports both picker values through the DateChoiceListener without
 * closing the dialog; cancel closes it.
 */
package com.renrovo.carapp.view.dialog;

import android.content.Context;
import android.view.View;

import com.renrovo.carapp.R;
import com.renrovo.carapp.view.MyNumberPicker;

import java.util.Calendar;

/**
 * 时间选择，年月
 */
public class DatePickerDialog extends android.support.v7.app.AlertDialog {

    public interface DateChoiceListener {
        void onDateChosen(int year, int month);
    }

    /**
     * Only the latest created dialog is kept. The OK, cancel and setupPickers handlers always act on
     * it, so setupPickers must run after create.
     */
    private static DatePickerDialog instance = null;
    private MyNumberPicker yearPicker = null;
    private MyNumberPicker monthPicker = null;

    protected DatePickerDialog(Context context) {
        super(context);
    }

    public static DatePickerDialog create(Context context, final DateChoiceListener action) {
        instance = new DatePickerDialog(context);

        View contentView = View.inflate(context, R.layout.common_custom_date, null);
        instance.yearPicker = (MyNumberPicker) contentView.findViewById(R.id.np_year);
        instance.monthPicker = (MyNumberPicker) contentView.findViewById(R.id.np_date);

        contentView.findViewById(R.id.tv_ok).setOnClickListener(DateOkClickListener.create(action));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(DateCancelClickListener.getInstance());

        instance.setView(contentView);
        return instance;
    }

    static void onOkClicked(DateChoiceListener action, View v) {
        if (action != null) {
            // The month value is 1 to 12, as set in setupPickers, not Calendar's zero-based month;
            // a null action makes OK do nothing.
            action.onDateChosen(instance.yearPicker.getValue(), instance.monthPicker.getValue());
        }
    }

    static void onCancelClicked(View v) {
        instance.dismiss();
    }

    /**
     * Years run from minYear up to the current year. A chooseYear or chooseMonth of 0 keeps the
     * default: the current year for the year picker and the picker's own starting value for the
     * month picker.
     */
    public static void setupPickers(int minYear, int chooseYear, int chooseMonth) {

        Calendar now = Calendar.getInstance();

        instance.yearPicker.setMaxValue(now.get(Calendar.YEAR));
        instance.yearPicker.setMinValue(minYear);
        // The year defaults to the current year before any preset overrides it.
        instance.yearPicker.setValue(now.get(Calendar.YEAR));
        instance.yearPicker.setWrapSelectorWheel(false);

        instance.monthPicker.setMaxValue(12);
        instance.monthPicker.setMinValue(1);
        instance.monthPicker.setWrapSelectorWheel(false);

        // A nonzero chooseYear outside the minYear-to-current-year range is handled by the
        // picker's own setValue.
        if (chooseYear != 0) {
            instance.yearPicker.setValue(chooseYear);
        }
        if (chooseMonth != 0) {
            instance.monthPicker.setValue(chooseMonth);
        }
        instance.yearPicker.invalidate();
    }
}
