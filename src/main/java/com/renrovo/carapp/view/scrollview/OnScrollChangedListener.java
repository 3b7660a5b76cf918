/*
 * Callbacks a custom scroll view sends on each offset change, with new and old offsets, and when
 * scrolling stops.
 */
package com.renrovo.carapp.view.scrollview;

public interface OnScrollChangedListener {
	public void onScrollChanged(CustomScrollView who, int l, int t, int oldl, int oldt);
	public void onScrollStopped(int lastPosition);
}
