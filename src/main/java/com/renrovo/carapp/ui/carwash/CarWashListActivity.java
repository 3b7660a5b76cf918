/*
 * Shows a paged list of stores near the user, sortable three ways. On start, a page returned
 * synchronously by loadStoreList is shown if present, then the device location is requested and
 * page 1 is loaded from the network with its coordinates. Pull-to-refresh and location retries
 * relocate before reloading, sort taps reload with the last location, and load-more asks for the
 * next page. isRefreshing makes the next non-empty page replace the list rather than append, and
 * isSortChanging blocks new sort taps until a load ends. Tapping a store opens the detail screen
 * as a car wash and logs a tracking point.
 */
package com.renrovo.carapp.ui.carwash;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.entity.Location;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.ServiceTypeEnum;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.base.BaseListData;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.carwash.adapter.StoreLVAdapter;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.carapp.location.LocationListener;
import com.renrovo.carapp.location.LocationManager;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.carapp.view.refreshview.RefreshAdapter;
import com.renrovo.carapp.view.refreshview.RefreshListView;
import com.renrovo.library.rx.Countdown;
import com.renrovo.library.util.LogUtils;

import java.util.ArrayList;

/**
 * 汽车养护/服务列表
 */
public class CarWashListActivity extends BaseActivity implements View.OnClickListener,
        RefreshAdapter.ItemClickListener, RefreshAdapter.LoadListener,
        RefreshAdapter.RefreshListener {
    RefreshListView refreshListView;
    private ArrayList<Store> storeList;
    private StoreLVAdapter storeAdapter;
    /**
     * The next page to request; showStores advances it after each non-empty page and resets it on
     * refresh.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount = 1;
    private boolean isRefreshing = false;
    /**
     * Null until a location fix arrives; loadStores then falls back to the location saved in
     * UserPrefs.
     */
    Location location = null;
    /**
     * Once true, refresh failures show a tip instead of the full-screen locating and failure
     * states.
     */
    boolean hasLoadedData = false;

    /**
     * 0, 1 and 2 match the item, ascending and descending menus, and every request sends the
     * current value.
     */
    private int sortType = 0;
    /**
     * False only during a sort-triggered reload: refreshList then skips the pull-to-refresh
     * animation, and onCompleted scrolls back to the top.
     */
    private boolean isDefaultSort = true;
    /**
     * Starts true, so sort taps are ignored until the first network load ends.
     */
    private boolean isSortChanging = true;
    private TextView sortItemText;
    private TextView sortAscText;
    private TextView sortDescText;

    @Override
    public int getLayoutId() {
        return R.layout.car_wash_list_layout;
    }

    @Override
    public void setupActionBar() {
        setTitleText(getString(R.string.car_wash));
    }

    @Override
    public void initView() {
        refreshListView = (RefreshListView) findViewById(R.id.refresh_list);
        sortItemText = (TextView) findViewById(R.id.tv_item);
        sortAscText = (TextView) findViewById(R.id.tv_asc);
        sortDescText = (TextView) findViewById(R.id.tv_desc);
        storeList = new ArrayList<Store>();
        storeAdapter = new StoreLVAdapter(storeList);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLoadListener(this);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setAdapter(storeAdapter);
        refreshListView.setDivider(null);

        findViewById(R.id.ll_menu_item).setOnClickListener(this);
        findViewById(R.id.ll_menu_asc).setOnClickListener(this);
        findViewById(R.id.ll_menu_desc).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A non-null result is shown at once, which advances pageNo to 2 and sets hasLoadedData so
        // locateAndLoad skips the full-screen locating state.
        StoreListModel storeListModel = ApiHolder.getInstance().storeApi.loadStoreList(pageNo, pageSize, sortType);
        if (storeListModel != null) {
            hasLoadedData = true;
            showStores(storeListModel);
        }

        locateAndLoad();
    }

    /**
     * The parameter shadows the field, so the request uses the argument while showStores updates
     * the field.
     */
    public void loadStores(int pageNo) {
        if (location == null) {
            location = UserPrefs.loadLocation();
        }
        addSubscription(ApiHolder.getInstance().storeApi.fetchStoreList(pageNo, pageSize,
                location.getLng(),
                location.getLat(),
                sortType,
                new ResultCallback<StoreListModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(StoreListModel storeListModel) {
                        if (storeListModel != null && storeListModel.getCode() == 0) {
                            showStores(storeListModel);
                        }
                        // Any network answer ends the refresh, whatever its code. Cached results
                        // leave it set, so the network page that follows still replaces them.
                        isRefreshing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        CarWashListActivity.this.refreshListView.refreshFailure();
                        // A failed load ends the refresh and the sort reload too.
                        isRefreshing = false;
                        isSortChanging = false;
                    }

                    @Override
                    public void onCompleted() {
                        // Every completion ends the refresh indicator, hides the overlay when rows
                        // exist, and clears isSortChanging, including after the first load, since
                        // the flag starts true.
                        CarWashListActivity.this.refreshListView.refreshComplete();

                        if (CarWashListActivity.this.storeList.size() > 0) {
                            loadingView.hideAll();
                        }

                        //重新加载排序
                        if (!isDefaultSort) {
                            isDefaultSort = true;
                            refreshListView.getRefreshableView().setSelection(0);
                        }
                        isSortChanging = false;
                    }

                    @Override
                    public void onSuccess(StoreListModel result) {
                        // Forwards the result without the code check that onNext applies.
                        showStores(result);
                    }
                }));
    }

    private void showStores(StoreListModel storeListModel) {
        BaseListData<Store> pageData = storeListModel.getData();
        if (pageData != null) {
            ArrayList<Store> list = pageData.getDataList();
            if (list != null && list.size() > 0) {
                // Example: after a refresh taken at pageNo 3, the increment gives 4 and the
                // refresh branch resets it to 2, since the replaced list holds only page 1.
                pageCount = pageData.getPageCount();
                ++pageNo;

                if (isRefreshing) {
                    storeList.clear();
                    pageNo = 2;
                    hasLoadedData = true;
                }
                storeList.addAll(list);
                storeAdapter.notifyDataSetChanged();

                refreshListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                // An empty first page, or an empty refresh, clears the list and shows the empty
                // state. An empty later page marks the list fully loaded.
                if (pageNo == 1 || isRefreshing) {
                    storeList.clear();
                    storeAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show(LoadingView.LOAD_NO_STORE);
                } else
                    refreshListView.setLoadAllData();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh always counts as default, so it animates and skips the scroll to top.
        isDefaultSort = true;
        locateAndLoad();
    }

    final void refreshList() {
        // 弹出正在刷新
        isRefreshing = true;

        if (isDefaultSort) {
            refreshListView.onRefresh();
        }

        // Clears any load-all state so load-more works again after the reload.
        refreshListView.resetLoad();

        loadStores(1);
    }

    @Override
    public void onLoadMore() {
        // Uses the field, which showStores advanced past the last appended page.
        loadStores(pageNo);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Store store;
        if (refreshListView.getVisibility() == View.VISIBLE) {
            // Header rows are skipped as in the detail screen: with one header, position 1 maps to
            // index 0, and out-of-range positions return without navigating.
            if (position - refreshListView.getHeaderViewsCount() < 0 || position - refreshListView.getHeaderViewsCount() >= storeList.size()) {
                return;
            }

            store = storeList.get(position - refreshListView.getHeaderViewsCount());
        } else {
            if (position < 0 || position >= storeList.size()) {
                return;
            }

            store = storeList.get(position);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("STORE_ID", store.getId());
        // Only the store id and car wash type are passed, so the detail screen reads its service
        // id as -1.
        bundle.putInt("SERVICE_TYPE", ServiceTypeEnum.CARWASH.getType());
        navigateTo(CarWashDetailActivity.class, bundle);

        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.CARWASH_STORE.getCode()
                , store.getId(), -1));
    }

    public void locateAndLoad() {
        // The full-screen locating state appears only while nothing has been shown yet.
        if (!hasLoadedData) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show(LoadingView.LOAD_LOCATION_ING);
        }

        LocationManager.getInstance().getLocationClient().requestLocation(new LocationListener() {
            @Override
            public void onLocation(Location location) {
                CarWashListActivity.this.location = location;
                LogUtils.debug("onSuccess");
                if (!hasLoadedData) {
                    loadingView.show(LoadingView.LOAD_LOADING);
                }

                // Each location fix triggers a full reload of page 1.
                refreshList();
            }

            @Override
            public void onFailure() {
                if (hasLoadedData) {
                    refreshListView.showTip(getString(R.string.refresh_failure));
                } else {
                    loadingView.show(LoadingView.LOAD_LOCATION_FAILURE);
                    // retry locating once the countdown finishes, unless the screen is destroyed first
                    addSubscription(Countdown.startCountdown(5).subscribe(new rx.functions.Action1<Integer>() {
                        @Override
                        public void call(Integer count) {
                            handleCount(count);
                        }

                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                    }, new rx.functions.Action0() {
                        @Override
                        public void call() {
                            onRetry();
                        }
                    }));
                }
            }
        });
    }

    /**
     * Countdown ticks are ignored; only the completion callback retries.
     */
    private static void handleCount(Integer integer) {

    }

    final void onRetry() {
        locateAndLoad();
    }

    /**
     * A countdown error ends the sequence without calling onRetry, so locating is not retried.
     */
    private static void handleError(Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        // A new sort reloads only when setSortType accepts it.
        switch (v.getId()) {
            case R.id.ll_menu_item:
                if (setSortType(0)) {
                    updateSortView();
                }
                break;
            case R.id.ll_menu_asc:
                if (setSortType(1)) {
                    updateSortView();
                }
                break;
            case R.id.ll_menu_desc:
                if (setSortType(2)) {
                    updateSortView();
                }
                break;
        }
    }

    /**
     * Accepts only a different sort while no sort reload is running: tapping the current sort, or
     * any sort during a reload, returns false and leaves the state as it was.
     */
    public boolean setSortType(int sortType) {
        boolean flag = false;
        if (this.sortType != sortType) {
            if (!isSortChanging) {
                this.sortType = sortType;
                flag = true;
            }
        }

        return flag;
    }

    private void updateSortView() {
        // Both flags are set before refreshList, so the reload counts as a sort change and further
        // taps are refused until it ends.
        isDefaultSort = false;
        isSortChanging = true;
        // All three labels are reset first, then only the selected one is highlighted.
        sortItemText.setTextColor(getResources().getColor(R.color.common_font_c6));
        sortAscText.setTextColor(getResources().getColor(R.color.common_font_c6));
        sortDescText.setTextColor(getResources().getColor(R.color.common_font_c6));

        switch (sortType) {
            case 0:
                sortItemText.setTextColor(getResources().getColor(R.color.common_color_c3));
                break;
            case 1:
                sortAscText.setTextColor(getResources().getColor(R.color.common_font_c3));
                break;
            case 2:
                sortDescText.setTextColor(getResources().getColor(R.color.common_font_c3));
                break;
        }

        refreshList();
    }
}
