/*
 * Builds a two-wheel picker for engine displacement and model year inside a CarTypeDialog and
 * reports both strings once the user confirms. Each wheel starts with a prompt string at index 0,
 * followed by its values. The year wheel lists only the years of the selected displacement;
 * refreshYears rebuilds it through DisplacementSelectListener whenever that selection changes.
 * Confirm runs through DisplacementOkClickListener to onConfirm, which refuses to finish while
 * either wheel still sits on its prompt. The lists and adapters are static, so they hold the most
 * recently created dialog's state, and onConfirm reads from them.
 */
package com.renrovo.carapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.Displacement;
import com.renrovo.carapp.util.ToastHelper;
import com.renrovo.carapp.view.wheelview.WheelView;
import com.renrovo.carapp.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车排量选择提示Dialog
 */
public class DisplacementDialog extends Dialog {

    /**
     * 车排量选择监听
     */
    public interface DisplacementChoiceListener {
        void onChosen(String displacement, String year);
    }

    private static ArrayWheelAdapter<String> displacementAdapter = null;
    private static ArrayWheelAdapter<String> yearAdapter = null;
    /**
     * Index 0 holds the prompt and index i holds the displacement at position i - 1 of the
     * displacements argument.
     */
    private static ArrayList<String> displacementList = null;
    private static ArrayList<String> yearList = null;

    /**
     * displacements is iterated directly, so a null list throws; the returned CarTypeDialog is not
     * shown yet.
     */
    public static CarTypeDialog create(Context context, String disStr, String yearStr, List<Displacement> displacements, final DisplacementChoiceListener action) {
        final CarTypeDialog dialog = new CarTypeDialog(context, R.style.common_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.common_single_dialog_window_anim);

        final View contentView = View.inflate(context, R.layout.choose_displacement_dialog, null);
        final WheelView wv_displacement = (WheelView) contentView.findViewById(R.id.wv_displacement);
        final WheelView wv_year = (WheelView) contentView.findViewById(R.id.wv_year);

        // Replaced on every create, discarding the previous dialog's entries.
        displacementList = new ArrayList<>();
        displacementList.add(context.getString(R.string.please_maintenance_dialog_displacement_tip));
        for (Displacement displacement : displacements) {
            displacementList.add(displacement.getPaiLiang());
        }

        displacementAdapter = new ArrayWheelAdapter<>(displacementList);
        wv_displacement.setAdapter(displacementAdapter);
        wv_displacement.setCyclic(false);
        wv_displacement.setCurrentItem(0);

        yearList = new ArrayList<>();
        yearList.add(context.getString(R.string.please_maintenance_dialog_year_tip));
        yearAdapter = new ArrayWheelAdapter<>(yearList);
        wv_year.setAdapter(yearAdapter);
        wv_year.setCyclic(false);
        wv_year.setCurrentItem(0);

        // The selection listener is attached before the presets below, and the displacement preset
        // also refreshes the years explicitly.
        wv_displacement.setOnItemSelectedListener(DisplacementSelectListener.create(context, displacements, wv_year));

        //重置默认值
        if (org.apache.commons.lang.StringUtils.isNotEmpty(disStr)) {
            //排量
            for (int i = 0; i < displacementList.size(); i++) {
                if (displacementList.get(i).equals(disStr)) {
                    wv_displacement.setCurrentItem(i);
                    // The year list must hold this displacement's years before the year preset
                    // below searches it; if disStr matches nothing, the list keeps only its prompt
                    // and no year can match.
                    refreshYears(context, displacements, wv_year, i);
                    break;
                }
            }
        }
        // This must run after the displacement preset, because yearList holds only the selected
        // displacement's years.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yearStr)) {
            //年限
            for (int i = 0; i < yearList.size(); i++) {
                if (yearList.get(i).equals(yearStr)) {
                    wv_year.setCurrentItem(i);
                    break;
                }
            }
        }


        //取消或确认按钮
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(DisplacementCancelClickListener.create(dialog));
        // The OK listener captures both wheels so onConfirm reads their current positions at click
        // time.
        contentView.findViewById(R.id.tv_ok).setOnClickListener(DisplacementOkClickListener.create(wv_displacement, wv_year, action, dialog));

        // Touches on the content view that no child consumes close the dialog.
        contentView.setOnTouchListener(DisplacementTouchListener.create(dialog));

        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Runs on each displacement selection; index 0, the prompt, leaves only the year prompt.
     */
    static void onDisplacementChanged(Context context, List displacements, WheelView wv_year, int index) {
        refreshYears(context, displacements, wv_year, index);
    }

    static void dismissDialog(CarTypeDialog dialog, View v) {
        dialog.dismiss();
    }

    static void onConfirm(WheelView wv_displacement, WheelView wv_year, DisplacementChoiceListener action, CarTypeDialog dialog, View v) {
        // The toast uses the same string as the wheel's prompt; the dialog stays open until both
        // wheels leave index 0.
        if (wv_displacement.getCurrentItem() == 0) {
            ToastHelper.getInstance().showToastRes(R.string.please_maintenance_dialog_displacement_tip);
        } else if (wv_year.getCurrentItem() == 0) {
            ToastHelper.getInstance().showToastRes(R.string.please_maintenance_dialog_year_tip);
        } else {
            if (action != null) {
                // Both strings come from the static lists, indexed by the wheels' current
                // positions.
                action.onChosen(displacementList.get(wv_displacement.getCurrentItem()), yearList.get(wv_year.getCurrentItem()));
            }
            dialog.dismiss();
        }
    }

    /**
     * The isShowing check skips an already closed dialog; returning false leaves the touch
     * unconsumed.
     */
    static boolean onTouchDismiss(CarTypeDialog dialog, View v, MotionEvent event) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * E.g. with displacements [D1 with years y1 and y2, D2], index 1 gives [prompt, y1, y2] and
     * index 0 gives [prompt]. The year wheel gets a fresh adapter and always returns to the
     * prompt, so a year picked earlier is cleared.
     */
    private static void refreshYears(Context context, List<Displacement> displacements, WheelView wv_year, int index) {
        yearList.clear();
        yearList.add(context.getString(R.string.please_maintenance_dialog_year_tip));
        if (index > 0) {
            yearList.addAll(displacements.get(index - 1).getYears());
        }
        yearAdapter = new ArrayWheelAdapter<>(yearList);
        wv_year.setAdapter(yearAdapter);
        wv_year.setCurrentItem(0);
    }

    protected DisplacementDialog() {
        super(null);
    }
}
