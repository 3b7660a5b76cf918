/*
 * Binds a list of Store to ListView rows showing image, name, distance, address, an optional type
 * tag and a nested list of facial service entries that is rebuilt on every bind. While a store's
 * showAllItem flag is off, at most defaultShow entries appear; a load-more bar flips that flag and
 * calls notifyDataSetChanged so the row is rebuilt with the new limit. Tapping an entry opens
 * CarWashDetailActivity with the store id, the entry's service type id and the facial service
 * type, then logs a buried point. Row views are recycled through a StoreViewHolder kept in the
 * view's tag.
 */
package com.renrovo.carapp.ui.facial.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.FacialItem;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.ServiceTypeEnum;
import com.renrovo.carapp.ui.carwash.CarWashDetailActivity;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.carapp.util.PriceFormatter;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;

import java.util.List;

public class FacialStoreLVAdapter extends BaseAdapter {

	private List<Store> data;
	/**
	 * Caps the entries shown while collapsed and is also the length above which the load-more bar
	 * appears.
	 */
	private int defaultShow = 4;

	public FacialStoreLVAdapter(final List<Store> data) {
		this.data = data;
	}

	@Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never reached on missing data.
        return data == null ? 0 : data.size();
    }

	@Override
	public Store getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		final StoreViewHolder holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.facial_store_list_item, null);
			holderView = new StoreViewHolder(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (StoreViewHolder) convertView.getTag();
		}

		final Store store = getItem(position);
		ImageLoaderHelper.displayRoundedImage(store.getImgUrl(), holderView.icon, 10);
		holderView.name.setText(store.getName().trim());
		holderView.distance.setText(store.getDistanceStr());
		holderView.address.setText(store.getAddress());
		
		// A null or empty store type hides the tag with GONE, so it takes no space in the row.
		if (org.apache.commons.lang.StringUtils.isEmpty(store.getStoreType())) {
			holderView.tag.setVisibility(View.GONE);
		} else {
			holderView.tag.setVisibility(View.VISIBLE);
			holderView.tag.setText(store.getStoreType());
		}

		// The bottom layout is hidden only for the row at position 0.
		holderView.bottomLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		
		// A recycled row may still hold another store's entries and bar; clearing them first keeps
		// entries from piling up across binds.
		holderView.itemLayout.removeAllViews();
		holderView.loadMoreLayout.setVisibility(View.GONE);
		
		if (store.getBeautyItemList() != null && store.getBeautyItemList().size() > 0) {
			holderView.itemLayout.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < store.getBeautyItemList().size(); i++) {
				// Example with six entries collapsed: indexes 0 to 3 are added and the loop breaks
				// at 4; expanded, all six are added.
				boolean limitReached = !store.isShowAllItem() & i >= defaultShow;
				if (limitReached) {
					break;
				}
				
				final FacialItem facialItem = store.getBeautyItemList().get(i);
				
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facial_item_layout, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_old_price_title = (TextView) view.findViewById(R.id.tv_old_price_title);
				TextView tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				
				tv_price.setText(String.format(parent.getContext().getString(R.string.common_price), PriceFormatter.formatPrice(parent.getContext(), facialItem.getPrice())));
				// The old price and its title show only for a positive old price; INVISIBLE rather
				// than GONE keeps their space in the layout.
				if (facialItem.getOldPrice() > 0) {
					tv_old_price.setVisibility(View.VISIBLE);
					tv_old_price_title.setVisibility(View.VISIBLE);
					tv_old_price.setText(String.format(parent.getContext().getString(R.string.common_price), PriceFormatter.formatPrice(parent.getContext(), facialItem.getOldPrice())));
				} else {
					tv_old_price.setVisibility(View.INVISIBLE);
					tv_old_price_title.setVisibility(View.INVISIBLE);
				}
				
				tv_name.setText(facialItem.getName());
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int topMargin = parent.getResources().getDimensionPixelOffset(R.dimen.common_margin_20px);
				// The first entry sits flush at the top; each later one gets a common_margin_20px
				// gap above it.
				if (i != 0) {
					lp.setMargins(0, topMargin, 0, 0);
				}
				
				// The listener captures this entry's store and facialItem, so each entry opens its
				// own detail.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("STORE_ID", store.getId());
						bundle.putInt("STORE_SERVICE_ID", facialItem.getServiceTypeId());
						bundle.putInt("SERVICE_TYPE", ServiceTypeEnum.FACIAL.getType());
						
						Intent intent = new Intent(parent.getContext(), CarWashDetailActivity.class);
						intent.putExtras(bundle);
						parent.getContext().startActivity(intent);
						
						//埋点统计
				        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.FACIAL_STORE.getCode(), store.getId(), -1));
					}
					
				});
				
				holderView.itemLayout.addView(view, lp);
			}
			
			// Example: four entries show no bar, five show it; expanded, it reads close with an up
			// arrow, collapsed, show more with a down arrow.
			if (store.getBeautyItemList().size() > defaultShow) {
				holderView.loadMoreLayout.setVisibility(View.VISIBLE);
				holderView.loadMoreText.setText(store.isShowAllItem() ? R.string.common_close : R.string.common_show_more);
				holderView.arrow.setImageResource(store.isShowAllItem() ? R.drawable.common_arrow_up : R.drawable.common_arrow_down);
				holderView.loadMoreLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The expanded state is kept on the Store, not the view, so it survives
						// row recycling. notifyDataSetChanged then rebuilds the row with the new
						// limit, label and arrow.
						store.setShowAllItem(!store.isShowAllItem());
						notifyDataSetChanged();
					}
					
				});
			}
		}
		
		return convertView;
	}

	static class StoreViewHolder {
		ImageView icon;
		TextView name;
		TextView distance;
		TextView address;
		TextView tag;
		LinearLayout bottomLayout;
		LinearLayout itemLayout;
		LinearLayout loadMoreLayout;
		TextView loadMoreText;
		ImageView arrow;

		/**
		 * Child views are looked up once per inflated row and reused on each later bind.
		 */
		public StoreViewHolder(final View view) {
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			name = (TextView) view.findViewById(R.id.tv_name);
			distance = (TextView) view.findViewById(R.id.tv_distance);
			address = (TextView) view.findViewById(R.id.tv_address);
			tag = (TextView) view.findViewById(R.id.tv_tag);
			bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
			loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_load_more);
			loadMoreText = (TextView) view.findViewById(R.id.tv_load_more);
			arrow = (ImageView) view.findViewById(R.id.iv_arrow);
		}
	}

}
