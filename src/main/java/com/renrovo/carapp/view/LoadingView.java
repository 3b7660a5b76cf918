/*
 * A full-area state view holding eight panels from common_loading_view, of which show makes at
 * most one visible. init looks up each panel after inflating. show hides all of them before
 * turning on the panel that matches the given code. The view's own visibility is never changed
 * here, so whoever hosts it decides when it appears.
 */
package com.renrovo.carapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrovo.carapp.R;

public class LoadingView extends FrameLayout {

    /**
     * The codes run from 1 to 8, one per panel in show. A code outside that range, such as 0,
     * leaves every panel hidden.
     */
    public static final int LOAD_EMPTY = 0x01;
    public static final int LOAD_LOCATION_ING = 0x02;
    public static final int LOAD_LOCATION_FAILURE = 0x03;
    public static final int LOAD_NO_NETWORK = 0x04;
    public static final int LOAD_NO_STORE = 0x05;
    public static final int LOAD_LOADING = 0x06;
    public static final int LOAD_NO_MAINTENANCE = 0x07;
    public static final int LOAD_FAILURE = 0x08;

    private RelativeLayout rl_empty;
    /**
     * Each field is filled once in init and must exist in the layout, because show and hideAll use
     * them without null checks.
     */
    private LinearLayout ll_location, ll_location_failure, ll_no_network, ll_no_store, ll_loading;
    private LinearLayout ll_no_maintenance;
    private LinearLayout ll_load_faliure;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with this view as the parent, so the panels become children of this FrameLayout
        // and findViewById finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_loading_view, this);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_location_failure = (LinearLayout) findViewById(R.id.ll_location_failure);
        ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        ll_no_store = (LinearLayout) findViewById(R.id.ll_no_store);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_no_maintenance = (LinearLayout) findViewById(R.id.ll_no_maintenance);
        ll_load_faliure = (LinearLayout) findViewById(R.id.ll_load_faliure);
    }

    public void show(int loadType) {
        // Hiding first keeps the panels exclusive: show(LOAD_LOADING) after show(LOAD_NO_NETWORK)
        // leaves only the loading panel visible.
        hideAll();
        switch (loadType) {
            case LOAD_EMPTY:
                rl_empty.setVisibility(View.VISIBLE);
                break;
            case LOAD_LOCATION_ING:
                ll_location.setVisibility(View.VISIBLE);
                break;
            case LOAD_LOCATION_FAILURE:
                ll_location_failure.setVisibility(View.VISIBLE);
                break;
            case LOAD_NO_NETWORK:
                ll_no_network.setVisibility(View.VISIBLE);
                break;
            case LOAD_NO_STORE:
                ll_no_store.setVisibility(View.VISIBLE);
                break;
            case LOAD_LOADING:
                ll_loading.setVisibility(View.VISIBLE);
                break;
            case LOAD_NO_MAINTENANCE:
                ll_no_maintenance.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILURE:
                ll_load_faliure.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden panels take no space in the frame.
     */
    public void hideAll() {
        rl_empty.setVisibility(View.GONE);
        ll_location.setVisibility(View.GONE);
        ll_location_failure.setVisibility(View.GONE);
        ll_no_network.setVisibility(View.GONE);
        ll_no_store.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        ll_no_maintenance.setVisibility(View.GONE);
        ll_load_faliure.setVisibility(View.GONE);
    }
}
