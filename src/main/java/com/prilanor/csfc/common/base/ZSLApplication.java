/*
 * Sets up process-wide services when the app starts. It stores the application context in a static
 * field, configures OkGo with a single OkHttp client, initializes MobSDK and configures
 * LiveEventBus. It then initializes AppMonitor, which the base activity and fragment register with
 * for network-state events, and AppInitializer. The static location fields are shared across
 * screens and are not written here.
 */
package com.prilanor.csfc.common.base;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mob.MobSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.AppInitializer;
import unnamed.AppMonitor;
import unnamed.TokenAuthenticator;

/**
 * <pre>
 * 类描述：应用程序入口
 * </pre>
 */
public class ZSLApplication extends Application {

    // Context实例
    public static Context appContext;
    // 退出应用标识
    public static final String QUIT_ACTION = "quit";
    // 定位结果
    public static AMapLocation location;
    public static boolean isLocationReady = false;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        initHttpClient();
        initPlaceholder();
        // 初始化ShareSdk
        MobSDK.init(this);
        initLiveEventBus();

        AppMonitor.getInstance().init(this);
        AppInitializer.getInstance().init(this);
    }

    // OKGo请求，使用系统默认的证书校验
    private void initHttpClient() {
        // Reads, writes and connects each give up after 5 seconds. OkHttp calls the
        // TokenAuthenticator when a response asks for authentication (HTTP 401).
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(5_000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5_000L, TimeUnit.MILLISECONDS)
                .connectTimeout(5_000L, TimeUnit.MILLISECONDS)
                .authenticator(new TokenAuthenticator(this));

        // Requests skip the cache and are retried up to 3 times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3);
    }

    private void initPlaceholder() {
    }

    private void initLiveEventBus() {
        // 全局配置：支持广播、观察者始终激活、不自动清除
        LiveEventBus.config()
                .supportBroadcast(this)
                .lifecycleObserverAlwaysActive(true)
                .autoClear(false);
    }
}
