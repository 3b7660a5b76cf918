/*
 * Binds MainTenanceItem entries to rows showing a rounded icon, title, introduction and formatted
 * price. MaintenanceLVAdapter builds a new instance from each offer's items every time it binds an
 * offer row, and sets it on that row's inner list. A null list shows no rows.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.MainTenanceItem;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.carapp.util.PriceFormatter;

import java.util.List;

public class MaintenanceItemLVAdapter extends BaseAdapter {

    private List<MainTenanceItem> data;

    public MaintenanceItemLVAdapter(List<MainTenanceItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public MainTenanceItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintenanceItemHolder holderView;
        // Only a new view is inflated and searched by id. A recycled view returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenance_item_lv_item, null);
            holderView = new MaintenanceItemHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (MaintenanceItemHolder) convertView.getTag();
        }

        MainTenanceItem mainTenanceItem = getItem(position);
        // Every field is set on each bind, so a recycled row shows nothing of the item it held
        // before.
        if (mainTenanceItem != null) {
            ImageLoaderHelper.displayRoundedImage(mainTenanceItem.getIconUrl(), holderView.icon, 10);
            holderView.name.setText(mainTenanceItem.getTitle());
            holderView.introduction.setText(mainTenanceItem.getIntroduction());
            // PriceFormatter first turns the raw price into text using the parent's context. That
            // text then fills the format argument of the common_price string resource.
            holderView.price.setText(String.format(parent.getContext().getString(R.string.common_price), PriceFormatter.formatPrice(parent.getContext(), mainTenanceItem.getPrice())));
        }

        return convertView;
    }

    static class MaintenanceItemHolder {
        ImageView icon;
        TextView name;
        TextView introduction;
        TextView price;

        public MaintenanceItemHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            introduction = (TextView) view.findViewById(R.id.tv_introduction);
            price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

}
