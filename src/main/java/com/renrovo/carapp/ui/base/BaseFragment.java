package com.renrovo.carapp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.renrovo.carapp.R;
import com.renrovo.carapp.view.LoadingView;

/**
 * BaseFragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 所依附的Activity
     */
    protected BaseActivity activity;
    private View rootView = null;
    protected LoadingView loadingView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host Activity extends BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //当前ContentView为空，就去初始化
        if (rootView == null) {
            // rootView is cached across view re-creation, so initView and initData run once per
            // fragment instance, not on every onCreateView.
            rootView = inflater.inflate(getLayoutId(), container, false);
            if(rootView.findViewById(R.id.loadingView) != null){
                loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            }
            initView(rootView, savedInstanceState);
            //获取数据
            initData();
        }

        //存在父布局的情况，就移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View may have only one parent, so the cached rootView is detached from its old
        // container before being returned; the container's other children stay.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }
    /**
     * 初始化布局
     * @param rootView           布局
     * @param savedInstanceState 保存状态
     */
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * 获取布局相对应的ViewId
     * @return LayoutId
     */
    protected abstract int getLayoutId();

    /**
     * 获取数据
     */
    public abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 开始页面统计
         */
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 结束页面统计
         */
        StatService.onPause(this);
    }
}
