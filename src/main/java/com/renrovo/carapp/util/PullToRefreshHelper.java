/*
 * Configures a pull-to-refresh list. setupListView sets pull-from-start mode, attaches the
 * adapter, blocks scrolling during a refresh, and fills both header and footer labels from string
 * resources through the two label setters. The footer labels are set even though the mode only
 * allows pulling from the start, so they are ready if setMode later enables pulling from the end.
 */
package com.renrovo.carapp.util;

import android.content.Context;
import android.widget.BaseAdapter;

import com.renrovo.carapp.R;
import com.renrovo.carapp.app.MyApplication;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 配置pull to refresh的辅助类
 * 类别[header或footer]/动作[pull, refreshing, release]
 * 如refresh的动作即[header/footer][refreshing]
 */
public class PullToRefreshHelper {

	public static void setupListView(PullToRefreshAdapterViewBase lv, BaseAdapter adapter) {
		Context context = MyApplication.getContext();
		setMode(lv, PullToRefreshBase.Mode.PULL_FROM_START);
		lv.setAdapter(adapter);
		lv.setScrollingWhileRefreshingEnabled(false);
		setHeaderLabels(lv, 
				context.getString(R.string.pull_to_refresh_pull_label), 
				context.getString(R.string.pull_to_refresh_refreshing_label), 
				context.getString(R.string.pull_to_refresh_release_label));
		setFooterLabels(lv, 
				context.getString(R.string.pull_to_load_pull_label), 
				context.getString(R.string.pull_to_load_refreshing_label), 
				context.getString(R.string.pull_to_load_release_label));
	}

	public static void setMode(PullToRefreshAdapterViewBase lv, PullToRefreshBase.Mode mode) {
		lv.setMode(mode);
	}

	public static void setHeaderLabels(PullToRefreshBase lv, String pullLabel, String refreshingLabel, String releaseLabel) {
		// The flags (true, false) select only the start-side loading layout, the header;
		// setFooterLabels uses (false, true) for the end side.
		ILoadingLayout headerLayout = lv.getLoadingLayoutProxy(true, false);
		headerLayout.setPullLabel(pullLabel);
		headerLayout.setRefreshingLabel(refreshingLabel);
		headerLayout.setReleaseLabel(releaseLabel);
	}

	public static void setFooterLabels(PullToRefreshBase lv, String pullLabel, String refreshingLabel, String releaseLabel) {
		ILoadingLayout footerLayout = lv.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(pullLabel);
		footerLayout.setRefreshingLabel(refreshingLabel);
		footerLayout.setReleaseLabel(releaseLabel);
	}
}
