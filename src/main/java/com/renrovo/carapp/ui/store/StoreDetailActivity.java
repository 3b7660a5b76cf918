/*
 * Shows one store's details, its service groups and a map marker at its location. initData reads
 * three ids from the intent extras, and loadData starts two requests. fetchStore feeds showStore,
 * which fills the text views and places the marker. fetchStoreServices feeds showServices, which
 * rebuilds the service rows. The loaded store is kept so the contact row can dial its number, and
 * a no-network reply shows a retry page that calls loadData again.
 */
package com.renrovo.carapp.ui.store;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.StoreService;
import com.renrovo.carapp.entity.StoreServiceItem;
import com.renrovo.carapp.model.StoreModel;
import com.renrovo.carapp.model.StoreServiceListModel;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.library.util.PhoneUtils;

import java.util.List;

/**
 * 门店详情
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the loaded store in showStore.
     */
    private TextView nameView, telView, typeView, onDutyView, addressView;

    private LinearLayout contentLayout, servicesLayout;

    /**
     * storeSourceId and storeShopId start as null, but initData sets all three ids to -1 when an
     * extra is absent. From then on the requests always receive a number.
     */
    private Integer storeId = -1;
    private Integer storeSourceId = null;
    private Integer storeShopId = null;

    /**
     * Holds the last list seen by showServices; each reload replaces it rather than merging.
     */
    private List<StoreService> services = null;

    /**
     * The map view must receive onResume, onPause and onDestroy from this activity's matching
     * methods.
     */
    private TextureMapView mapView = null;

    private BaiduMap baiduMap = null;

    /**
     * Null until showStore gets code 0 with data. onClick dials only when it is set.
     */
    private Store store = null;

    @Override
    public int getLayoutId() {
        return R.layout.store_detail_layout;
    }

    @Override
    public void setupActionBar() {
        setTitleText(getString(R.string.store_info));
    }

    /**
     * This binds every view and the map used later by showStore,
     * showServices and the lifecycle methods.
     */
    @Override
    public void initView() {
        nameView = (TextView) findViewById(R.id.tv_name);
        telView = (TextView) findViewById(R.id.tv_tel);
        typeView = (TextView) findViewById(R.id.tv_type);
        onDutyView = (TextView) findViewById(R.id.tv_on_duty);
        addressView = (TextView) findViewById(R.id.tv_address);
        mapView = (TextureMapView) findViewById(R.id.mv_map);
        baiduMap = mapView.getMap();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        servicesLayout = (LinearLayout) findViewById(R.id.ll_services);

        // The contact row is the only view that uses this activity as its click listener; see
        // onClick.
        findViewById(R.id.ll_contact).setOnClickListener(this);

        // 拖动地图时阻止父容器拦截触摸事件
        mapView.getChildAt(0).setOnTouchListener(StoreDetailTouchListener.create(this));
    }

    /**
     * On MOVE, the map asks its parents not to intercept, so a drag pans the map instead of
     * scrolling the surrounding container. UP and CANCEL hand interception back. Returning false
     * leaves the event to the map's own handling.
     */
    boolean onMapTouch(View v, MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mapView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                mapView.requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initData() {
        // Each missing extra becomes -1 and is passed to the requests unchanged.
        storeId = getIntent().getIntExtra("STORE_ID", -1);
        storeSourceId = getIntent().getIntExtra("STORE_SOURCE_ID", -1);
        storeShopId = getIntent().getIntExtra("STORE_SHOP_ID", -1);

        loadData();
    }

    /**
     * Both requests start here, so a retry reloads the store and its services together.
     */
    public void loadData() {
        loadStore();
        loadServices();
    }

    /**
     * Code 0 with a store fills the fields and places the map marker. Code -1 shows the no-network
     * page with retry only while contentShown is still false, which it is until a store has
     * loaded. A null result or any other code changes nothing.
     */
    public void showStore(StoreModel result){
        if (result != null) {
            switch (result.getCode()){
                case 0:
                    // store is overwritten even when the data is null, which leaves the contact
                    // row with no number to dial.
                    store = result.getData();
                    if (store != null) {
                        contentShown = true;
                        hideLoading();
                        nameView.setText(store.getName());
                        telView.setText(store.getTel());
                        typeView.setText(store.getServiceMode());
                        onDutyView.setText(store.getBusinessTime());
                        addressView.setText(store.getAddress());
                        // The arguments go longitude first, then latitude; showStoreLocation swaps
                        // them into LatLng(lat, lng).
                        showStoreLocation(store.getLng(), store.getLat());
                    }
                    break;
                case -1:
                    if (!contentShown) {
                        showLoading(LoadingView.LOAD_NO_NETWORK);
                        // Tapping the no-network page calls onRetryClick through
                        // StoreDetailClickListener, which runs loadData again.
                        loadingView.setOnClickListener(StoreDetailClickListener.create(this));
                    }
                    break;
            }
        }
    }

    void onRetryClick(View view){
        loadData();
    }

    public void loadStore() {
        // Both callback methods pass the result straight to showStore, which handles null itself.
        addSubscription(ApiHolder.getInstance().storeApi.fetchStore(storeId, storeSourceId, storeShopId, new ResultCallback<StoreModel>() {
            @Override
            public void onNext(StoreModel result) {
                showStore(result);
            }

            @Override
            public void onSuccess(StoreModel result) {
                showStore(result);
            }
        }));
    }

    public void loadServices() {
        addSubscription(ApiHolder.getInstance().storeApi.fetchStoreServices(storeId, new ResultCallback<StoreServiceListModel>() {
            @Override
            public void onNext(StoreServiceListModel result) {
                // onNext requires a non-null result with code 0, while onSuccess below passes its
                // result straight to showServices.
                if (result != null && result.getCode() == 0) {
                    showServices(result);
                }
            }

            @Override
            public void onSuccess(StoreServiceListModel result) {
                showServices(result);
            }
        }));
    }

    private void showServices(StoreServiceListModel result) {
        // Clearing first makes each load replace the rows instead of appending a second copy.
        servicesLayout.removeAllViews();
        services = result.getData();
        // A null list leaves the section empty.
        if (services != null) {
            for (StoreService s : services) {
                // The row is inflated with a null parent, so it gets default layout params when
                // added to servicesLayout.
                View view = LayoutInflater.from(this).inflate(R.layout.store_service_layout, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                LinearLayout ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                // Each sub-item becomes a padded, centred chip. getSubList must not be null.
                for (int i = 0; i < s.getSubList().size(); i++) {
                    StoreServiceItem se = s.getSubList().get(i);
                    TextView textView = new TextView(this);
                    textView.setText(se.getName());
                    textView.setTextColor(getResources().getColor(R.color.common_font_c6));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.common_font_f6));
                    int padding = getResources().getDimensionPixelOffset(R.dimen.common_margin_30px);
                    int vpadding = getResources().getDimensionPixelOffset(R.dimen.common_margin_18px);
                    textView.setPadding(padding, vpadding, padding, vpadding);
                    textView.setBackgroundResource(R.drawable.common_angle_bg_cb6);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only chips after the first get a left margin, so the spacing falls between
                    // chips. With three items, the second and third are offset.
                    if (i != 0) {
                        lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.common_angle_20px), 0, 0, 0);

                    }
                    ll_layout.addView(textView, lp);
                }
                tv_name.setText(s.getName());
                servicesLayout.addView(view);
            }
        }
    }

    /**
     * Each call adds a new marker without removing earlier ones, so every successful reload puts
     * another marker at the same point.
     */
    private void showStoreLocation(double lng, double lat) {
        // 定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.common_location);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
        // Centres the camera on the store at zoom level 18.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18)
                .build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map view follows the activity's lifecycle; onResume and onPause below
        // do the same.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contact:
                // Nothing to dial until the store has loaded.
                if (store != null) {
                    PhoneUtils.dial(this, store.getTel());
                }
                break;
        }
    }
}
