/*
 * Binds CarBrand entries to list rows and shows a letter header above any row whose first letter
 * differs from the previous row's. For this to work, entries that share a first letter must sit
 * next to each other. getPositionForSection maps a letter to the first row that carries it, so an
 * index bar can jump to that group. While binding, the adapter also calls setShowLetter(true) on
 * each item whose header it shows. Rows reuse a holder kept in the view's tag.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarBrand;
import com.renrovo.carapp.util.ImageLoaderHelper;

import java.util.List;

public class CarBrandLVAdapter extends BaseAdapter {

    private List<CarBrand> data;

    public CarBrandLVAdapter(List<CarBrand> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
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
        CarBrandHolder holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_brand_item, null);
            holderView = new CarBrandHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (CarBrandHolder) convertView.getTag();
        }

        CarBrand carBrand = getItem(position);
        // The header is hidden first because a recycled row may still show the header of the item
        // it last held. It is then shown again only when this row starts a group.
        holderView.indexLayout.setVisibility(View.GONE);
        if (carBrand != null) {
            ImageLoaderHelper.displayImage(carBrand.getIconUrl(), holderView.icon);
            holderView.name.setText(carBrand.getBrandName());
            // Row 0 always starts a group, so it always gets a header.
            if (position == 0) {
                holderView.indexLayout.setVisibility(View.VISIBLE);
                holderView.indexText.setText(carBrand.getFirstLetter());
                carBrand.setShowLetter(true);
            } else if(position > 0) {
                // For example, with first letters A, A, B, rows 0 and 2 show headers and row 1
                // does not. The letters are compared exactly, so "a" after "A" counts as a new
                // group.
                if(!carBrand.getFirstLetter().equals(getItem(position - 1).getFirstLetter())) {
                    holderView.indexLayout.setVisibility(View.VISIBLE);
                    holderView.indexText.setText(carBrand.getFirstLetter());
                    carBrand.setShowLetter(true);
                }
            }
        }

        return convertView;
    }

    /**
     * Scans the rows in order and returns the first one whose upper-cased first letter equals
     * section as a char code, or -1 if none matches. For example, section 'B' (66) returns row 2
     * for the letters A, A, B.
     */
    public int getPositionForSection(int section) {
        for(int i=0; i<getCount(); i++) {
            String sortStr = data.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if(firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    static class CarBrandHolder {
        RelativeLayout indexLayout;
        TextView indexText;
        ImageView icon;
        TextView name;

        public CarBrandHolder(View view) {
            indexLayout = (RelativeLayout) view.findViewById(R.id.rl_index);
            indexText = (TextView) view.findViewById(R.id.tv_index);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

}
