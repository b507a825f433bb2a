/*
 * Watches connectivity and tells registered objects of each change. init keeps the
 * ConnectivityManager and registers a broadcast receiver. register collects a subscriber's
 * NetSubscribe methods that take one NetType. Each later broadcast computes the current NetType
 * and invokes every collected method in registration order. Until init runs, getNetType returns
 * NONE.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.network.library.type.NetType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Network-state monitor: on every connectivity change it calls each registered subscriber's
 * {@link NetSubscribe} methods (one NetType parameter) on the main thread.
 */
public class AppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    /**
     * The map keeps insertion order, so subscribers are called in the order they first registered.
     * Registering the same object again replaces its method list but keeps its place.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private ConnectivityManager connectivityManager;

    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the sticky broadcast delivered at registration, so subscribers are not
                // called just because init ran. onReceive runs on the main thread because no
                // handler is given.
                if (!isInitialStickyBroadcast()) {
                    post(getNetType());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // Walks from the subscriber's own class up to, but not including, Object, so subclass
        // methods are seen before the superclass methods they override.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(NetSubscribe.class) && types.length == 1 && types[0] == NetType.class
                        && !overridden(methods, method)) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * A subclass override found first stands for the method it overrides.
     */
    private static boolean overridden(List<Method> found, Method method) {
        for (Method m : found) {
            // Matching is by name alone, so any later method whose name was already collected is
            // left out.
            if (m.getName().equals(method.getName())) {
                return true;
            }
        }
        return false;
    }

    public NetType getNetType() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network whose extra info is "cmnet", in any letter case, is CMNET. Any
            // other mobile network, including one with null extra info, is CMWAP. Connected
            // networks that are neither Wi-Fi nor mobile fall through to AUTO.
            return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? NetType.CMNET : NetType.CMWAP;
        }
        return NetType.AUTO;
    }

    private void post(NetType netType) {
        // Iterates over a copy, so a subscriber may register or unregister during its callback
        // without a ConcurrentModificationException.
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet())) {
            for (Method method : entry.getValue()) {
                try {
                    method.invoke(entry.getKey(), netType);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // The subscriber's own exception is rethrown wrapped, which ends this round:
                    // the methods and subscribers after it are not called.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
