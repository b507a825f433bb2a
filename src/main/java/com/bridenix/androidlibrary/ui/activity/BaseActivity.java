/*
 * Gives activities a fixed creation sequence, so subclasses only fill in the steps. onCreate sets
 * the layout from getLayout, applies the status bar, then calls onViewInitialized, initView,
 * initData and setListener in that order. getLayout may return a layout resource id or a ready
 * View. The navigateTo helpers build an explicit Intent to a target class, copy an optional Bundle
 * into its extras, and start it with or without a request code.
 */
package com.bridenix.androidlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 获取Activity绑定的布局信息
     *
     * @return 可以是redId，也可以是View对象
     */
    protected abstract Object getLayout();

    /**
     * 初始化View
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is attached, the point where window features still have to be
        // requested.
        beforeSetContentView();
        Object layout = getLayout();
        // An Integer is used as a layout resource id. Any other type, including null, skips
        // setContentView entirely, and no content view is set.
        if (layout instanceof Integer) {
            setContentView((int)layout);
        } else if (layout instanceof View) {
            setContentView((View)layout);
        }
        // Comes after the content view and before the subclass hooks, so initView and later steps
        // see the final layout and status bar.
        setStatusBar();
        onViewInitialized();
        initView(savedInstanceState);
        initData();
        setListener();
    }

    /**
     * setContentView() 方法前执行
     */
    protected void beforeSetContentView() {
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this);
    }

    /**
     * UI初始化完成再初始化
     */
    protected void onViewInitialized() {
        //Override on demand
    }

    public void navigateTo(@NonNull Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void navigateTo(Bundle bundle, @NonNull Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void navigateToForResult(@NonNull Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    public void navigateToForResult(Bundle bundle, @NonNull Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
