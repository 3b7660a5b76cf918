/*
 * Binds MainTenance offers to list rows, each with the source logo and name, a total price, an
 * inner list of items, and a button for nearby stores. Each time a row is bound, a new
 * MaintenanceItemLVAdapter is built from that offer's items and set on the row's MyListView. Click
 * listeners are attached at the same time and capture that row's offer. The nearby button starts
 * NearbyStoreActivity with the source id and service ids as extras. When the name area is linked,
 * tapping it opens the offer's URL with ACTION_VIEW and records a MAINTENANCE_CLICK buried point.
 */
package com.renrovo.carapp.ui.maintenance.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.ui.maintenance.NearbyStoreActivity;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.carapp.util.PriceFormatter;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.library.widget.MyListView;

import java.util.List;

public class MaintenanceLVAdapter extends BaseAdapter {

    private List<MainTenance> data;

    public MaintenanceLVAdapter(List<MainTenance> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public MainTenance getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaintenanceHolder holderView;
        // Only a new view is inflated and searched by id. A recycled view returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenance_lv_item, null);
            holderView = new MaintenanceHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (MaintenanceHolder) convertView.getTag();
        }

        MainTenance mainTenance = getItem(position);
        if (mainTenance != null) {
            ImageLoaderHelper.displayRoundedImage(mainTenance.getSourceLogo(), holderView.icon, 10);
            holderView.name.setText(mainTenance.getSourceName());
            holderView.price.setText(String.format(parent.getContext().getString(R.string.common_price), PriceFormatter.formatPrice(parent.getContext(), mainTenance.getTotalPrice())));

            // A new inner adapter is set on every bind. Otherwise the recycled MyListView would
            // keep showing the items of the offer it last held.
            MaintenanceItemLVAdapter maintenanceItemLVAdapter = new MaintenanceItemLVAdapter(mainTenance.getItems());
            holderView.itemList.setAdapter(maintenanceItemLVAdapter);

            // The listener is replaced on each bind, so the lambda captures this row's offer
            // rather than an offer from an earlier use of a recycled view. The source id and
            // service ids travel as extras under MAINTENANCE_SOURCEID and MAINTENANCE_SERVICE_IDS.
            holderView.nearby.setOnClickListener(view -> {
                Intent intent = new Intent(parent.getContext(), NearbyStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("MAINTENANCE_SOURCEID", mainTenance.getSourceId());
                bundle.putString("MAINTENANCE_SERVICE_IDS", mainTenance.getServiceIds());
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
            });

            // The qccr source never gets a link, whatever its URL: the name is greyed, the arrow is
            // hidden and the click is removed.
            if(mainTenance.getSourceId() == SourceEnum.SOURCE_QCCR.getSid()) {
                // Each branch sets the text colour, the arrow visibility and the click listener
                // together. A recycled row can still hold the linked state of its previous offer,
                // so all three must be reset.
                holderView.name.setTextColor(parent.getContext().getResources().getColor(R.color.common_font_c7));
                holderView.arrow.setVisibility(View.GONE);
                holderView.nameLayout.setOnClickListener(null);
            } else {
                // For other sources, the link shows only when the URL is not empty.
                if (org.apache.commons.lang.StringUtils.isNotEmpty(mainTenance.getLinkUrl())) {
                    holderView.name.setTextColor(parent.getContext().getResources().getColor(R.color.common_font_c9));
                    holderView.arrow.setVisibility(View.VISIBLE);
                    holderView.nameLayout.setOnClickListener(v -> {
                        // The getter runs again at tap time, so the link is opened only if the
                        // offer still has a non-empty URL when it is tapped.
                        if(org.apache.commons.lang.StringUtils.isNotEmpty(mainTenance.getLinkUrl())) {
                            // ACTION_VIEW with the parsed URI lets the system choose an app to
                            // open the link. The buried point is saved after the start call, with
                            // -1 and the source id as its second and third arguments.
                            Uri uri = Uri.parse(mainTenance.getLinkUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            parent.getContext().startActivity(intent);

                            BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.MAINTENANCE_CLICK.getCode(),
                                    -1, mainTenance.getSourceId()));
                        }
                    });
                } else {
                    holderView.name.setTextColor(parent.getContext().getResources().getColor(R.color.common_font_c7));
                    holderView.arrow.setVisibility(View.GONE);
                    holderView.nameLayout.setOnClickListener(null);
                }
            }

            // The mapping is inverted: insCost is visible when isHasInsCost() is false and hidden
            // when it is true.
            holderView.insCost.setVisibility(mainTenance.isHasInsCost() ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the eight child views of a row, found by id once per inflation. nameLayout is the tap
     * target for the link, and arrow shows whether that link is active.
     */
    static class MaintenanceHolder {
        RelativeLayout nameLayout;
        ImageView icon;
        TextView name;
        MyListView itemList;
        TextView price;
        TextView nearby;
        TextView insCost;
        ImageView arrow;

        public MaintenanceHolder(View view) {
            nameLayout = (RelativeLayout) view.findViewById(R.id.rl_name);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            itemList = (MyListView) view.findViewById(R.id.lv_item);
            price = (TextView) view.findViewById(R.id.tv_price);
            nearby = (TextView) view.findViewById(R.id.tv_nearby);
            insCost = (TextView) view.findViewById(R.id.tv_ins_cost);
            arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }

}
