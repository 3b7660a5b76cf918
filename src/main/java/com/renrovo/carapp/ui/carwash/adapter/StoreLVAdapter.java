/*
 * Binds a list of Store entries to store_list_item rows, each showing a rounded image, name,
 * distance, address, price and an optional old price. It uses the same holder-in-tag recycling as
 * the car wash list. Every getView call sets each text and visibility again, because a row can be
 * reused for another store.
 */
package com.renrovo.carapp.ui.carwash.adapter;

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
import com.renrovo.carapp.util.PriceFormatter;

import java.util.List;

/**
 * 门店Adapter
 * 
 */
public class StoreLVAdapter extends BaseAdapter {

	/**
	 * Held by reference. A null list shows as empty in getCount, but getItem and getView need it
	 * non-null.
	 */
	private List<Store> data;

	public StoreLVAdapter(List<Store> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Store getItem(int i) {
		// No bounds check; positions run from 0 to getCount() - 1.
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StoreViewHolder holderView;
		// With no row to recycle, a new row is inflated and its holder cached in the tag;
		// otherwise the cached holder is reused.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.store_list_item, null);
			holderView = new StoreViewHolder(view);
			view.setTag(holderView);
		} else {
			holderView = (StoreViewHolder) view.getTag();
		}

		Store item = getItem(position);
		ImageLoaderHelper.displayRoundedImage(item.getImgUrl(),
				holderView.iconView, 10);
		// getName must not return null, since trim is called on it. Trim strips surrounding
		// whitespace, so "  Shop " shows as "Shop".
		holderView.nameView.setText(item.getName().trim());
		holderView.distanceView.setText(item.getDistanceStr());
		holderView.addressView.setText(item.getAddress());

		holderView.priceView.setText(String.format(
				parent.getContext().getString(R.string.common_price),
				PriceFormatter.formatPrice(parent.getContext(),
						item.getPrice())));

		// The old price shows only when above zero. Here the hidden views stay INVISIBLE, so the
		// row keeps its width and no layout rules need resetting.
		if (item.getOldPrice() > 0) {
			holderView.oldPriceView.setVisibility(View.VISIBLE);
			holderView.oldPriceTitleView.setVisibility(View.VISIBLE);
			holderView.oldPriceView.setText(String.format(
					parent.getContext().getString(R.string.common_price),
					PriceFormatter.formatPrice(parent.getContext(),
							item.getOldPrice())));
		} else {
			holderView.oldPriceView.setVisibility(View.INVISIBLE);
			holderView.oldPriceTitleView.setVisibility(View.INVISIBLE);
		}

		// Only the first row hides the bottom layout. It is reset on every call because rows are
		// recycled.
		holderView.bottomLayout.setVisibility(position == 0 ? View.GONE
				: View.VISIBLE);

		return view;
	}

	/**
	 * Caches the child views of one store row for reuse across binds.
	 */
	static class StoreViewHolder {
		ImageView iconView;
		TextView nameView, distanceView, addressView, priceView, oldPriceView,
				oldPriceTitleView;

		LinearLayout bottomLayout;

		public StoreViewHolder(View v) {
			iconView = (ImageView) v.findViewById(R.id.iv_icon);
			nameView = (TextView) v.findViewById(R.id.tv_name);
			distanceView = (TextView) v.findViewById(R.id.tv_distance);
			addressView = (TextView) v.findViewById(R.id.tv_address);
			priceView = (TextView) v.findViewById(R.id.tv_price);
			oldPriceView = (TextView) v.findViewById(R.id.tv_old_price);

			bottomLayout = (LinearLayout) v.findViewById(R.id.ll_bottom);
			oldPriceTitleView = (TextView) v
					.findViewById(R.id.tv_old_price_title);
		}
	}
}
