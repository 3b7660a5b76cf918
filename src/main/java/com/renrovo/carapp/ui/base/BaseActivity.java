/*
 * Serves as the base screen for the app's activities. onCreate builds a loading dialog, sets the
 * layout from getLayoutId, registers a broadcast receiver and looks up the shared title-bar and
 * loading views. It then calls the subclass hooks initView, setupActionBar and initData in that
 * order. A broadcast with the finish action closes each live instance, and onDestroy unregisters
 * that receiver and unsubscribes the Rx subscriptions. Helpers cover navigation, the soft keyboard
 * and the loading view, and onResume and onPause report page statistics through StatService.
 */
package com.renrovo.carapp.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrovo.carapp.R;
import com.renrovo.carapp.util.DialogManager;
import com.renrovo.carapp.view.ActionBarNavTabView;
import com.renrovo.carapp.view.LoadingView;
import com.renrovo.library.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 界面基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate, so it is null until then.
     */
    public Activity activity;
    protected ImageView backImage;
    protected ImageView rightImage;
    protected ActionBarNavTabView leftNavTab;
    protected ActionBarNavTabView middleNavTab;
    protected ActionBarNavTabView rightNavTab;
    /**
     * 请求码
     */
    private List<Integer> pendingRequestCodes = new ArrayList<>();
    /**
     * 加载框
     */
    private ImageView loadingImage;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Dialog> dialogMap = new HashMap<>();
    private Dialog loadingDialog;
    private View actionBarView;

    //标题栏文字
    private TextView rightText, titleText, smallTitleText;
    private LinearLayout topNavLayout;

    private RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * A single subscription a subclass may store; onDestroy unsubscribes it when it is not null.
     */
    protected Subscription subscription = null;

    /**
     * Created by addSubscription on first use, so it stays null if nothing is added; onDestroy
     * unsubscribes everything it holds at once.
     */
    protected CompositeSubscription subscriptions;

    /**
     * 是否已显示页面内容
     */
    protected boolean contentShown = false;

    /**
     * 获取布局相对应的ViewId
     * @return viewId
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图和监听
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 设置导航条
     */
    public abstract void setupActionBar();

    /**
     * Null unless the layout has a view with id loadingView; showLoading and hideLoading do
     * nothing while it is null.
     */
    public LoadingView loadingView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loadingDialog = DialogManager.getInstance().createLoadingDialog(this);
        // The layout must be set before initViews looks up views. Listeners are wired before
        // initData, so data loading finds both views and handlers in place.
        setContentView(getLayoutId());
        // Registration here pairs with the unregister in onDestroy; from this point on, a finish
        // broadcast closes this screen.
        registerFinishReceiver();
        initViews();
        setupActionBar();
        initData();
    }

    /**
     * 关闭指定Activity 注册Intent过滤器，添加自定义Action
     */
    private void registerFinishReceiver() {
        // The action string must match the one checked in finishReceiver; a sender broadcasts an
        // Intent with this action to close each screen built on this class that is still alive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renrovo.carapp.finishActivity");
        registerReceiver(finishReceiver, filter);

    }

    /**
     * 注销finishReceiver，取消订阅
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the registration made in onCreate; without it the receiver would
        // stay tied to a destroyed activity.
        if(finishReceiver != null){
            unregisterReceiver(finishReceiver);
        }

        // Either holder may be null: subscriptions exists only after addSubscription, and
        // subscription only if a subclass set it.
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
        if(null != subscription){
            subscription.unsubscribe();
        }
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent status bit changes: OR sets it, AND with its complement clears it,
        // and the other window flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 收到关闭广播时关闭当前Activity
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        // 使用标识判断是否是需要关闭的Activity
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.renrovo.carapp.finishActivity".equals(intent.getAction())) {
                LogUtils.info("I am " + getLocalClassName()+",now finishing myself...");
                finish();
            }
        }
    };

    /**
     * Any of these views may be absent from a given layout, in which case the field stays null.
     * initView runs only after the lookups, so subclasses see the filled fields.
     */
    private void initViews() {
        rightText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        smallTitleText = (TextView) findViewById(R.id.tv_title_small);
        backImage = (ImageView) findViewById(R.id.iv_back);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        actionBarView = findViewById(R.id.include_actionbar);
        topNavLayout = (LinearLayout) findViewById(R.id.ll_top_nav);
        leftNavTab = (ActionBarNavTabView) findViewById(R.id.nav_left);
        middleNavTab = (ActionBarNavTabView) findViewById(R.id.nav_middle);
        rightNavTab = (ActionBarNavTabView) findViewById(R.id.nav_right);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // initView runs after the base lookups but before the loadingView lookup below, so
        // loadingView is still null inside initView.
        initView();

        if(findViewById(R.id.loadingView) != null){
            loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        }
    }

    /**
     * 返回按钮
     * @param view 点击控件
     */
    public void onBackClick(View view) {
        // onBackClick and onCloseClick both just finish the activity; they take a View so a layout
        // can bind them by name through android:onClick.
        finish();
    }

    /**
     * 关闭按钮
     * @param view 点击控件
     */
    public void onCloseClick(View view){
        finish();
    }

    /**
     * 设置标题文字
     * @param titleText
     */
    public void setTitleText(String titleText) {
        // If titleText is still null the lookup is tried again; if the layout has no tv_title, the
        // second lookup is null too and setText throws NullPointerException.
        if (this.titleText == null) {
            this.titleText = (TextView) findViewById(R.id.tv_title);
        }
        this.titleText.setText(titleText);
    }

    /**
     * 页面跳转
     * @param targetActivity 目标Activity
     */
    public void navigateTo(Class<?> targetActivity) {
        navigateTo(targetActivity, null);
    }

    /**
     * 页面跳转
     * @param targetActivity 目标Activity
     * @param bundle         参数包
     */
    public void navigateTo(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        // Extras are copied into the Intent only when a bundle is given; the one-argument form
        // passes null and so sends none.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    /**
     * 页面跳转
     * @param targetActivity  目标Activity
     * @param bundle          参数包
     * @param requestCode     请求Code
     */
    public void navigateForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, targetActivity);
        // The result comes back through onActivityResult carrying this requestCode, which is how
        // the caller tells its requests apart.
        startActivityForResult(intent, requestCode);
    }

    public void navigateForResult(Class<?> targetActivity, int requestCode) {
        navigateForResult(targetActivity, null, requestCode);
    }

    /**
     * 隐藏文本键盘
     */
    public void hideInputMethod(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is hidden; flag 0 asks for no
        // extra hide conditions.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 获取焦点切换文本键盘弹出
     */
    public void showInputMethod(final View editText) {
        //延迟弹出键盘
        // The 300 ms delay gives the view time to take focus before the keyboard is requested. The
        // task runs on the main thread, posted to the view.
        editText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests the keyboard with no extra options; the Runnable keeps a
                // reference to the view until it runs.
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    public void addSubscription(Subscription subscription) {
        // Screens that never add a subscription never create the composite; once created, it
        // collects each added subscription so onDestroy can end them together.
        if (subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void showLoading(int state) {
        // The view is made visible first, and state is passed straight to LoadingView.show; with
        // no loadingView in the layout the call does nothing.
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show(state);
        }
    }

    public void hideLoading() {
        if(loadingView != null){
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        // StatService.onResume here and StatService.onPause in onPause must stay paired, so each
        // page visit is timed from resume to pause.
        super.onResume();

        /**
         * 开始页面统计
         */
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        /**
         * 结束页面统计
         */
        StatService.onPause(this);
    }
}
