/*
 * Shows a paged list of stores near the user, filtered by a source id and service ids taken from
 * the launching intent. initData first applies a page fetched without coordinates, then loadData
 * asks for a location fix. A fix leads to refreshData, which requests page 1 with the coordinates,
 * and scrolling to the end requests currentPage through loadPage. Every page, from either source,
 * goes through handleResult, which shares the stores list, currentPage, refreshing and loaded with
 * the loading-view logic. Tapping a row opens the store detail screen, with extras that depend on
 * the source.
 */
package com.renrovo.carapp.ui.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.entity.Location;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.base.BaseListData;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.maintenance.adapter.StoreLVAdapter;
import com.renrovo.carapp.ui.store.StoreDetailActivity;
import com.renrovo.carapp.util.ToastHelper;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.location.LocationListener;
import com.renrovo.carapp.location.LocationManager;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.carapp.view.refreshview.RefreshAdapter;
import com.renrovo.carapp.view.refreshview.RefreshListView;
import com.renrovo.library.rx.Countdown;
import com.renrovo.library.util.LogUtils;

import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Describe：附近门店
 */

public class NearbyStoreActivity extends BaseActivity implements RefreshAdapter.ItemClickListener, RefreshAdapter.LoadListener, RefreshAdapter.RefreshListener {
    RefreshListView refreshListView;
    ArrayList<Store> stores;
    private StoreLVAdapter adapter;
    /**
     * Next page to request. It starts at 1 and goes up by one for each non-empty page handled, so
     * after a refresh it is 2, or 1 when the refresh found no stores.
     */
    private int currentPage = 1;
    /**
     * Sent unchanged with every request.
     */
    private int pageSize = 10;
    /**
     * Total page count reported by the last non-empty page.
     */
    private int pageCount = 1;
    /**
     * Set by refreshData and cleared when a network answer, not a cached one, arrives.
     * While it is set, the next non-empty page replaces the rows instead of being appended.
     */
    private boolean refreshing = false;
    /**
     * Coordinates sent with network requests; set by each location fix, or from saved preferences
     * if still null when loadPage runs.
     */
    Location location = null;
    LoadingView loadingView;
    /**
     * True once rows have been shown; while false, loadData drives the full-screen loading view,
     * and once true it only shows tips.
     */
    boolean loaded = false;
    /**
     * Stays -1 when the intent has no such extra; onItemClick compares it with the SOURCE_YCWY id
     * to choose the detail extras.
     */
    private int sourceId=-1;
    private String serviceIds=null;
    @Override
    public int getLayoutId() {
        return R.layout.maintenance_nearby_store_layout;
    }

    @Override
    public void setupActionBar() {
        setTitleText(getString(R.string.maintenance_nearby_shop));
    }

    @Override
    public void initView() {
        refreshListView = (RefreshListView) findViewById(R.id.refresh_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        stores =new ArrayList<>();
        adapter =new StoreLVAdapter(stores);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLoadListener(this);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setAdapter(adapter);
        refreshListView.setDivider(null);

    }

    @Override
    public void initData() {
        // Both extras are read before any request, since the first request and every later one
        // pass them.
        sourceId=getIntent().getIntExtra("MAINTENANCE_SOURCEID",-1);
        serviceIds=getIntent().getStringExtra("MAINTENANCE_SERVICE_IDS");
        // A non-null result is applied at once and marks the screen loaded, so loadData then skips
        // the full-screen locating and loading states. It leaves currentPage at 2, and the refresh
        // that follows replaces these rows.
        StoreListModel storeListModel = ApiHolder.getInstance().storeSearchApi.loadStoreSearch(sourceId, serviceIds, currentPage, pageSize);
        if (storeListModel != null) {
            loaded = true;
            handleResult(storeListModel);
        }
        loadData();
    }

    /**
     * pageNo goes to the server as given; currentPage is advanced by handleResult from the size of
     * the answer, not from this argument.
     */
    public void loadPage(final int pageNo) {
        // Falls back to the saved location when no fix has arrived yet.
        if (location==null){
            location= UserPrefs.loadLocation();
        }
        ApiHolder.getInstance().storeSearchApi.fetchStoreSearch(sourceId, serviceIds, pageNo, pageSize,location.getLng(),location.getLat(),new ResultCallback<StoreListModel>() {

            @Override
            public void onNext(StoreListModel result) {
                // Only code 0 counts as success; any other code shows the server's message and the
                // retryable failure state.
                if (result != null && result.getCode() == 0) {
                    handleResult(result);
                } else {
                    if (result != null) {
                        ToastHelper.getInstance().showToast(result.getMsg());
                    }

                    loadingView.show(LoadingView.LOAD_FAILURE);
                    loadingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
                // Any network answer ends the refresh, whatever its code. Cached pages leave it
                // set, so the network page that follows still replaces the cached rows.
                refreshing = false;
            }

            @Override
            public void onError(Throwable cause) {
                refreshListView.refreshFailure();
                // As for a failed answer, the loading view retries loadData on tap
                loadingView.show(LoadingView.LOAD_FAILURE);
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onCompleted() {
                refreshListView.refreshComplete();
                // The loading view is hidden only when rows exist, so a no-store or failure state
                // stays visible.
                if (stores.size()>0){
                    loadingView.hideAll();
                }
            }

            @Override
            public void onSuccess(StoreListModel result) {
                handleResult(result);
            }
        });
    }

    /**
     * Applies one page to the list. An empty page means no stores when it is page 1 or answers a
     * refresh, which clears the rows and sets currentPage back to 1, and the end of the list
     * otherwise.
     */
    private void handleResult(StoreListModel result) {
        BaseListData<Store> pageData = result.getData();
        if (pageData != null) {
            ArrayList<Store> list = pageData.getDataList();
            // Appending example: with currentPage 2, a page of 10 stores is added after the
            // existing rows and currentPage becomes 3.
            if (list != null && list.size() > 0) {
                pageCount =pageData.getPageCount();
                currentPage ++;
                if (refreshing) {
                    stores.clear();
                    // The increment above counts from wherever paging had reached, for example 4
                    // after two load-mores, so a refresh resets it to 2, the page after the first.
                    currentPage = 2;
                    loaded = true;
                }
                stores.addAll(list);
                adapter.notifyDataSetChanged();
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }else {
                // For example, a load-more of page 3 that comes back empty only marks the list as
                // fully loaded and keeps the rows.
                if (currentPage==1 || refreshing){
                    stores.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show(LoadingView.LOAD_NO_STORE);
                }else {
                    refreshListView.setLoadAllData();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes a fresh location first rather than reusing the stored one.
        loadData();
    }

    final void refreshData() {
        refreshing = true;
        refreshListView.onRefresh();

        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // currentPage already holds the next page to ask for.
        loadPage(currentPage);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store;
        // While the list is visible, positions include header rows: with one header, position 1
        // maps to stores[0]. Positions outside the rows, such as a header, are ignored.
        if (refreshListView.getVisibility() ==View.VISIBLE){
            if (position-refreshListView.getHeaderViewsCount()<0 || position-refreshListView.getHeaderViewsCount()>=stores.size())
                return;
            store = stores.get(position-refreshListView.getHeaderViewsCount());
        }else {
            if (position<0 || position>=stores.size())
                return;
            store = stores.get(position);
        }
        Bundle bundle = new Bundle();
        // Stores from the SOURCE_YCWY source are opened by source id plus shop id; others only by
        // STORE_ID.
        if(sourceId==SourceEnum.SOURCE_YCWY.getSid()) {
            bundle.putInt("STORE_SOURCE_ID", sourceId);
            bundle.putInt("STORE_SHOP_ID", store.getId());
        }else{
            bundle.putInt("STORE_ID", store.getId());
        }
        navigateTo(StoreDetailActivity.class,bundle);
    }

    /**
     * Each call starts a new location request, and each fix triggers a full refresh from page 1.
     */
    public void loadData() {
        if (!loaded) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show(LoadingView.LOAD_LOCATION_ING);
        }
        LocationManager.getInstance().getLocationClient().requestLocation(new LocationListener() {
            @Override
            public void onLocation(Location location) {
                NearbyStoreActivity.this.location = location;
                LogUtils.debug("onSuccess");
                // The screen moves from the locating state to the loading state only when nothing
                // is shown yet.
                if (!loaded)
                    loadingView.show(LoadingView.LOAD_LOADING);
                refreshData();
            }
            @Override
            public void onFailure() {
                // Once rows are shown, a failure only shows a tip. Otherwise the request runs
                // again when a 5-step countdown completes, and it keeps repeating while the
                // location keeps failing, until the screen is destroyed.
                if (loaded)
                    refreshListView.showTip(getString(R.string.refresh_failure));
                else {
                    loadingView.show(LoadingView.LOAD_LOCATION_FAILURE);
                    // retry the location request once the countdown completes
                    addSubscription(Countdown.startCountdown(5)
                            .subscribe(new Action1<Integer>() {
                                // Ticks and errors are ignored; only completion calls retryLoad,
                                // so an error from the countdown ends the retry loop without a new
                                // request.
                                @Override
                                public void call(Integer integer) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                    retryLoad();
                                }
                            }));
                }
            }

            // Calls the activity's loadData, which sends a new location request with a new
            // listener rather than reusing this one.
            final void retryLoad() {
                loadData();
            }
        });
    }
}
