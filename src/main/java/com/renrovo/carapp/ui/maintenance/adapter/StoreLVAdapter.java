/*
 * Binds Store entries to list rows showing a rounded image, trimmed name, distance text, address
 * and store type. Rows reuse a holder kept in the view's tag, and only row 0 hides the bottom
 * section. A null list shows no rows.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.util.ImageLoaderHelper;

import java.util.List;

public class StoreLVAdapter extends BaseAdapter {

    private List<Store> data;

    public StoreLVAdapter(List<Store> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public Store getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreHolder holderView;
        // Only a new view is inflated and searched by id. A recycled view returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenance_store_lv_item, null);
            holderView = new StoreHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (StoreHolder) convertView.getTag();
        }

        Store store = getItem(position);
        // The item is used without the null check that the other adapters here apply. Every store
        // in the list must therefore be non-null, and its name must be non-null for trim.
        ImageLoaderHelper.displayRoundedImage(store.getImgUrl(), holderView.icon, 10);
        // trim drops leading and trailing whitespace, so a name of " Store A " is shown as "Store
        // A".
        holderView.name.setText(store.getName().trim());
        holderView.distance.setText(store.getDistanceStr());
        holderView.address.setText(store.getAddress());
        holderView.type.setText(store.getStoreType());
        // Visibility is set in both directions on every bind, so a recycled row cannot keep row
        // 0's hidden state. Row 0 hides the bottom section, and rows 1 and up show it.
        holderView.bottom.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    static class StoreHolder {
        ImageView icon;
        TextView name;
        TextView distance;
        TextView address;
        TextView type;
        LinearLayout bottom;

        public StoreHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            distance = (TextView) view.findViewById(R.id.tv_distance);
            address = (TextView) view.findViewById(R.id.tv_address);
            type = (TextView) view.findViewById(R.id.tv_type);
            bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        }
    }

}
