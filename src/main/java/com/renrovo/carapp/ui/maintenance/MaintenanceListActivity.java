/*
 * Collects a maintenance query (car series, displacement and model year, total mileage, time in
 * service), saves it through UserPrefs and lists maintenance items from each source in
 * sourceEnums. initData loads the displacement table from an asset, then either opens input mode
 * or restores the saved query and calls loadData. loadData shows cached items first and, when
 * online, calls onRefresh, which asks MaintenanceManager to update parameters on an io thread and,
 * if that returns true, requests every source. Each source answer or failure calls
 * checkLoadComplete. It counts answers in loadCount and shows the empty view only once every
 * source has answered and allList is still empty.
 */
package com.renrovo.carapp.ui.maintenance;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrovo.carapp.R;
import com.renrovo.carapp.cache.CacheManager;
import com.renrovo.carapp.request.ApiRequest;
import com.renrovo.carapp.entity.CarBrandSP;
import com.renrovo.carapp.entity.Displacement;
import com.renrovo.carapp.entity.DisplacementYear;
import com.renrovo.carapp.entity.MainTenance;
import com.renrovo.carapp.entity.MainTenanceQuery;
import com.renrovo.carapp.entity.enumtype.BuriedPointEnum;
import com.renrovo.carapp.entity.enumtype.SourceEnum;
import com.renrovo.carapp.ui.base.BaseActivity;
import com.renrovo.carapp.ui.maintenance.adapter.MaintenanceLVAdapter;
import com.renrovo.carapp.util.DialogManager;
import com.renrovo.carapp.util.FileUtils;
import com.renrovo.carapp.util.ToastHelper;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.maintenance.MaintenanceManager;
import com.renrovo.carapp.util.buriedpoint.BuriedPointLogger;
import com.renrovo.carapp.view.dialog.CarTypeDialog;
import com.renrovo.carapp.view.dialog.CommonDialog;
import com.renrovo.carapp.view.dialog.DatePickerDialog;
import com.renrovo.carapp.view.dialog.DisplacementDialog;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.carapp.view.refreshview.RefreshAdapter;
import com.renrovo.carapp.view.refreshview.RefreshListView;
import com.renrovo.library.rx.ObservableTransformers;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.NetworkUtil;

import org.apache.commons.lang.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MaintenanceListActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, RefreshAdapter.RefreshListener {

    private TextView carTypeText;
    private TextView displacementText;
    private EditText mileageEdit;
    private TextView serviceTimeText;
    private TextView queryText;

    private RelativeLayout listLayout;
    private RelativeLayout inputLayout;

    private RefreshListView refreshList;


    private TextView saveText;


    private DatePickerDialog datePickerDialog = null;
    /**
     * Holds the displacement/year picker dialog; it is recreated each time the picker opens.
     */
    private CarTypeDialog displacementDialog = null;
    private List<DisplacementYear> displacementYears = null;

    /**
     * Starts true; refreshDisplacementList sets it false unless the chosen series has at least one
     * displacement entry.
     */
    private boolean hasDisplacementData = true;
    private ArrayList<Displacement> displacementList = null;

    /**
     * The query being edited or shown. It is never null after initData, but its CarBrandSP is null
     * until a car type is chosen.
     */
    private MainTenanceQuery query = null;

    /**
     * Backing list of the adapter, rebuilt from the per-source lists. Each per-source list holds
     * at most one item, the latest for that source.
     */
    private List<MainTenance> allList = null;
    private List<MainTenance> thycList = null;
    private List<MainTenance> qccrList = null;
    private List<MainTenance> ycwyList = null;
    private MaintenanceLVAdapter adapter = null;

    /**
     * Turns the chosen year and month into epoch milliseconds, for example "2016-3" parses to the
     * first day of March 2016 in local time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * Set by onRefresh so the first result to arrive clears allList, dropping the cached rows
     * loadData put there.
     */
    private boolean refreshing = false;

    /**
     * Sources that are requested, read from cache and logged; its length is the number of answers
     * checkLoadComplete waits for.
     */
    public SourceEnum[] sourceEnums = {SourceEnum.SOURCE_THYC, SourceEnum.SOURCE_QCCR};

    private boolean hasCache = false;

    /**
     * Answers counted since the last onRefresh reset it; appendList adds one for the cached batch
     * too.
     */
    private int loadCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.maintenance_list_layout;
    }

    @Override
    public void setupActionBar() {
        setTitleText(getString(R.string.maintenance));
    }

    @Override
    public void initView() {

        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        displacementText = (TextView) findViewById(R.id.tv_displacement);
        mileageEdit = (EditText) findViewById(R.id.et_total_mileage);
        serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
        queryText = (TextView) findViewById(R.id.tv_query);

        listLayout =  (RelativeLayout) findViewById(R.id.rl_list);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        refreshList = (RefreshListView) findViewById(R.id.refresh_list);
        saveText = (TextView) findViewById(R.id.tv_save);

        findViewById(R.id.rl_car_type).setOnClickListener(this);
        findViewById(R.id.rl_diaplacement).setOnClickListener(this);
        findViewById(R.id.rl_total_mileage).setOnClickListener(this);
        findViewById(R.id.rl_service_time).setOnClickListener(this);

        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_modify).setOnClickListener(this);

        findViewById(R.id.rl_car_type).setOnTouchListener(this);
        findViewById(R.id.rl_diaplacement).setOnTouchListener(this);
        findViewById(R.id.rl_total_mileage).setOnTouchListener(this);
        findViewById(R.id.rl_service_time).setOnTouchListener(this);
        findViewById(R.id.rl_input).setOnTouchListener(this);

    }

    @Override
    public void initData() {

        String displacementJson = FileUtils.readAsset(this, "displacement.json");
        displacementYears = JSON.parseArray(displacementJson, DisplacementYear.class);

        allList = new ArrayList<>();
        thycList = new ArrayList<>();
        qccrList = new ArrayList<>();
        ycwyList = new ArrayList<>();

        adapter = new MaintenanceLVAdapter(allList);
        refreshList.setAdapter(adapter);
        refreshList.setOnRefreshListener(this);
        refreshList.setDividerHeight(0);
        refreshList.setHasLoad(false);

        // A saved query means the user has queried before, so the list is shown straight away and
        // refreshed.
        query = UserPrefs.loadMaintenanceQuery();
        if (query == null) {

            query = new MainTenanceQuery();
            setInputMode(true);
        } else {

            setInputMode(false);

            carTypeText.setText(query.getCarBrandSP().getBrandName() + " " + query.getCarBrandSP().getSeriesName());

            if (StringUtils.isNotEmpty(query.getDisplacement()) && StringUtils.isNotEmpty(query.getYear())) {

                displacementText.setText(String.format(getString(R.string.maintenance_displacement_year_format), query.getDisplacement(), query.getYear()));
            }

            // The empty-string prefix is there because setText with a bare int would be treated as
            // a string resource ID.
            mileageEdit.setText("" + query.getTotalMileage());

            serviceTimeText.setText(String.format(getString(R.string.maintenance_service_time_format), query.getUseTimeYear(), query.getUseTimeMonth()));
            queryText.setText(String.format(getString(R.string.maintenance_query_tip),
                    query.getCarBrandSP().getBrandName(), query.getCarBrandSP().getSeriesName(), query.getTotalMileage(), query.getUseTimeYear(), query.getUseTimeMonth()));
            // Rebuilt here so the displacement picker and the save button's clickability match the
            // restored series.
            refreshDisplacementList();
            loadData();
        }
    }

    public void setInputMode(boolean isInput) {

        if (isInput) {

            inputLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {

            inputLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_car_type: {

                // Request code 1 is the one onActivityResult matches for the car type chosen in
                // ChooseCarTypeActivity.
                navigateForResult(ChooseCarTypeActivity.class, 1);
            }
            break;
            case R.id.rl_diaplacement: {

                showDisplacementPicker();
            }
            break;
            case R.id.rl_service_time: {

                showServiceTimePicker();
            }
            break;
            // Only a complete query is saved; it then switches to list mode, loads results and
            // logs one brand buried point per source with the brand and series IDs.
            case R.id.tv_save: {

                if (validateInput()) {

                    UserPrefs.saveMaintenanceQuery(query);

                    queryText.setText(String.format(getString(R.string.maintenance_query_tip),
                            query.getCarBrandSP().getBrandName(), query.getCarBrandSP().getSeriesName(), query.getTotalMileage(), query.getUseTimeYear(), query.getUseTimeMonth()));

                    setInputMode(false);

                    loadData();


                    for(SourceEnum sourceEnum : sourceEnums) {

                        BuriedPointLogger.saveBuriedPoint(BuriedPointLogger.createBrandBuriedPoint(BuriedPointEnum.MAINTENANCE_QUERY.getCode(), sourceEnum.getSid(), query.getCarBrandSP().getBrandId(), query.getCarBrandSP().getSeriesId()));
                    }

                }
            }
            break;
            case R.id.tv_modify: {

                setInputMode(true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first gap, showing its toast: car type, then
     * displacement and year, then mileage, then service time. The mileage is written into query
     * before the service time check, so it is kept even when that later check fails.
     */
    private boolean validateInput() {
        boolean valid = false;

        if (query.getCarBrandSP() == null) {

            ToastHelper.getInstance().showToastRes(R.string.please_choose_maintenance_car_type_tipe);
        } else if (StringUtils.isEmpty(query.getDisplacement()) || StringUtils.isEmpty(query.getYear())) {

            ToastHelper.getInstance().showToastRes(R.string.please_choose_maintenance_displacement_year_tip);
        } else {

            CharSequence mileage = mileageEdit.getText();
            if (TextUtils.isEmpty(mileage)) {

                ToastHelper.getInstance().showToastRes(R.string.please_input_maintenance_mileage_tip);
            } else {

                int mileageNum = Integer.parseInt(mileage.toString());
                if (mileageNum <= 0) {

                    ToastHelper.getInstance().showToastRes(R.string.please_input_maintenance_mileage_tip2);
                } else {

                    query.setTotalMileage(Integer.parseInt(mileage.toString()));

                    if (query.getUseTimeYear() == 0 || query.getUseTimeMonth() == 0) {

                        ToastHelper.getInstance().showToastRes(R.string.please_choose_maintenance_service_time_tip);
                    } else {

                        valid = true;
                    }
                }
            }
        }

        return valid;
    }


    /**
     * Any touch on the form rows hides the keyboard if the mileage field has it. Returning false
     * lets the same touch still reach the click handlers.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive(mileageEdit)) {

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showServiceTimePicker() {
        // The model year is required because it is the lower bound of the picker range.
        if (StringUtils.isEmpty(query.getYear())) {

            ToastHelper.getInstance().showToastRes(R.string.please_choose_maintenance_displacement_year_tip);
        } else {


            // Created once and reused; applyDisplacement sets it back to null so the next open
            // builds a fresh dialog.
            if (datePickerDialog == null) {
                datePickerDialog = DatePickerDialog.create(this, this::applyServiceTime);
            }

            // The selectable range starts at the car's model year
            DatePickerDialog.setupPickers(Integer.parseInt(query.getYear()), query.getUseTimeYear(), query.getUseTimeMonth());
            datePickerDialog.show();
        }
    }

    /**
     * Callback from the date picker. It stores year and month and converts them into the useTime
     * milliseconds that fetchMaintenance sends. A parse failure is only logged and keeps the
     * previous useTime.
     */
    private void applyServiceTime(int year, int month) {

        query.setUseTimeYear(year);
        query.setUseTimeMonth(month);

        try {
            Date date = dateFormat.parse(query.getUseTimeYear() + "-" + query.getUseTimeMonth());
            query.setUseTime(date.getTime());
        } catch (ParseException e) {

            LogUtils.error(e);
        }

        serviceTimeText.setText(String.format(getString(R.string.maintenance_service_time_format), query.getUseTimeYear(), query.getUseTimeMonth()));

        datePickerDialog.dismiss();
    }

    /**
     * Entry point for pull-to-refresh and for loadData when online. It resets the answer count and
     * per-source lists but leaves allList, so rows stay visible until the first new result
     * arrives.
     */
    @Override
    public void onRefresh() {

        refreshing = true;
        refreshList.onRefresh();

        loadCount = 0;
        thycList.clear();
        qccrList.clear();
        ycwyList.clear();

        loadFromNetwork();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 2 is the pairing used with ChooseCarTypeActivity.
        if (requestCode == 1) {

            switch (resultCode) {

                case 2: {

                    if (data != null) {

                        CarBrandSP carTypeInfo = data.getParcelableExtra("RESULT_KEY_CAR_TYPE");
                        // Picking the same series again keeps the displacement and service time
                        // already entered; the first pick has nothing to clear.
                        if (query.getCarBrandSP() != null) {

                            // A different series invalidates the displacement and service time
                            if (query.getCarBrandSP().getSeriesId() != carTypeInfo.getSeriesId()) {

                                displacementText.setText("");

                                query.setDisplacement("");
                                query.setYear("");

                                query.setUseTime(0);
                                query.setUseTimeYear(0);
                                query.setUseTimeMonth(0);

                                serviceTimeText.setText("");
                            }
                        }

                        query.setCarBrandSP(carTypeInfo);
                        carTypeText.setText(query.getCarBrandSP().getBrandName() + " " + query.getCarBrandSP().getSeriesName());

                        refreshDisplacementList();
                    }

                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Scans displacementYears for the first entry with the current series ID and copies its
     * displacement items. It needs a non-null CarBrandSP on query. A series with no entry, or an
     * empty one, leaves hasDisplacementData false.
     */
    public void refreshDisplacementList() {

        hasDisplacementData = false;

        if (displacementList == null) {

            displacementList = new ArrayList<>();
        } else {

            displacementList.clear();
        }

        for (DisplacementYear displacementYear : displacementYears) {

            if (displacementYear.getSeriesId() == query.getCarBrandSP().getSeriesId()) {

                displacementList.addAll(displacementYear.getPaiLiangs());

                hasDisplacementData = displacementList.size() > 0;

                break;
            }
        }
    }

    private void showDisplacementPicker() {

        if (query.getCarBrandSP() == null) {

            ToastHelper.getInstance().showToastRes(R.string.please_choose_maintenance_car_type_tipe);
        } else {

            // The save button follows data availability, so a series without displacement data
            // cannot be saved.
            saveText.setClickable(hasDisplacementData);

            if (!hasDisplacementData) {

                CommonDialog dialog = DialogManager.getInstance().createDialog(activity,
                        getString(R.string.maintenance_no_match),
                        getString(R.string.maintenance_no_match_tip),
                        Gravity.NO_GRAVITY,
                        activity.getString(R.string.common_confirm),
                        MaintenanceListActivity::consumeClick,
                        null,
                        null);

                dialog.setCancelable(false);
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                dialog.show();
            } else {

                // The dialog is passed the current displacement and year along with the list for
                // this series.
                displacementDialog = DisplacementDialog.create(this, query.getDisplacement(), query.getYear(), displacementList, this::applyDisplacement);
                displacementDialog.show();
            }
        }
    }

    private static boolean consumeClick(View view) {
        return true;
    }

    /**
     * Callback from the displacement dialog; year must be a numeric string.
     */
    void applyDisplacement(String displacement, String year) {

        // A service time before the new model year is no longer valid
        if (query.getUseTimeYear() < Integer.parseInt(year)) {

            query.setUseTime(0);
            query.setUseTimeYear(0);
            query.setUseTimeMonth(0);

            serviceTimeText.setText("");
        }

        // Dropped so the next service time picker is created again for the new model year.
        datePickerDialog = null;

        query.setDisplacement(displacement);
        query.setYear(year);

        displacementText.setText(String.format(getString(R.string.maintenance_displacement_year_format), query.getDisplacement(), query.getYear()));
    }

    private void loadSource(SourceEnum sourceId) {

        // The fetch runs on an io thread and results arrive on the main thread. Items go to
        // onMaintenanceLoaded, an error counts as an answer too, and completion or the error ends
        // the pull-to-refresh.
        Observable.<MainTenance>create(subscriber -> fetchMaintenance(sourceId, subscriber)).compose(ObservableTransformers.ioToMain()).subscribe(item -> onMaintenanceLoaded(sourceId, item), this::onLoadFailed, this::onRefreshDone);
    }

    /**
     * Runs on the io thread and emits exactly one result, which may be null. A null item is
     * neither cached nor shown, but still counts as an answer in updateList.
     */
    private void fetchMaintenance(SourceEnum sourceEnum, Subscriber<? super MainTenance> subscriber) {

        subscriber.onNext(MaintenanceManager.getInstance().getMaintenance(sourceEnum, query.getTotalMileage(), query.getUseTime()));
        subscriber.onCompleted();
    }

    /**
     * The first result after a refresh clears allList so cached rows are replaced. The item is
     * then cached and merged into the list.
     */
    final void onMaintenanceLoaded(SourceEnum sourceId, MainTenance item) {

        if (refreshing) {

            allList.clear();
            refreshing = false;
        }

        cacheMaintenance(sourceId, item);
        updateList(sourceId, item);

    }

    /**
     * A failed source still counts as answered, so the empty view can appear once the others are
     * in.
     */
    final void onLoadFailed(Throwable throwable) {

        LogUtils.error(throwable);
        checkLoadComplete();
        onRefreshDone();
    }

    /**
     * Called once per source on completion or error. It stops the refresh indicator each time and
     * hides the loading view only if there are rows to show.
     */
    final void onRefreshDone() {

        if (allList.size() > 0) {

            hideLoading();
        }
        refreshList.refreshComplete();
    }


    private void loadFromNetwork() {

        // Source requests start only after the parameter fetch emits true. False or an error loads
        // nothing and counts every source as answered.
        Observable.<Boolean>create(this::fetchParams).compose(ObservableTransformers.ioToMain())
                .subscribe(this::loadAllSources, this::onFetchFailed);
    }


    /**
     * Runs on the io thread and emits the boolean from updateParams for the query's brand, series,
     * displacement and year.
     */
    private void fetchParams(Subscriber<? super Boolean> subscriber) {

        subscriber.onNext(MaintenanceManager.getInstance().updateParams(query.getCarBrandSP().getBrandId(), query.getCarBrandSP().getSeriesId(), query.getDisplacement(), query.getYear()));
        subscriber.onCompleted();
    }

    private void loadAllSources(Boolean success) {

        if (success) {

            for (int i = 0; i < sourceEnums.length; i++) {

                loadSource(sourceEnums[i]);
            }
        } else {

            // Counts each source as answered without requesting it. With two sources, loadCount
            // reaches 2, so the no-maintenance view appears unless rows are already shown.
            for (int i = 0; i < sourceEnums.length; i++) {

                checkLoadComplete();
            }
            onRefreshDone();
        }
    }

    /**
     * An error from the parameter fetch is treated like a false result.
     */
    final void onFetchFailed(Throwable throwable) {

        LogUtils.error(throwable);
        loadAllSources(false);
    }

    /**
     * Replaces the stored item for its source, then rebuilds allList in the fixed order THYC,
     * QCCR, YCWY, so rows do not depend on arrival order.
     */
    private void updateList(SourceEnum sourceId, MainTenance item) {

        if (item != null) {

            switch (sourceId) {

                case SOURCE_THYC: {

                    thycList.clear();
                    thycList.add(0, item);
                }
                break;
                case SOURCE_QCCR: {

                    qccrList.clear();
                    qccrList.add(0, item);
                }
                break;
                case SOURCE_YCWY: {

                    ycwyList.clear();
                    ycwyList.add(0, item);
                }
                break;
                default:
                    break;
            }
            allList.clear();
            if (!thycList.isEmpty()) {

                allList.addAll(thycList);
            }

            if (!qccrList.isEmpty()) {

                allList.addAll(qccrList);
            }

            if (!ycwyList.isEmpty()) {

                allList.addAll(ycwyList);
            }

            adapter.notifyDataSetChanged();
        }

        checkLoadComplete();
    }

    /**
     * Used for the cached batch. It adds one to loadCount, which onRefresh resets to zero when the
     * network is available.
     */
    private void appendList(List<MainTenance> list) {
        allList.addAll(list);
        adapter.notifyDataSetChanged();

        checkLoadComplete();
    }

    /**
     * With two sources that both return null and nothing cached, the second call brings loadCount
     * to 2 and shows the no-maintenance view. Any row in allList hides the loading view instead.
     */
    public void checkLoadComplete() {

        loadCount++;
        if (allList.size() > 0) {

            hideLoading();
            loadingView.setVisibility(View.GONE);
        } else {

            // Show the empty view only once every source has answered
            if (loadCount == sourceEnums.length) {

                showLoading(LoadingView.LOAD_NO_MAINTENANCE);
            }
        }
    }

    /**
     * One cache entry per source, keyed by the source name, and overwritten by each newer non-null
     * result.
     */
    public void cacheMaintenance(SourceEnum source, MainTenance item) {

        if (item != null) {
            String cacheKey = ApiRequest.buildCacheKey(7, "" + source);
            CacheManager.getInstance().putCache(cacheKey, JsonUtils.toJson(item));
        }
    }

    /**
     * Reads the same per-source keys cacheMaintenance writes; sources with no cached entry are
     * left out.
     */
    public List<MainTenance> loadCachedList() {

        List<MainTenance> resultList = new ArrayList<>();

        MainTenance item = null;
        String cacheKey = null;

        for (int i = 0; i < sourceEnums.length; i++) {

            cacheKey = ApiRequest.buildCacheKey(7, "" + sourceEnums[i]);
            item = ApiRequest.readCache(cacheKey, MainTenance.class);
            if (item != null) {
                resultList.add(item);
            }
        }

        return resultList;
    }

    /**
     * Cached rows are shown first. When online, the spinner appears only if nothing is cached,
     * then onRefresh fetches fresh data. When offline, cached rows stay, or a no-network view is
     * shown that retries this method when tapped.
     */
    public void loadData() {

        List<MainTenance> cachedList = loadCachedList();
        hasCache = cachedList.size() > 0;

        if (hasCache) {

            allList.clear();
            appendList(cachedList);
        }

        if (NetworkUtil.isNetworkAvailable(this)) {

            if (cachedList.isEmpty()) {

                showLoading(LoadingView.LOAD_LOADING);
            }

            onRefresh();
        } else {

            if (hasCache) {

                hideLoading();
            } else {

                showLoading(LoadingView.LOAD_NO_NETWORK);
                loadingView.setOnClickListener(this::onRetry);
            }
        }
    }

    private void onRetry(View view) {

        loadData();
    }

}
