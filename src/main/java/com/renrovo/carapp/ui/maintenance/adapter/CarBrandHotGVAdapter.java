/*
 * Binds a list of CarBrand entries to a grid of icon-and-name cells. Each cell is inflated once,
 * and a holder kept in the view's tag lets it be reused. The adapter keeps the caller's list by
 * reference, and a null list shows as an empty grid.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarBrand;
import com.renrovo.carapp.util.ImageLoaderHelper;

import java.util.List;

public class CarBrandHotGVAdapter extends BaseAdapter {

    private List<CarBrand> data;

    public CarBrandHotGVAdapter(List<CarBrand> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid requests no items and getItem is never
        // reached with a null list.
        return null == data ? 0 : data.size();
    }

    @Override
    public CarBrand getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrandHotHolder holderView;
        // Only a new view lacks a holder. A recycled view returns the holder stored below, so the
        // id lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_brand_hot_item, null);
            holderView = new CarBrandHotHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (CarBrandHotHolder) convertView.getTag();
        }

        CarBrand carBrand = getItem(position);
        // The icon and name are both rewritten on every bind, which replaces whatever a recycled
        // cell last showed.
        if (carBrand != null) {
            ImageLoaderHelper.displayImage(carBrand.getIconUrl(), holderView.icon);
            holderView.name.setText(carBrand.getBrandName());
        }

        return convertView;
    }

    static class CarBrandHotHolder {
        ImageView icon;
        TextView name;

        public CarBrandHotHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

}
