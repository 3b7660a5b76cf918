package com.renrovo.carapp.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.renrovo.carapp.entity.CarBrand;
import com.renrovo.carapp.entity.CarType;

/**
 * Item click listener for one car type's series list. Each instance captures the choice listener,
 * the brand, the type's position in the brand's type list and the type itself.
 * CarTypeDialog.onSeriesClicked then builds the chosen CarBrandSP from the clicked position.
 */
final class SeriesItemClickListener implements AdapterView.OnItemClickListener {

    private final CarTypeDialog.CarSeriesChoiceListener action;
    private final CarBrand brand;
    /**
     * The type's position within the brand's type list, reported as the type id.
     */
    private final int index;
    private final CarType type;

    private SeriesItemClickListener(CarTypeDialog.CarSeriesChoiceListener action, CarBrand brand, int index, CarType type) {
        this.action = action;
        this.brand = brand;
        this.index = index;
        this.type = type;
    }

    public static AdapterView.OnItemClickListener create(CarTypeDialog.CarSeriesChoiceListener action, CarBrand brand, int index, CarType type) {
        return new SeriesItemClickListener(action, brand, index, type);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CarTypeDialog.onSeriesClicked(action, brand, index, type, parent, view, position, id);
    }
}
