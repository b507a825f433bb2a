// Stand-in for the LiveEventBus library: an in-process event bus by key; values are delivered on the main thread to observers bound to a lifecycle.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final Map<String, Observable<Object>> BUS = new HashMap<>();
    private static final Config CONFIG = new Config();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveEventBus() {
    }

    public static Config config() {
        return CONFIG;
    }

    public static Observable<Object> get(String key) {
        return get(key, Object.class);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<Object> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<>(key);
            BUS.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    private static synchronized void clear(String key) {
        BUS.remove(key);
    }

    public static final class Config {

        private boolean lifecycleObserverAlwaysActive = true;
        private boolean autoClear;

        private Config() {
        }

        /** Events stay within this process here, so there is nothing to set up for broadcasts. */
        public Config supportBroadcast(Context context) {
            // The context is ignored here, whereas LiveEventBus uses it to register a broadcast
            // receiver so that events can cross processes.
            return this;
        }

        /** true: observers get events while their owner is merely created; false: only while started. */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            lifecycleObserverAlwaysActive = active;
            return this;
        }

        /** true: a key is forgotten once its last observer is gone. */
        public Config autoClear(boolean clear) {
            autoClear = clear;
            return this;
        }
    }

    public static final class Observable<T> {

        private final String key;
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        /** Counts the values set, so an observer only gets values posted after it subscribed. */
        private int version;

        private Observable(String key) {
            this.key = key;
        }

        /** Delivers the value to the current observers, on the main thread. */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                version++;
                liveData.setValue(value);
            } else {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        post(value);
                    }
                });
            }
        }

        /** Observes the values posted from now on, until the owner is destroyed. Main thread only. */
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            final int startVersion = version;
            final Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(@Nullable T value) {
                    if (version > startVersion) {
                        observer.onChanged(value);
                    }
                }
            };
            if (CONFIG.lifecycleObserverAlwaysActive) {
                liveData.observeForever(wrapper);
            } else {
                liveData.observe(owner, wrapper);
            }
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        liveData.removeObserver(wrapper);
                        if (CONFIG.autoClear && !liveData.hasObservers()) {
                            clear(key);
                        }
                    }
                }
            });
        }
    }
}
