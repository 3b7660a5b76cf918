/*
 * Base layout for pull-to-refresh wrappers: it inflates a subclass layout into itself, asks the
 * subclass for the pull view, and forwards that view's pull-down, pull-up and item-click events to
 * the three optional listeners set from outside. Pull events reach the listeners only while no
 * earlier pull is still open. The isRefreshing flag is raised when a listener is called and is
 * lowered only by refreshComplete, so callers must call refreshComplete after each finished
 * refresh or load. onRefreshComplete only closes the pull indicator and leaves that flag raised.
 */
package com.renrovo.carapp.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.renrovo.carapp.util.PullToRefreshHelper;
import com.renrovo.carapp.view.LoadMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class RefreshAdapter<T extends PullToRefreshAdapterViewBase> extends
        LinearLayout implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<AbsListView> {

    private T refreshView = null;
    protected RefreshListener onRefreshListener = null;
    protected LoadListener onLoadListener = null;
    protected ItemClickListener onItemClickListener = null;
    protected LoadMoreView loadMoreView = null;

    private boolean isRefreshing = false;

    private static final int MESSAGE_ON_REFRESH_COMPLETE = 1;

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view,
                         int position, long id);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadListener {
        void onLoadMore();
    }

    public RefreshAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: the layout is inflated into this view first so findViewById in the
        // subclass hooks can find its children, and loadMoreView exists before
        // createRefreshableView so a subclass can attach it as a footer there.
        inflate(getContext(), inflateLayout(), this);
        loadMoreView = new LoadMoreView(getContext());
        initView();
        initData();
        refreshView = createRefreshableView(context, attrs);
        // A null pull view gets no listeners; setAdapter, setMode, onRefreshComplete and
        // subclasses calling getRefreshView all use it without a check.
        if (refreshView != null) {
            refreshView.setOnRefreshListener(this);
            refreshView.setOnItemClickListener(this);
        }
    }

    protected abstract int inflateLayout();

    protected abstract void initView();

    protected abstract T createRefreshableView(Context context,
                                               AttributeSet attrs);

    protected abstract void initData();

    public void setAdapter(BaseAdapter adapter) {
        PullToRefreshHelper.setupListView(refreshView, adapter);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        refreshView.setMode(mode);
    }

    public void onRefreshComplete() {
        refreshView.onRefreshComplete();
    }

    public T getRefreshView() {
        return refreshView;
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(LoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AbsListView> refreshView) {
        if (onRefreshListener != null && !isRefreshing) {
            isRefreshing = true;
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AbsListView> refreshView) {
        // Pull-up shares the flag with pull-down, so an open load blocks a refresh callback and an
        // open refresh blocks a load callback.
        if (onLoadListener != null && !isRefreshing) {
            isRefreshing = true;
            onLoadListener.onLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * This is the only place the flag is cleared, so subclasses that override this must call
     * super, as RefreshListView does.
     */
    public void refreshComplete() {
        isRefreshing = false;
    }

}
