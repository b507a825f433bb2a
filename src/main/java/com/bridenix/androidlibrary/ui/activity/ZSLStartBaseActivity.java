/*
 * Base for a full-screen, portrait splash screen that routes either to a first-run activity or to
 * a normal one. onCreate reads the isFirst flag, default true, from the preference store named by
 * targetActivityName or "SkipGuildActivity". It then calls initViews, from which a subclass can
 * call jumpAfterDelay. jumpAfterDelay schedules a delayed start of the chosen activity on the
 * Handler and finishes this one. Back is ignored in the meantime, and onDestroy cancels any
 * pending jump.
 */
package com.bridenix.androidlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PrefsHelper;

/**
 * 抽象的  启动页面 的 基类
 */

public abstract class ZSLStartBaseActivity extends Activity {
    /**
     * Stays true until onCreate loads the stored value.
     */
    public boolean isFirst = true;

    public PrefsHelper preferenceHelper = PrefsHelper.getInstance();

    /**记录是否首次启动所用的存储名*/
    public String targetActivityName=null;

    /** Holds the delayed jump, so onDestroy can drop it. */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 把窗体设置成一个没有标题栏的窗体
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 把窗口全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        Log.i("你好", "文件是不是地址一次"+targetActivityName);
        // targetActivityName must be set before this point, for example in a field initializer or
        // before calling super.onCreate. A value set in initViews comes too late for this read.
        if (targetActivityName==null || targetActivityName.equals("") )
            isFirst = preferenceHelper.getBoolean("SkipGuildActivity", "isFirst", true, this);
        else
            isFirst = preferenceHelper.getBoolean(targetActivityName, "isFirst", true, this);
        initViews();
    }

    abstract protected void initViews();

    abstract public int getLayoutId();

    /**
     * 根据是否是第一次 跳转到指定的 Activity
     *
     * @param delayTime 跳转延迟的时间
     * @param bundle    需要传递到下一个activity的信息
     */
    public void jumpAfterDelay(int delayTime, final Bundle bundle, final Class<?> normalActivity, final Class<?> firstActivity) {

        final Intent intent;

        // The target is picked now, from isFirst as read in onCreate, not when the delay ends.
        if (isFirst) {
            intent = new Intent(ZSLStartBaseActivity.this, firstActivity);
        } else {
            intent = new Intent(ZSLStartBaseActivity.this, normalActivity);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Extras are copied when the delay fires, so the bundle's contents at that moment
                // are what is sent.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                finish();
            }
        }, delayTime);
    }

    /**
     * Back is swallowed, so the user cannot leave before the scheduled jump.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A start page that is gone jumps nowhere; a recreated one schedules its own jump.
        handler.removeCallbacksAndMessages(null);
    }


}
