/*
 * Adapts a list of ServiceItem to ListView rows, each a single name label whose text color and
 * background reflect the item's choose flag. Rows are recycled through a MenuItemViewHolder kept
 * in the view's tag, so getView inflates only when no recycled view is given. The highlight is
 * read from the item at bind time, so a changed flag shows only once the list redraws.
 */
package com.renrovo.carapp.ui.facial.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.ServiceItem;

import java.util.List;

public class FacialMenuItemLVAdapter extends BaseAdapter {

	private List<ServiceItem> data;

	public FacialMenuItemLVAdapter(final List<ServiceItem> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never calls getItem on missing data.
		return data == null ? 0 : data.size();
	}

	@Override
	public ServiceItem getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids follow row order rather than item identity.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		MenuItemViewHolder holderView;
		// Inflate and attach a holder only for a new row; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.facial_menu_lv_item, null);
			holderView = new MenuItemViewHolder(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (MenuItemViewHolder) convertView.getTag();
		}

		ServiceItem facialItem = getItem(position);

		holderView.nameText.setText(facialItem.getName());
		// Color and background are set in both branches so a recycled row never keeps the previous
		// item's highlight.
		holderView.nameText.setTextColor(parent.getResources().getColor(facialItem.isChoose() ? R.color.common_font_c3 : R.color.common_color_c7));
		holderView.nameText.setBackgroundResource(facialItem.isChoose() ? R.color.common_bg_cb1 : R.color.common_bg_cb6);

		return convertView;
	}

	static class MenuItemViewHolder {
		TextView nameText;

		public MenuItemViewHolder(final View view) {
			nameText = (TextView) view.findViewById(R.id.tv_name);
		}
	}

}
