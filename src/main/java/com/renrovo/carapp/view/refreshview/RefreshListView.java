/*
 * List variant of the pull-to-refresh wrapper that adds a footer for paging and a status line for
 * refresh results. Paging starts when the last item becomes visible: loadMoreData checks the
 * isLoadAll and isLoading flags and the network, calls the load listener and sets the footer state
 * through showLoadView. The caller ends each round with refreshComplete, refreshFailure or
 * setLoadAllData; refreshComplete also shows a success tip after a refresh that onRefresh
 * approved. Status tips appear in tv_status and are hidden by a countdown subscription, and each
 * new tip cancels the previous one so only one hide is pending.
 */
package com.renrovo.carapp.view.refreshview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.view.LoadMoreView;
import com.renrovo.library.rx.Countdown;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import rx.Subscription;
import rx.functions.Action1;

public class RefreshListView extends RefreshAdapter<PullToRefreshListView> {

	private TextView tv_status;
	private ListView listView;
	/**
	 * Set by setLoadAllData and cleared by onRefresh or resetLoad; while set, loadMoreData returns
	 * at once.
	 */
	private boolean isLoadAll = false;// 是否已加载全部数据
	/**
	 * Length passed to Countdown.startCountdown before a tip is hidden; the hide runs when the
	 * countdown emits 0.
	 */
	private static final int refresh_tip_show = 2;
	/**
	 * Holds the pending tip-hide countdown so a newer tip can unsubscribe it first.
	 */
	private Subscription countSubscription = null;
	/**
	 * Raised by onRefresh when a network refresh is approved; makes refreshComplete show the
	 * success tip, then lowered there.
	 */
	private boolean isRefresh = false;
	/**
	 * Raised by loadMoreData before calling the load listener; blocks further loads and makes
	 * onRefresh refuse until refreshComplete lowers it.
	 */
	private boolean isLoading = false;

	/**
	 * When false, showLoadView does nothing, so the footer stays as it is.
	 */
	private boolean hasLoad = true;

	/**
	 * The first onRefresh call only clears this and returns false.
	 */
	private boolean isFirstRefresh = true;// 是否为首次刷新

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Removes the footer whatever the value; passing true brings it back only at the next
	 * showLoadView call.
	 */
	public void setHasLoad(boolean hasLoad) {
		this.hasLoad = hasLoad;
		listView.removeFooterView(loadMoreView);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected int inflateLayout() {
		return R.layout.common_refresh_listview;
	}

	@Override
	protected PullToRefreshListView createRefreshableView(Context context,
			AttributeSet attrs) {
		// Called from the base constructor before this class's field initializers run; tv_status
		// and listView keep the values set here because they have no initializer.
		PullToRefreshListView ptr_list = (PullToRefreshListView) findViewById(R.id.ptr_list);
		tv_status = (TextView) findViewById(R.id.tv_status);
		listView = ptr_list.getRefreshableView();
		loadMoreView.showLoading();
		listView.addFooterView(loadMoreView);
		// Scrolling to the end triggers paging, so loading more starts without a pull.
		ptr_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadMoreData();
			}
		});
		return ptr_list;
	}

	/**
	 * 加载更多数据 1.当在加载状态时，重复加载无效，在 refreshComplete 处会重置标记；
	 */
	private void loadMoreData() {
		if (isLoadAll) {
			return;
		}
		// Without a network the footer shows a retry state even if no load listener is set; its
		// click calls back into this method.
		if (NetworkUtil.isNetworkConnected(getContext())) {
			if (onLoadListener != null && !isLoading) {
				isLoading = true;
				onLoadListener.onLoadMore();
				if (loadMoreView != null) {
					showLoadView(LoadMoreView.LOAD_LOADING);// 加载中
				}
			}
		} else {
			if (loadMoreView != null) {
				showLoadView(LoadMoreView.LOAD_NO_NETWORK);// 无网络
			}
		}
	}

	public ListView getRefreshableView() {
		return getRefreshView().getRefreshableView();
	}

	public int getHeaderViewsCount(){
		return getRefreshView().getRefreshableView().getHeaderViewsCount();
	}

	public void setRefreshViewHeight(){
	}

	/**
	 * 设置分割线
	 */
	public void setDivider(Drawable drawable){
		getRefreshableView().setDivider(drawable);
	}

	/**
	 * 设置分割线高度
	 */
	public void setDividerHeight(int height){
		getRefreshableView().setDividerHeight(height);
	}

	@Override
	public void refreshComplete() {
		super.refreshComplete();
		// super clears the shared pull flag; the success tip is shown only for a refresh that
		// onRefresh approved, while a finished load just lowers isLoading.
		if (isRefresh) {
			tv_status.setText(R.string.refresh_success);
			Animation anim = AnimationUtils.loadAnimation(getContext(),
					R.anim.refresh_show_from_top);
			tv_status.clearAnimation();
			anim.setInterpolator(new DecelerateInterpolator());
			tv_status.startAnimation(anim);
			tv_status.setVisibility(View.VISIBLE);
			// Cancelling the older countdown keeps its hide from cutting this new tip short.
			if (countSubscription != null) {
				countSubscription.unsubscribe();
			}
			countSubscription = Countdown.startCountdown(
					refresh_tip_show).subscribe(new Action1<Integer>() {
				@Override
				public void call(Integer value) {
					if (value == 0) {
						Animation anim = AnimationUtils.loadAnimation(
								getContext(), R.anim.refresh_hide_to_top);
						anim.setInterpolator(new DecelerateInterpolator());
						// Fill-after keeps the hidden end state on screen, since the view's
						// visibility stays VISIBLE.
						anim.setFillAfter(true);
						tv_status.clearAnimation();
						tv_status.startAnimation(anim);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable t) {
					LogUtils.error(t);
				}
			});
			isRefresh = false;
		} else if (isLoading) {
			isLoading = false;
		}
		getRefreshView().onRefreshComplete();
		// The footer goes back to the loading look directly, without showLoadView, so it is not
		// re-added and its click listener is unchanged.
		if (loadMoreView != null) {
			loadMoreView.showLoading();
		}
	}

	public void refreshFailure() {
		// Only switches the footer to the failure state with a retry click; the isLoading and pull
		// flags stay as they are until refreshComplete.
		if (loadMoreView != null) {
			showLoadView(LoadMoreView.LOAD_ON_FAILURE);// 加载失败
		}
	}

	public void setLoadAllData() {
		isLoadAll = true;
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one; the footer switch runs after the current message rather than inside this call.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				showLoadView(LoadMoreView.LOAD_ON_LAST);// 已是最后
			}
		});
	}

	/**
	 * Returns true only when the caller should start a refresh: false on the first call, false
	 * while a load runs (the pull indicator is closed at once), and false without a network, where
	 * a no-network tip is shown. On true it marks isRefresh and clears isLoadAll so paging can
	 * resume.
	 */
	public boolean onRefresh() {
		if(isFirstRefresh){
			isFirstRefresh=false;
			return false;
		}
		if (isLoading) {
			getRefreshView().onRefreshComplete();
			return false;
		}
		if (NetworkUtil.isNetworkConnected(getContext())) {
			isRefresh = true;
			// 此处更新模式后需要重新设置，否则无效
			getRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			isLoadAll = false;
		} else {
			// Closing the indicator is posted, so it runs after the current message instead of
			// inline.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					getRefreshView().onRefreshComplete();
				}
			});
			tv_status.setText(R.string.refresh_no_network);
			tv_status.clearAnimation();
			tv_status.setVisibility(View.VISIBLE);
			if (countSubscription != null) {
				countSubscription.unsubscribe();
			}
			countSubscription = Countdown.startCountdown(refresh_tip_show).subscribe(
					new Action1<Integer>() {
						@Override
						public void call(Integer value) {
							if (value == 0) {
								Animation anim = AnimationUtils
										.loadAnimation(getContext(),
												R.anim.refresh_hide_to_top);
								anim.setInterpolator(new DecelerateInterpolator());
								anim.setFillAfter(true);
								tv_status.clearAnimation();
								tv_status.startAnimation(anim);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable t) {
							LogUtils.error(t);
						}
					});
			return false;
		}
		return true;
	}

	/**
	 * Shows the given text without the slide-in animation, closes the pull indicator on a later
	 * message, and hides the text when the countdown reaches 0.
	 */
	public void showTip(String tip) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				getRefreshView().onRefreshComplete();
			}
		});
		tv_status.setText(tip);
		tv_status.clearAnimation();
		tv_status.setVisibility(View.VISIBLE);
		if (countSubscription != null) {
			countSubscription.unsubscribe();
		}
		countSubscription = Countdown.startCountdown(refresh_tip_show).subscribe(
				new Action1<Integer>() {
					@Override
					public void call(Integer value) {
						if (value == 0) {
							Animation anim = AnimationUtils
									.loadAnimation(getContext(),
											R.anim.refresh_hide_to_top);
							anim.setInterpolator(new DecelerateInterpolator());
							anim.setFillAfter(true);
							tv_status.clearAnimation();
							tv_status.startAnimation(anim);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
						LogUtils.error(t);
					}
				});
	}

	/**
	 * 设置加载更多的显示内容
	 */
	public void showLoadView(int type) {
		// With hasLoad false the footer is left untouched, so it stays removed if setHasLoad
		// already dropped it.
		if (hasLoad) {
			// Removing then re-adding keeps one copy of the footer and places it after any other
			// footers.
			listView.removeFooterView(loadMoreView);
			switch (type) {
				// The loading and last-page footers set an empty click listener, replacing any earlier
				// retry listener.
				// Unknown types only re-add the footer.
				case LoadMoreView.LOAD_LOADING:// 加载中
					loadMoreView.showLoading();
					loadMoreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					break;
				case LoadMoreView.LOAD_ON_FAILURE:// 加载失败
					loadMoreView.showOnFailure();
					loadMoreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMoreData();
						}
					});
					break;
				case LoadMoreView.LOAD_ON_LAST:// 已是最后
					loadMoreView.showIsLast();
					loadMoreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					break;
				case LoadMoreView.LOAD_NO_NETWORK:// 无网络
					loadMoreView.showNoNetWork();
					loadMoreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMoreData();
						}
					});
					break;
				default:
					break;
			}
			listView.addFooterView(loadMoreView);
			listView.setSelection(listView.getLastVisiblePosition());
		}
	}

	/**
	 * Reports the pull view's own refreshing state, not the isRefresh field.
	 */
	public boolean isRefresh(){
		return getRefreshView().isRefreshing();
	}
	
	/**
	 * Only clears the all-loaded flag; the footer keeps its last-page look until another footer
	 * state is set.
	 */
	public void resetLoad(){
		isLoadAll=false;
	}
}
