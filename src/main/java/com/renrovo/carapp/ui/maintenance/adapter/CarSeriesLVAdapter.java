/*
 * Feeds a ListView from a list of CarSeries, inflating choose_car_series_item rows and reusing
 * them through a holder kept in each row's tag.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarSeries;

import java.util.List;

/**
 * Series of one car type, one name per row. Row positions index the list passed in, which
 * CarTypeDialog relies on when a row is clicked.
 */
public class CarSeriesLVAdapter extends BaseAdapter {

    private List<CarSeries> data;

    public CarSeriesLVAdapter(List<CarSeries> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem for a position.
        return null == data ? 0 : data.size();
    }

    @Override
    public CarSeries getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; the items' seriesId is not used for it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarSeriesHolder holderView;
        if (convertView == null) {
            // With a null root, the layout_ attributes of the row's root view are ignored, and the
            // ListView applies its default row params instead.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_car_series_item, null);
            holderView = new CarSeriesHolder(convertView);
            // Keeping the holder in the tag lets recycled rows skip findViewById on later calls.
            convertView.setTag(holderView);
        } else {
            holderView = (CarSeriesHolder) convertView.getTag();
        }

        CarSeries carSeries = getItem(position);
        if (carSeries != null) {
            holderView.name.setText(carSeries.getSeriesName());
        }

        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class CarSeriesHolder {
        TextView name;

        public CarSeriesHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_series_name);
        }
    }

}
