/*
 * Gives lazy-loading fragments the same wiring as the base activity: shared preferences, image
 * loader and network client singletons, optional event bus registration, network-state events and
 * view binding. onCreate sets these up, initView binds the view, and onDestroy undoes them,
 * cancelling OkGo requests tagged with this fragment's class name. Clicks on any view that uses
 * this fragment as its listener go to processClick. openActivity starts another screen with the
 * app's opening animation.
 */
package com.prilanor.csfc.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.netease.network.library.type.NetType;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.fragment.BaseLazyFragment;

import unnamed.AppActivityStack;
import unnamed.AppMonitor;
import unnamed.EventBusUtils;
import unnamed.EventRegister;
import unnamed.ImageLoadManager;
import unnamed.NetSubscribe;
import unnamed.NetworkClient;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public abstract class ZSLBaseFragment extends BaseLazyFragment implements View.OnClickListener {

    public Activity activity;

    public UserPreferences configManager = null;

    public ImageLoadManager imageLoader = null;

    public NetworkClient networkClient = null;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        configManager = UserPreferences.getInstance();
        imageLoader = ImageLoadManager.getInstance();
        networkClient = NetworkClient.getInstance();
        // The fragment's class name becomes the shared client's tag, so onNetStateChanged and
        // onDestroy cancel only requests sent under this fragment class.
        networkClient.init(activity, getClass().getName());

        // 全局数据订阅处理
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            // Only classes annotated with EventRegister are subscribed. onDestroy checks the same
            // annotation to unsubscribe.
            EventBusUtils.register(this);
        }

        // 加入网络状态变化订阅
        AppMonitor.getInstance().register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected void processClick(View v) {
    }

    @NetSubscribe
    public void onNetStateChanged(NetType netState) {
        switch (netState) {
            case NONE:
                ToastUtils.show(activity, "网络连接断开");

                // 中止网络请求
                OkGo.getInstance().cancelTag(getClass().getName());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 全局数据取消订阅处理
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBusUtils.unregister(this);
        }

        // Stays null if initView never ran, so unbinding is skipped in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }

        // 中止网络请求，彻底退出页面
        OkGo.getInstance().cancelTag(getClass().getName());
        AppMonitor.getInstance().unregister(this);
    }

    public void exitApp() {
        // Finishes every activity held in AppActivityStack, then ends the process with exit code
        // 0.
        AppActivityStack.getInstance().finishAll();
        System.exit(0);
    }

    public void openActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open, 0);
    }

    /**
     * Starts cls from this fragment, so the result comes back to this fragment's onActivityResult.
     */
    public void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
