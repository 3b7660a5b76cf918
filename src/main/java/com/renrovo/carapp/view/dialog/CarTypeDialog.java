/*
 * Builds a dialog that lists one car brand's types, each with its own list of series, and reports
 * the series the user taps. create fills the header with the brand icon and name, then adds one
 * inflated row per CarType. Each row's list gets a SeriesItemClickListener that carries the brand,
 * the type's position and the type. A tap reaches onSeriesClicked, which copies brand, type and
 * series into a new CarBrandSP for the caller's listener. A DismissTouchListener on the content
 * view routes touches to onTouchDismiss, which closes the dialog.
 */
package com.renrovo.carapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrovo.carapp.R;
import com.renrovo.carapp.entity.CarBrand;
import com.renrovo.carapp.entity.CarBrandSP;
import com.renrovo.carapp.entity.CarSeries;
import com.renrovo.carapp.entity.CarType;
import com.renrovo.carapp.ui.maintenance.adapter.CarSeriesLVAdapter;
import com.renrovo.carapp.util.ImageLoaderHelper;
import com.renrovo.library.widget.MyListView;

/**
 * 车品牌车系选择Dialog
 */
public class CarTypeDialog extends Dialog {

    /**
     * 车品牌车系选择监听
     */
    public interface CarSeriesChoiceListener {
        /**
         * Receives a new CarBrandSP for each series tap; the tap itself does not close the dialog.
         */
        void onChosen(CarBrandSP brand);
    }

    private static boolean sAnimating = false;

    public CarTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * carBrand and its type list are read directly, so both must be non-null; the dialog is
     * returned unshown for the caller to show.
     */
    public static CarTypeDialog create(Context context, CarBrand carBrand, CarSeriesChoiceListener action) {
        final CarTypeDialog dialog = new CarTypeDialog(context, R.style.common_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.common_single_dialog_window_anim);

        final View contentView = View.inflate(context, R.layout.choose_car_type_dialog, null);
        ImageView iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        LinearLayout ll_series = (LinearLayout) contentView.findViewById(R.id.ll_series);
        ScrollView sc_car_type = (ScrollView) contentView.findViewById(R.id.sc_car_type);

        //设置标题
        ImageLoaderHelper.displayImage(carBrand.getIconUrl(), iv_icon);
        tv_name.setText(carBrand.getBrandName());

        //初始化车型车系选择视图
        for(int i = 0; i < carBrand.getCarTypeList().size(); i++) {
            CarType carType = carBrand.getCarTypeList().get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.choose_car_type_pop_item, null);

            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setText(carType.getTypeName());

            MyListView lv_series = (MyListView)view.findViewById(R.id.lv_series);
            // The listener captures this iteration's i and carType, so each row's list reports its
            // own type even though all rows share one choice listener.
            lv_series.setOnItemClickListener(SeriesItemClickListener.create(action, carBrand, i, carType));
            CarSeriesLVAdapter carSeriesAdapter = new CarSeriesLVAdapter(carType.getSeriesList());
            lv_series.setAdapter(carSeriesAdapter);

            ll_series.addView(view);
        }
        // Starts the scroll view at its top once every row has been added.
        sc_car_type.smoothScrollTo(0, 0);

        // Touches that reach the content view without being consumed by a child close the dialog.
        contentView.setOnTouchListener(DismissTouchListener.create(dialog));

        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * position indexes the same series list that backs the tapped row's adapter, so it selects the
     * series that was shown; with a null action a tap does nothing.
     */
    static void onSeriesClicked(CarSeriesChoiceListener action, CarBrand brand, int index, CarType type, AdapterView parent, View view, int position, long id) {
        //车系选择重置属性
        if(action != null) {
            CarBrandSP brandSP = new CarBrandSP();//选中的具体车品牌
            brandSP.setBrandId(brand.getBrandId());
            brandSP.setBrandName(brand.getBrandName());
            // The type id is the type's position in the brand's type list, not a value read from
            // CarType.
            brandSP.setTypeId(index);
            brandSP.setTypeName(type.getTypeName());
            brandSP.setSeriesId(type.getSeriesList().get(position).getSeriesId());
            brandSP.setSeriesName(type.getSeriesList().get(position).getSeriesName());
            action.onChosen(brandSP);
        }
    }

    /**
     * The isShowing check skips dismissing a dialog that is already closed; returning false leaves
     * the touch unconsumed.
     */
    static boolean onTouchDismiss(CarTypeDialog dialog, View v, MotionEvent event) {
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }
}
