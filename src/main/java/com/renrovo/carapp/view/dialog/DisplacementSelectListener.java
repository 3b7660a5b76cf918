package com.renrovo.carapp.view.dialog;

import android.content.Context;

import com.renrovo.carapp.view.wheelview.ItemSelectedListener;
import com.renrovo.carapp.view.wheelview.WheelView;

import java.util.List;

/**
 * Item-selected listener for the displacement wheel. It keeps the context, the displacement
 * entries and the year wheel, and forwards each selected index to
 * DisplacementDialog.onDisplacementChanged. That rebuilds the year wheel from the entry at index -
 * 1, or leaves only the year prompt when index is 0.
 */
final class DisplacementSelectListener implements ItemSelectedListener {

    private final Context context;
    private final List displacementList;
    private final WheelView yearWheel;

    private DisplacementSelectListener(Context context, List displacementList, WheelView yearWheel) {
        this.context = context;
        this.displacementList = displacementList;
        this.yearWheel = yearWheel;
    }

    public static ItemSelectedListener create(Context context, List displacementList, WheelView wv_year) {
        return new DisplacementSelectListener(context, displacementList, wv_year);
    }

    @Override
    public void onItemSelected(int index) {
        DisplacementDialog.onDisplacementChanged(context, displacementList, yearWheel, index);
    }
}
