/*
 * Lets the user pick a car brand and then a series, and returns the choice to the calling screen.
 * initView parses the bundled car_brand.json asset and marks which rows start a letter group. It
 * then adds a grid header of hot brands and wires the side letter bar and a scroll listener that
 * shows the current letter. Clicks in the list or the hot grid both open showCarTypeDialog. Its
 * callback, finishWithResult, puts the chosen CarBrandSP under "RESULT_KEY_CAR_TYPE" with result
 * code 2 and closes the screen.
 */
package com.renrovo.carapp.ui.maintenance;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarBrand;
import com.renrovo.carapp.entity.CarBrandSP;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.maintenance.adapter.CarBrandHotGVAdapter;
import com.renrovo.carapp.ui.maintenance.adapter.CarBrandLVAdapter;
import com.renrovo.carapp.util.FileUtils;
import com.renrovo.carapp.view.SortBar;
import com.renrovo.carapp.view.dialog.CarTypeDialog;
import com.renrovo.library.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @filedescription 选择车辆品牌系列
 *
 */

public class ChooseCarTypeActivity extends BaseActivity {

    private SortBar sortBar;
    private TextView indexText;
    private RelativeLayout indexLayout;
    private ListView brandListView;

    private List<CarBrand> carBrands = null;
    private CarBrandLVAdapter brandAdapter = null;
    private View headerView = null;
    private CarTypeDialog carTypeDialog = null;
    /**
     * Brand IDs shown in the hot grid, in this order; an ID with no matching brand in the asset is
     * skipped.
     */
    private int[] hotBrandIds = new int[]{6, 15, 35, 12, 26, 22, 144, 146, 30, 31};

    @Override
    public int getLayoutId() {
        return R.layout.choose_car_type_layout;
    }

    @Override
    public void setupActionBar() {
        setTitleText(getString(R.string.common_choose_car_type));
    }

    @Override
    public void initView() {
        brandListView = (ListView) findViewById(R.id.lv_carbrand);
        sortBar = (SortBar) findViewById(R.id.sb_letter);
        indexLayout = (RelativeLayout) findViewById(R.id.rl_index);
        indexText = (TextView) findViewById(R.id.tv_index);

        sortBar.setOnTouchingLetterChangedListener(this::scrollToLetter);

        String carBrandJson =  FileUtils.readAsset(this, "car_brand.json");
        carBrands = JSON.parseArray(carBrandJson, CarBrand.class);

        // Only the first brand of each letter group shows the letter
        for (int i = 0; i < carBrands.size(); i++) {
            CarBrand carBrand = carBrands.get(i);
            if (i == 0) {
                carBrand.setShowLetter(true);
            } else if (i > 0) {
                CarBrand carBrandPre = carBrands.get(i - 1);
                if (carBrand.getFirstLetter().equals(carBrandPre.getFirstLetter())) {
                    carBrand.setShowLetter(false);
                } else {
                    carBrand.setShowLetter(true);
                }
            }
        }

        // The header is added before setAdapter, which ListView required on older Android
        // releases. From here on, list row 0 is the hot grid and brand i sits at row i + 1.
        brandListView.addHeaderView(createHeaderView());
        brandListView.setOnItemClickListener(this::onBrandItemClick);
        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {}

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Row 0 is the header, so list row firstVisibleItem maps to adapter item
                // firstVisibleItem - 1. With row 3 at the top, the letter of brand index 2 is
                // shown; while the header is on top, the index bubble is hidden.
                if (firstVisibleItem >= 1) {
                    indexLayout.setVisibility(View.VISIBLE);
                    indexText.setText(brandAdapter.getItem(firstVisibleItem - 1).getFirstLetter());
                } else {
                    indexLayout.setVisibility(View.GONE);
                }
            }
        });

        brandAdapter = new CarBrandLVAdapter(carBrands);
        brandListView.setAdapter(brandAdapter);
    }

    /**
     * Called by the side bar with the touched letter. getPositionForSection gives the adapter
     * index of the first brand under it, or -1 when none exists, in which case nothing scrolls.
     */
    final void scrollToLetter(String letter) {

        int position = brandAdapter.getPositionForSection(letter.charAt(0));

        if (position != -1) {

            // Skip the hot brand header
            brandListView.setSelection(position + 1);
        }
    }

    /**
     * Converts a list row into a brand index by subtracting the header count. A tap on the hot
     * header itself gives -1, which is out of range and ignored. When the list is not visible, the
     * position is used as is, still bounds-checked.
     */
    final void onBrandItemClick(AdapterView<?> parent, View view, int position, long id) {

        CarBrand carBrand = null;

        if (brandListView.getVisibility() == View.VISIBLE) {

            if ((position - brandListView.getHeaderViewsCount()) >= 0 && (position - brandListView.getHeaderViewsCount()) < carBrands.size()) {

                carBrand = carBrands.get(position - brandListView.getHeaderViewsCount());

            } else {

                return;
            }

        } else {

            if (position >= 0 && position < carBrands.size()) {

                carBrand = carBrands.get(position);
            } else {

                return;
            }
        }

        showCarTypeDialog(carBrand);
    }

    /**
     * Builds the hot grid by walking hotBrandIds from the end and inserting each match at index 0,
     * so the grid keeps the array's order. With IDs 6 then 15, 15 goes in first and 6 is placed
     * before it. Each match is copied into a new CarBrand, though the car type list reference is
     * shared with the list's brand.
     */
    public View createHeaderView() {

        headerView = LayoutInflater.from(this).inflate(R.layout.car_type_hot_header, null);
        MyGridView gv_hot = (MyGridView)headerView.findViewById(R.id.gv_hot);

        List<CarBrand> hotCarBrandList = new ArrayList<>();

        for(int i=hotBrandIds.length-1; i>=0; i--){
            int hotBrandId = hotBrandIds[i];
            for(CarBrand carBrand : carBrands){
                if(hotBrandId == carBrand.getBrandId()){
                    CarBrand tempCarBrand = new CarBrand();
                    tempCarBrand.setBrandId(carBrand.getBrandId());
                    tempCarBrand.setBrandName(carBrand.getBrandName());
                    tempCarBrand.setShowLetter(carBrand.isShowLetter());
                    tempCarBrand.setCarTypeList(carBrand.getCarTypeList());
                    tempCarBrand.setFirstLetter(carBrand.getFirstLetter());
                    tempCarBrand.setIconUrl(carBrand.getIconUrl());
                    hotCarBrandList.add(0,tempCarBrand);
                    break;
                }
            }
        }

        CarBrandHotGVAdapter carBrandHotGVAdapter = new CarBrandHotGVAdapter(hotCarBrandList);
        gv_hot.setAdapter(carBrandHotGVAdapter);

        gv_hot.setOnItemClickListener((parent, view, position, id) -> onHotBrandClick(hotCarBrandList, parent, view, position, id));
        return headerView;
    }

    /**
     * The grid has no header, so position indexes hotBrands directly.
     */
    final void onHotBrandClick(List<CarBrand> hotBrands, AdapterView<?> parent, View view, int position, long id) {
        CarBrand carBrand = hotBrands.get(position);
        showCarTypeDialog(carBrand);
    }

    @Override
    public void initData() {}

    private void showCarTypeDialog(CarBrand carBrand) {

        carTypeDialog = CarTypeDialog.create(activity, carBrand, this::finishWithResult);
        carTypeDialog.show();
    }

    /**
     * Result code 2 is the value MaintenanceListActivity checks for. The dialog is dismissed
     * before finish so its window is not left open on a closing activity.
     */
    private void finishWithResult(CarBrandSP carTypeInfo) {

        Intent data = new Intent();
        data.putExtra("RESULT_KEY_CAR_TYPE", carTypeInfo);
        setResult(2, data);
        if (carTypeDialog.isShowing()) {
            carTypeDialog.dismiss();
        }

        finish();
    }

}
