/*
 * Grid variant of the pull-to-refresh wrapper: it inflates the grid layout, takes the pull view
 * with id ptr_list from it, and exposes the inner GridView; its init hooks do nothing.
 */
package com.renrovo.carapp.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovo.carapp.R;
import android.widget.GridView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class RefreshGridView extends  RefreshAdapter<PullToRefreshGridView> {

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected int inflateLayout() {
		return R.layout.common_refresh_gridview;
	}

	@Override
	protected PullToRefreshGridView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs after the base constructor has inflated the layout, so the lookup finds the
		// inflated child.
		return (PullToRefreshGridView) findViewById(R.id.ptr_list);
	}

	public GridView getRefreshableView(){
		return getRefreshView().getRefreshableView();
	}
}
