/*
 * A footer that shows exactly one of four states from the common_load_more_view layout: loading,
 * failure, last page or no network. Each show method first hides all four children with hideAll,
 * then makes its own child visible, then makes the footer itself visible.
 */
package com.renrovo.carapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovo.carapp.R;

/**
 * 下拉加载更多值
 */
public class LoadMoreView extends RelativeLayout {

    /**
     * The LOAD_ codes are declared for callers; the methods of this class pick a state by name
     * instead.
     */
    public static final int LOAD_LOADING = 1;
    public static final int LOAD_ON_FAILURE = 2;
    public static final int LOAD_ON_LAST = 3;
    public static final int LOAD_NO_NETWORK = 4;

    private TextView tv_on_failure, tv_on_last, tv_no_network;
    private LinearLayout ll_loading;

    public LoadMoreView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Final, so a subclass can't override it while it runs from the constructors, before the
     * subclass's fields are set.
     */
    public final void initView() {
        inflate(getContext(), R.layout.common_load_more_view, this);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_on_failure = (TextView) findViewById(R.id.tv_on_failure);
        tv_on_last = (TextView) findViewById(R.id.tv_on_last);
        tv_no_network = (TextView) findViewById(R.id.tv_no_network);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        hideAll();
        ll_loading.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 显示无网络
     */
    public void showNoNetWork() {
        hideAll();
        tv_no_network.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 显示加载失败
     */
    public void showOnFailure() {
        hideAll();
        tv_on_failure.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * 显示最后一页
     */
    public void showIsLast() {
        hideAll();
        tv_on_last.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Hides only the children. The footer stays visible, as an empty area, until hide is called.
     */
    public void hideAll() {
        ll_loading.setVisibility(View.GONE);
        tv_on_failure.setVisibility(View.GONE);
        tv_on_last.setVisibility(View.GONE);
        tv_no_network.setVisibility(View.GONE);
    }

    /**
     * hide and show switch the footer as a whole and leave the chosen child state as it was.
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }
}
