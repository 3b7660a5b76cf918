/*
 * Shows a paged, pull-to-refresh list of stores that offer a chosen facial service, in default
 * order or by price, and opens a store's detail screen on tap. At startup initData draws any page
 * it gets back at once and then locates the device. Each location success calls refresh, which
 * requests page 1 with the current service id and sort type. handleStoreList then either replaces
 * or appends the results, depending on refreshRequested. The service menu popup and the two price
 * buttons change selectedServiceId or sortType and go through applySort, which empties the list
 * and reloads it, while the shared flags refreshRequested, defaultSort, sortLoading and
 * hasLoadedData decide which loading view, tip or scroll reset appears.
 */
package com.renrovo.carapp.ui.facial;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.entity.Location;
import com.renrovo.carapp.entity.ServiceItem;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.FacialSortEnum;
import com.renrovo.carapp.location.LocationListener;
import com.renrovo.carapp.location.LocationManager;
import com.renrovo.carapp.model.ServiceItemListModel;
import com.renrovo.carapp.model.StoreListModel;
import com.renrovo.carapp.model.base.BaseListData;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.facial.adapter.FacialMenuItemLVAdapter;
import com.renrovo.carapp.ui.facial.adapter.FacialStoreLVAdapter;
import com.renrovo.carapp.ui.store.StoreDetailActivity;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.util.ToastHelper;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.carapp.view.refreshview.RefreshAdapter;
import com.renrovo.carapp.view.refreshview.RefreshListView;
import com.renrovo.library.rx.Countdown;
import com.renrovo.library.util.DisplayUtils;
import com.renrovo.library.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacialListActivity extends BaseActivity implements View.OnClickListener, RefreshAdapter.ItemClickListener, RefreshAdapter.LoadListener, RefreshAdapter.RefreshListener {

    RefreshListView refreshListView;

    private TextView itemTextView;
    private TextView ascTextView;
    private TextView descTextView;

    ArrayList<Store> stores;
    private FacialStoreLVAdapter storeAdapter;
    /**
     * Next page to request. It starts at 1, handleStoreList advances it after every non-empty
     * page, and a refreshed page resets it to 2.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server; a page shorter than this marks the end of the list.
     */
    private int pageSize = 10;
    private int pageCount = 1;
    /**
     * Set by refresh so the next network page replaces the list instead of being appended to it.
     */
    private boolean refreshRequested = false;

    /**
     * Once true, loading problems show a tip over the list instead of a full-screen loading state.
     */
    boolean hasLoadedData = false;

    Location location = null;

    private PopupWindow menuPopup = null;
    private List<ServiceItem> serviceItems = null;
    /**
     * -1 means no service is chosen, and the price buttons refuse to sort until a real service is
     * picked.
     */
    private int selectedServiceId = -1;
    private FacialSortEnum sortType = FacialSortEnum.DEFAULT;
    /**
     * False only while a sort or menu reload is running; onCompleted sets it back and scrolls to
     * the top.
     */
    boolean defaultSort = true;
    /**
     * Blocks the menu and the price buttons while a sort reload runs, so reloads never overlap.
     */
    boolean sortLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.facial_list_layout;
    }

    @Override
    public void setupActionBar() {
         setTitleText(getString(R.string.facial));
    }

    @Override
    public void initView() {
        refreshListView = (RefreshListView)findViewById(R.id.refresh_list);
        itemTextView = (TextView)findViewById(R.id.tv_item);
        ascTextView = (TextView)findViewById(R.id.tv_asc);
        descTextView = (TextView)findViewById(R.id.tv_desc);
        stores = new ArrayList<>();
        storeAdapter = new FacialStoreLVAdapter(stores);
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
        // This call returns its result directly, without a callback. A non-null result fills the
        // list before location is known, and it is appended because refreshRequested is still
        // false, so pageIndex becomes 2.
        StoreListModel storeListModel = ApiHolder.getInstance().storeListByServiceApi.loadStoreListByService(pageIndex, pageSize, selectedServiceId, sortType.getSortType());
        if (storeListModel != null) {
            hasLoadedData = true;
            handleStoreList(storeListModel);
        }
        // A location success then starts the network load through refresh.
        loadLocation();
    }

    public void loadStores(final int pageIndex){
        // Falls back to the saved location when no fix has arrived yet.
        if (location == null){
            location = UserPrefs.loadLocation();
        }
        // The pageIndex parameter shadows the field: refresh passes 1, and load-more passes the
        // field.
        addSubscription(ApiHolder.getInstance().storeListByServiceApi.fetchStoreListByService(pageIndex, pageSize, location.getLng(), location.getLat(), selectedServiceId, sortType.getSortType(), new ResultCallback<StoreListModel>() {

            @Override
            public void onNext(StoreListModel result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        handleStoreList(result);
                    } else if (result.getCode() == -1 && stores.size() <= 0) {
                        refreshListView.setVisibility(View.GONE);
                        showLoading(LoadingView.LOAD_NO_NETWORK);
                        loadingView.setOnClickListener(v -> refresh());
                    }
                }
                // Any network answer ends the refresh, whatever its code. Cached results leave
                // it set, so the next network page still replaces the list.
                refreshRequested = false;

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load ends the refresh and the sort reload too.
                refreshRequested = false;
                sortLoading = false;
            }

            @Override
            public void onCompleted() {
                // Hides the loading view only when there is something to show, so a no-store or
                // no-network view stays up.
                refreshListView.refreshComplete();
                if (stores.size() > 0) {
                    hideLoading();
                }
                // After a sort reload, restores defaultSort and jumps to the first row of the new
                // ordering.
                if (!defaultSort) {
                    defaultSort = true;
                    refreshListView.getRefreshableView().setSelection(0);
                }
                sortLoading = false;
            }

            @Override
            public void onSuccess(StoreListModel result) {
                handleStoreList(result);
            }
        }));
    }

    private void handleStoreList(StoreListModel result) {
        BaseListData<Store> pageData = result.getData();
        if (pageData != null) {
            ArrayList<Store> list = pageData.getDataList();
            if (list != null && list.size() > 0) {
                pageCount = pageData.getPageCount();
                pageIndex++;
                // A refreshed page replaces everything, and pageIndex is forced to 2 whatever its
                // earlier value. Example with pageSize 10: a refresh after three loaded pages
                // finds pageIndex 4, the increment makes it 5, and this branch sets it to 2.
                if (refreshRequested) {
                    stores.clear();
                    pageIndex = 2;
                    hasLoadedData = true;
                }
                stores.addAll(list);
                storeAdapter.notifyDataSetChanged();
                refreshListView.setVisibility(View.VISIBLE);
                // A short page means no more pages, e.g. 7 stores returned against a pageSize of
                // 10.
                if (list.size() < pageSize) {
                    refreshListView.setLoadAllData();
                }
            } else {
                // Empty result on the first page, or on a refresh, means there are no stores at
                // all, not the end of paging.
                if (pageIndex == 1 || refreshRequested) {
                    stores.clear();
                    storeAdapter.notifyDataSetChanged();
                    pageIndex = 1;
                    showLoading(LoadingView.LOAD_NO_STORE);
                } else {
                    refreshListView.setLoadAllData();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-locates first, and the location callback then calls refresh.
        // defaultSort is forced true so that refresh calls refreshListView.onRefresh as for a
        // normal refresh.
        defaultSort = true;
        loadLocation();
    }

    final void refresh() {
        refreshRequested = true;
        // Sort reloads skip this call; applySort has already emptied the list, and onCompleted
        // scrolls to the top instead.
        if (defaultSort) {
            refreshListView.onRefresh();
        }
        refreshListView.resetLoad();
        loadStores(1);
    }

    public void loadLocation() {
        // Until any data is loaded, the whole screen shows locating progress; after that the list
        // stays visible.
        if (!hasLoadedData) {
            showLoading(LoadingView.LOAD_LOCATION_ING);
        }
        LocationManager.getInstance().getLocationClient().requestLocation(new LocationListener() {
            @Override
            public void onLocation(Location location) {
                FacialListActivity.this.location = location;
                LogUtils.debug("onSuccess");
                if (!hasLoadedData) {
                    showLoading(LoadingView.LOAD_LOADING);
                }
                refresh();
            }

            @Override
            public void onFailure() {
                // With data on screen, a failure only shows a tip; without data, a failure view
                // replaces the list and a countdown starts.
                if (hasLoadedData) {
                    refreshListView.showTip(getString(R.string.refresh_failure));
                } else {
                    showLoading(LoadingView.LOAD_LOCATION_FAILURE);
                    // locate again once the countdown finishes, unless the screen is destroyed first
                    addSubscription(Countdown.startCountdown(5).subscribe(FacialListActivity::handleCount,
                            FacialListActivity::handleError,
                            FacialListActivity.this::loadLocation));
                }
            }
        });
    }

    /**
     * Countdown errors are ignored, so no new locating attempt follows an error.
     */
    private static void handleError(Throwable throwable) {

    }

    /**
     * Countdown ticks need no handling; only completion matters.
     */
    private static void handleCount(Integer integer) {

    }

    @Override
    public void onLoadMore() {
        // pageIndex already points past the last page received, so this fetches the next one.
        loadStores(pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store;
        // While the list is shown, positions include header rows, so the header count is
        // subtracted before indexing stores. Positions outside the store range are ignored; e.g.
        // with one header, position 3 maps to stores index 2 and position 0 does nothing.
        if (refreshListView.getVisibility() == View.VISIBLE) {
            if (position - refreshListView.getHeaderViewsCount() < 0 || position - refreshListView.getHeaderViewsCount() >= stores.size())
                return;
            store = stores.get(position - refreshListView.getHeaderViewsCount());
        } else {
            if (position < 0 || position >= stores.size()) return;
            store = stores.get(position);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("STORE_ID", store.getId());
        navigateTo(StoreDetailActivity.class, bundle);
        // 添加埋点
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.FACIAL_STORE.getCode(), store.getId(), -1));
        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.FACIAL_STORE_INFO.getCode(), store.getId(), -1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_menu_item:
                showMenu();
                break;
            case R.id.ll_menu_asc:
                // Price sorting needs a chosen service, and taps during a refresh or a running
                // sort reload are ignored.
                if (selectedServiceId == -1) {
                    ToastHelper.getInstance().showToastRes(R.string.please_choose_facial_menu);
                } else if (!refreshListView.isRefresh() && !sortLoading) {
                    sortType = FacialSortEnum.PRICE_ASC;
                    applySort();
                }
                break;
            case R.id.ll_menu_desc:
                if (selectedServiceId == -1) {
                    ToastHelper.getInstance().showToastRes(R.string.please_choose_facial_menu);
                } else if (!refreshListView.isRefresh() && !sortLoading) {
                    sortType = FacialSortEnum.PRICE_DESC;
                    applySort();
                }
                break;
        }
    }

    private void applySort() {
        defaultSort = false;
        sortLoading = true;
        // Both price labels are reset to the plain color and the active one is highlighted
        // afterwards; DEFAULT leaves both plain.
        ascTextView.setTextColor(getResources().getColor(R.color.common_font_c6));
        descTextView.setTextColor(getResources().getColor(R.color.common_font_c6));
        // Emptying the list before the request keeps the old ordering from mixing with the new
        // one. refresh then sets refreshRequested so the reply replaces the list.
        stores.clear();
        storeAdapter.notifyDataSetChanged();
        switch (sortType) {
            case PRICE_ASC:
                ascTextView.setTextColor(getResources().getColor(R.color.common_font_c3));
                break;
            case PRICE_DESC:
                descTextView.setTextColor(getResources().getColor(R.color.common_font_c3));
                break;
            case DEFAULT:
                break;
        }
        refresh();
    }

    private void showMenu() {
        // Ignored while the list refreshes or a sort reload runs.
        if (!refreshListView.isRefresh() && !sortLoading) {
            // Service items are fetched only while serviceItems is null; later taps reuse the list
            // and the existing popup. A failed fetch or a nonzero code shows nothing.
            if (serviceItems == null) {
                ApiHolder.getInstance().serviceItemApi.fetchServiceItems(2, new ResultCallback<ServiceItemListModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(ServiceItemListModel result) {
                        if (result != null && result.getCode() == 0) {
                            handleServiceItems(result);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(ServiceItemListModel result) {
                        handleServiceItems(result);
                    }
                });
            } else {
                showMenuPopup();
            }
        }
    }

    private void handleServiceItems(ServiceItemListModel result) {
        // A synthetic first entry with id -1 stands for no service filter and starts selected.
        // onMenuItemSelected relies on it being at position 0.
        ServiceItem serviceItem = new ServiceItem();
        serviceItem.setId(-1);
        serviceItem.setName(getString(R.string.facial_menu_default));
        serviceItem.setChoose(true);
        if (serviceItems == null) {
            serviceItems = new ArrayList<>();
        } else {
            serviceItems.clear();
        }
        serviceItems.add(serviceItem);
        serviceItems.addAll(result.getData());
        showMenuPopup();
    }

    public void showMenuPopup() {
        // The popup is built once and reused on later taps. Its width is a third of the screen
        // width, e.g. 360 px on a 1080 px screen.
        if (menuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_facial_menu, null);
            int width = DisplayUtils.getScreenWidth(this) / 3;
            menuPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ListView lv_facial = (ListView) contentView.findViewById(R.id.lv_facial);
            FacialMenuItemLVAdapter facialMenuItemLVAdapter = new FacialMenuItemLVAdapter(serviceItems);
            lv_facial.setAdapter(facialMenuItemLVAdapter);
            lv_facial.setOnItemClickListener((parent, view, position, id) ->
                    onMenuItemSelected(facialMenuItemLVAdapter, parent, view, position, id));
            menuPopup.setTouchable(true);
            // The interceptor returns false, so touches reach the popup as usual.
            menuPopup.setTouchInterceptor(FacialListActivity::onPopupTouch);
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        menuPopup.showAsDropDown(findViewById(R.id.ll_menu_item));
    }

    final void onMenuItemSelected(FacialMenuItemLVAdapter adapter, AdapterView parent, View view, int position, long id) {
        // Only the tapped entry stays chosen. Position 0 is the no-filter entry, so the title
        // returns to the generic label and selectedServiceId becomes -1.
        ServiceItem facialMenuItem = serviceItems.get(position);
        for (ServiceItem item : serviceItems) {
            item.setChoose(false);
        }
        facialMenuItem.setChoose(true);
        if (position == 0) {
            itemTextView.setText(R.string.facial_menu_item);
        } else {
            itemTextView.setText(facialMenuItem.getName());
        }
        adapter.notifyDataSetChanged();
        selectedServiceId = facialMenuItem.getId();
        // Changing the service resets to default sort and reloads through applySort, which also
        // clears both price highlights.
        sortType = FacialSortEnum.DEFAULT;
        applySort();
        menuPopup.dismiss();
    }

    static boolean onPopupTouch(View v, MotionEvent event) {
        return false;
    }

}
