/*
 * Shows one store and its services. The store id, service id and service type come from the
 * launching intent, and the store and service list are requested one after the other without
 * waiting between them. Each response fills its part of the screen. The store image becomes a
 * background plus a blurred centre crop, and the bottom of that blurred crop becomes the title bar
 * background, which starts transparent and gains opacity as the scroll view stops further down.
 * Tapping a service row opens its link in an external viewer, and tapping the photo or store area
 * opens the photo viewer or store detail. Each of these taps also logs a tracking point chosen by
 * service type.
 */
package com.renrovo.carapp.ui.carwash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.api.ApiHolder;
import com.renrovo.carapp.api.ResultCallback;
import com.renrovo.carapp.entity.CarWash;
import com.renrovo.carapp.entity.Picture;
import com.renrovo.carapp.entity.Store;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.ServiceTypeEnum;
import com.renrovo.carapp.model.CarWashListModel;
import com.renrovo.carapp.model.StoreModel;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.carwash.adapter.CarWashLVAdapter;
import com.renrovo.carapp.ui.common.photoview.MyPhotoViewActivity;
import com.renrovo.carapp.ui.store.StoreDetailActivity;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.carapp.view.scrollview.CustomScrollView;
import com.renrovo.carapp.view.scrollview.OnScrollChangedListener;
import com.renrovo.library.util.BitmapUtils;
import com.renrovo.library.util.ScreenUtils;
import com.renrovo.library.widget.MyListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车养护/服务详情
 */
public class CarWashDetailActivity extends BaseActivity implements View.OnClickListener,
        OnScrollChangedListener {

    private CustomScrollView scrollView;
    private RelativeLayout picLayout;
    private RelativeLayout storeLayout;
    private ImageView picImage;
    private TextView companyText;
    private TextView addressText;
    private TextView tagText;
    private MyListView serviceListView;
    private ImageView backgroundImage;
    private ImageView blurImage;
    private TextView picNumText;

    /**
     * Each id defaults to -1, and initData overwrites all three with the intent extras, also
     * defaulting to -1, so a missing extra reaches the API as -1.
     */
    private int storeId = -1;
    private int storeServiceId = -1;
    private int serviceType = -1;

    /**
     * Stays null until a store response with code 0 carries data; the click handlers and tracking
     * calls read it.
     */
    private Store store = null;
    /**
     * The same radius blurs the loaded store image and the fallback drawable.
     */
    private int blurRadius = 50;

    private List<CarWash> carWashList = null;
    private CarWashLVAdapter carWashAdapter = null;

    private RelativeLayout titleLayout;
    private RelativeLayout titleBgLayout;
    private RelativeLayout headerLayout;

    /**
     * The scroll distance in pixels over which the title background goes from alpha 0 to 255;
     * updateHeaderHeight sets it after layout, and it is 0 before the first layout pass.
     */
    private int scrollRange = 0;
    /**
     * Stays 0 below API 14, where no translucent status bar is requested.
     */
    private int statusBarHeight = 0;

    @Override
    public int getLayoutId() {
        return R.layout.car_wash_detail_layout;
    }

    @Override
    public void setupActionBar() {

    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        blurImage = (ImageView) findViewById(R.id.iv_bg_blur);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        companyText = (TextView) findViewById(R.id.tv_company);
        addressText = (TextView) findViewById(R.id.tv_address);
        tagText = (TextView) findViewById(R.id.tv_tag);
        serviceListView = (MyListView) findViewById(R.id.lv_service);
        picNumText = (TextView) findViewById(R.id.tv_pic_num);

        scrollView = (CustomScrollView) findViewById(R.id.csv_layout);
        picLayout = (RelativeLayout) findViewById(R.id.rl_pic);
        storeLayout = (RelativeLayout) findViewById(R.id.rl_store);

        // Lets onScrollStopped drive the title background alpha.
        scrollView.setScrollViewListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        titleBgLayout = (RelativeLayout) findViewById(R.id.rl_title_bg);

        // showCarWashList clears and refills this same list instance before notifying the adapter,
        // so the adapter never needs a new list.
        carWashList = new ArrayList<CarWash>();
        carWashAdapter = new CarWashLVAdapter(carWashList);
        serviceListView.setAdapter(carWashAdapter);
        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                onServiceItemClick(parent, view, position, id);
            }
        });
        serviceListView.setDivider(null);
        serviceListView.setFocusable(false);

        findViewById(R.id.rl_store).setOnClickListener(this);
        findViewById(R.id.rl_pic).setOnClickListener(this);

        // The listener is never removed, so it runs on every layout pass and scrollRange follows
        // the header's height as images and text change it.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                updateHeaderHeight();
            }
        });

        // On API 14 and up, the status bar is made translucent and the title is padded down by its
        // height so it sits below it; updateHeaderHeight subtracts the same height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setTranslucentStatus(true);
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            titleLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.TRANSPARENT);
    }

    /**
     * With the list visible, header rows are skipped: with one header, position 3 maps to index 2,
     * and a header position or one past the end returns silently. Items with an empty link open
     * nothing and log nothing. The CARWASH type logs CARWASH_ITEM, and any other type, including
     * the default -1, logs FACIAL_ITEM.
     */
    final void onServiceItemClick(AdapterView av, View view, int position, long posId) {
        CarWash carWash;
        if (serviceListView.getVisibility() == View.VISIBLE) {
            if (position - serviceListView.getHeaderViewsCount() < 0
                    || position - serviceListView.getHeaderViewsCount() >= carWashList.size()) {
                return;
            }

            carWash = carWashList.get(position - serviceListView.getHeaderViewsCount());
        } else {
            if (position < 0 || position >= carWashList.size()) {
                return;
            }

            carWash = carWashList.get(position);
        }

        if (StringUtils.isNotEmpty(carWash.getLinkUrl())) {
            Uri uri = Uri.parse(carWash.getLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            if (serviceType == ServiceTypeEnum.CARWASH.getType()) {
                BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.CARWASH_ITEM.getCode()
                        , store.getId(), -1));
            } else {
                BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.FACIAL_ITEM.getCode()
                        , store.getId(), -1));
            }
        }
    }

    final void updateHeaderHeight() {
        // Example: header 600 px, status bar 75 px and title 150 px give 375, so scrolling 375 px
        // or more makes the title fully opaque.
        scrollRange = headerLayout.getMeasuredHeight() - statusBarHeight - titleLayout.getMeasuredHeight();
    }

    @Override
    public void initData() {
        // The extras must be read before loadData because both requests send them.
        storeId = getIntent().getIntExtra("STORE_ID", -1);
        storeServiceId = getIntent().getIntExtra("STORE_SERVICE_ID", -1);
        serviceType = getIntent().getIntExtra("SERVICE_TYPE", -1);
        loadData();
    }

    public void loadData() {
        loadStore();
        loadCarWashList();
    }

    /**
     * The two trailing -1 arguments are passed as they stand. onNext and onSuccess both route to
     * showStore, and onError does nothing, so a failed request leaves the screen as it was.
     */
    public void loadStore() {
        addSubscription(ApiHolder.getInstance().storeApi.fetchStore(storeId, -1, -1, new ResultCallback<StoreModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(StoreModel storeModel) {
                showStore(storeModel);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(StoreModel result) {
                showStore(result);
            }
        }));
    }

    public void loadCarWashList() {

        addSubscription(ApiHolder.getInstance().storeApi.fetchCarWashes(storeId, storeServiceId, new ResultCallback<CarWashListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(CarWashListModel carWashListModel) {
                // Only a non-null model with code 0 reaches the list here, while onSuccess below
                // forwards its result without that check.
                if (carWashListModel != null && carWashListModel.getCode() == 0) {
                    showCarWashList(carWashListModel);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(CarWashListModel result) {
                showCarWashList(result);
            }
        }));
    }

    /**
     * A null data list keeps the current rows, while an empty list clears them.
     */
    private void showCarWashList(CarWashListModel carWashListModel) {
        List<CarWash> tempList = carWashListModel.getData();
        if (tempList != null) {
            carWashList.clear();
            carWashList.addAll(tempList);
            carWashAdapter.notifyDataSetChanged();
        }
    }

    private void showStore(StoreModel storeModel) {
        if (storeModel != null) {
            // Code -1 shows the no-network view, and code 0 fills the screen. Any other code, or a
            // null model, changes nothing.
            switch (storeModel.getCode()) {
                case -1:
                    // Once content has been shown, a later -1 is ignored so loaded data stays
                    // visible; the retry tap reloads both the store and the service list.
                    if (!contentShown) {
                        scrollView.setVisibility(View.GONE);
                        showLoading(LoadingView.LOAD_NO_NETWORK);
                        loadingView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRetryClick(view);
                            }
                        });
                    }
                    break;
                case 0:
                    store = storeModel.getData();
                    if (store != null) {
                        contentShown = true;
                        scrollView.setVisibility(View.VISIBLE);
                        hideLoading();

                        // Zero sizes are passed to the helper as they stand; the listener builds
                        // the blurred views once the bitmap arrives.
                        ImageLoaderHelper.displayImageWithListener(store.getImgUrl(), backgroundImage,
                                0, 0, 0, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);

                                        // The blurred centre crop fills the blur view, and its
                                        // bottom crop becomes the title bar background.
                                        Bitmap b = BitmapUtils.blur(ImageLoaderHelper.cropCenter(loadedImage),
                                                blurRadius);
                                        blurImage.setImageBitmap(b);
                                        Bitmap bitmap = ImageLoaderHelper.cropBottom(b);
                                        // Setting a background drawable can reset a view's
                                        // padding, so the status bar top padding from initView is
                                        // saved and restored around it.
                                        int top = titleLayout.getPaddingTop();
                                        titleLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                        titleLayout.setPadding(0, top, 0, 0);
                                        // mutate keeps the alpha change off any other drawable
                                        // sharing this state; alpha 0 starts the title transparent
                                        // until onScrollStopped raises it.
                                        titleLayout.getBackground().mutate().setAlpha(0);
                                        titleBgLayout.setBackgroundColor(Color.TRANSPARENT);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        // On failure only the blur view gets the blurred default
                                        // picture, and the title keeps no bitmap background, so
                                        // onScrollStopped's null check skips it.
                                        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.common_pic_default);
                                        Bitmap bitmap = BitmapUtils.blur(ImageLoaderHelper.cropCenter(b), blurRadius);
                                        blurImage.setImageBitmap(bitmap);
                                    }
                                });

                        ImageLoaderHelper.displayRoundedImage(store.getImgUrl(), picImage, 10);
                        companyText.setText(store.getName());
                        addressText.setText(getString(R.string.car_wash_address) + store.getAddress());

                        if (StringUtils.isNotEmpty(store.getStoreType())) {
                            tagText.setVisibility(View.VISIBLE);
                            tagText.setText(store.getStoreType());
                        }

                        // An empty picture list gets the main image as its single picture, so the
                        // counter below reads 1 and the photo viewer has an entry.
                        if (store.getPics() != null && store.getPics().size() == 0 && StringUtils.isNotEmpty(store.getImgUrl())) {
                            store.getPics().add(new Picture(store.getImgUrl()));
                        }

                        // A non-null list shows its size only when above 0, and a null list falls
                        // back to a count of 1 when the image URL is not blank.
                        if (store.getPics() != null) {
                            if (store.getPics().size() > 0) {
                                picNumText.setText(String.format(getString(R.string.pic_num), store.getPics().size()));
                                picNumText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (StringUtils.isNotBlank(store.getImgUrl())) {
                                picNumText.setText(String.format(getString(R.string.pic_num), 1));
                                picNumText.setVisibility(View.VISIBLE);
                            }
                        }

                        picLayout.setVisibility(View.VISIBLE);
                        storeLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private void onRetryClick(View view) {
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pic:
                // The photo viewer opens only when there is at least one picture; with none, the
                // tap does nothing.
                if (store.getPics() != null && store.getPics().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("COMMON_PICTURE_LIST", store.getPics());
                    navigateTo(MyPhotoViewActivity.class, bundle);
                }
                break;
            case R.id.rl_store:
                if (store != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("STORE_ID", store.getId());
                    navigateTo(StoreDetailActivity.class, bundle);

                    // The CARWASH type logs CARWASH_STORE_INFO, and any other type logs
                    // FACIAL_STORE_INFO.
                    if (serviceType == ServiceTypeEnum.CARWASH.getType()) {
                        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.CARWASH_STORE_INFO.getCode()
                                , store.getId(), -1));
                    } else {
                        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBuriedPoint(BuriedPointEnum.FACIAL_STORE_INFO.getCode()
                                , store.getId(), -1));                    }
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    /**
     * Alpha changes only when scrolling stops, since onScrollChanged is empty.
     */
    @Override
    public void onScrollStopped(int scrollY) {
        // Example: a scrollRange of 375 and a scrollY of 150 give 150 * 255 / 375 = 102; the
        // result is clamped to 0..255 below.
        int alpha = (scrollY * 255) / scrollRange;

        if (alpha > 255) {
            alpha = 255;
        }

        if (alpha < 0) {
            alpha = 0;
        }
        // The background exists only after the store image loaded, so earlier stops change
        // nothing.
        if (titleLayout.getBackground() != null) {
            titleLayout.getBackground().mutate().setAlpha(alpha);
        }
    }
}
