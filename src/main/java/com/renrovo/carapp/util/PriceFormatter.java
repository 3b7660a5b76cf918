/*
 * Formats a price with a string-resource pattern: the two-decimal pattern when the price has a
 * fractional part (12.5), otherwise the zero-decimal pattern (12.0).
 */
package com.renrovo.carapp.util;

import android.content.Context;

import com.renrovo.carapp.R;

/**
 * 处理费用的显示格式
 */
public class PriceFormatter {
	
	public static String formatPrice(Context c, double price) {
		String result;
		if (price % 1 != 0) {
			result = String.format(
					c.getString(R.string.common_price_format_2decimals), price);

		} else {
			result = String.format(
					c.getString(R.string.common_price_format_0decimals), price);
		}
		return result;
	}
}
