/*
 * Binds a list of CarWash entries to car_wash_item rows for a list view, caching each row's child
 * views in a holder kept in the row's tag. getView runs once per visible row. Each call sets again
 * every text, visibility, layout rule, colour and listener it touches, because a recycled row
 * still carries what its previous item set. Rows change layout when the old price is above zero
 * and change styling when a link URL is present. Only the first row hides its bottom layout.
 */
package com.renrovo.carapp.ui.carwash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarWash;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.carapp.util.PriceFormatter;

import java.util.List;

/**
 * 代洗车Adapter
 * 
 */
public class CarWashLVAdapter extends BaseAdapter {

	/**
	 * Held by reference as given. getCount treats null as empty, but getItem and getView need a
	 * non-null list.
	 */
	private List<CarWash> data;

	public CarWashLVAdapter(List<CarWash> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public CarWash getItem(int i) {
		// No bounds check: callers pass positions from 0 to getCount() - 1.
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CarWashViewHolder holderView;

		// A null view means no row to recycle, so a new row is inflated and its holder stored in
		// the tag; otherwise the tag holds the holder made when that row was first inflated.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.car_wash_item, null);
			holderView = new CarWashViewHolder(view);
			view.setTag(holderView);
		} else {
			holderView = (CarWashViewHolder) view.getTag();
		}

		CarWash item = getItem(position);
		ImageLoaderHelper.displayImage(item.getIconUrl(), holderView.iconView);
		holderView.nameView.setText(item.getName());

		// Any value other than 0 shows the home-service label: 1 shows it, 0 hides it.
		holderView.serviceView
				.setVisibility(item.getHasHomeService() == 0 ? View.GONE
						: View.VISIBLE);

		// The common_price string is a format template that takes the formatted price as its
		// argument; the old price below uses the same template.
		holderView.priceView.setText(String.format(
				parent.getContext().getString(R.string.common_price),
				PriceFormatter.formatPrice(parent.getContext(),
						item.getPrice())));

		// price layout sits next to the old price when there is one, else at the right edge
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holderView.priceLayout
				.getLayoutParams();
		// Only an old price above zero counts; 0 or a negative value takes the else branch and
		// hides all three old-price views.
		if (item.getOldPrice() > 0) {
			holderView.oldPriceLayout.setVisibility(View.VISIBLE);
			holderView.oldPriceView.setVisibility(View.VISIBLE);
			holderView.oldPriceTitleView.setVisibility(View.VISIBLE);
			holderView.oldPriceView.setText(String.format(
					parent.getContext().getString(R.string.common_price),
					PriceFormatter.formatPrice(parent.getContext(),
							item.getOldPrice())));

			// LayoutParams stay with a recycled row, so each branch sets both rules. Here the
			// price aligns its left edge with the old price layout and passing 0 clears the
			// right-edge rule. The else branch does the reverse.
			lp.addRule(RelativeLayout.ALIGN_LEFT,
					holderView.oldPriceLayout.getId());
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		} else {
			holderView.oldPriceLayout.setVisibility(View.GONE);
			holderView.oldPriceView.setVisibility(View.GONE);
			holderView.oldPriceTitleView.setVisibility(View.GONE);

			lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
		}

		holderView.tagView.setText(item.getSourceName());

		if (org.apache.commons.lang.StringUtils.isNotEmpty(item.getNote())) {
			holderView.tipView.setText(item.getNote());
			holderView.tipView.setVisibility(View.VISIBLE);
		} else {
			holderView.tipView.setVisibility(View.GONE);
		}

		// Only position 0 hides the bottom layout. It is set on every call so a recycled first row
		// shows it again at other positions.
		holderView.bottomLayout.setVisibility(position == 0 ? View.GONE
				: View.VISIBLE);

		if (org.apache.commons.lang.StringUtils.isNotEmpty(item.getRemark())) {
			holderView.remarkView.setVisibility(View.VISIBLE);
			holderView.remarkView.setText(item.getRemark());
		} else {
			// INVISIBLE rather than GONE keeps the remark's space, so rows with and without a
			// remark share one layout.
			holderView.remarkView.setVisibility(View.INVISIBLE);
		}

		// items with a link show an arrow
		if (org.apache.commons.lang.StringUtils.isNotEmpty(item.getLinkUrl())) {
			// Linked rows get the c9 tag colour and a visible arrow. Rows without a link go back
			// to c6 and hide the arrow while keeping its space.
			holderView.tagView.setTextColor(parent.getResources().getColor(
					R.color.common_font_c9));
			holderView.arrowView.setVisibility(View.VISIBLE);
			// A recycled row may keep the clickable title of a row without a link, which would
			// swallow the tap that the list turns into opening the link.
			holderView.titleLayout.setClickable(false);
		} else {
			holderView.tagView.setTextColor(parent.getResources().getColor(
					R.color.common_font_c6));
			holderView.arrowView.setVisibility(View.INVISIBLE);

			// Removes any click listener left on the title from an earlier bind of this row.
			holderView.titleLayout.setOnClickListener(null);
		}

		return view;
	}

	/**
	 * Holds the child views of one inflated row, so findViewById runs once per inflation rather
	 * than on every bind.
	 */
	static class CarWashViewHolder {
		ImageView iconView, arrowView;
		TextView nameView, serviceView, tagView, priceView, oldPriceView,
				tipView, oldPriceTitleView, remarkView;
		LinearLayout bottomLayout, priceLayout, oldPriceLayout;
		RelativeLayout titleLayout;

		public CarWashViewHolder(View v) {
			iconView = (ImageView) v.findViewById(R.id.iv_icon);
			nameView = (TextView) v.findViewById(R.id.tv_name);
			serviceView = (TextView) v.findViewById(R.id.tv_service);
			tagView = (TextView) v.findViewById(R.id.tv_tag);
			priceView = (TextView) v.findViewById(R.id.tv_price);
			oldPriceView = (TextView) v.findViewById(R.id.tv_old_price);
			tipView = (TextView) v.findViewById(R.id.tv_tip);
			remarkView = (TextView) v.findViewById(R.id.tv_remark);
			bottomLayout = (LinearLayout) v.findViewById(R.id.ll_bottom);
			oldPriceTitleView = (TextView) v
					.findViewById(R.id.tv_old_price_title);
			priceLayout = (LinearLayout) v.findViewById(R.id.ll_price);
			oldPriceLayout = (LinearLayout) v.findViewById(R.id.ll_old_price);
			arrowView = (ImageView) v.findViewById(R.id.iv_arrow);
			titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
		}
	}
}
