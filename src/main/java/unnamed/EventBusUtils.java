/*
 * Keeps a process-wide set of subscriber objects.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 全局事件订阅者登记（@EventRegister 页面）
 */
public final class EventBusUtils {

    /**
     * LinkedHashSet keeps registration order; registering the same object twice keeps one entry,
     * and removing one that isn't registered does nothing.
     */
    private static final Set<Object> SUBSCRIBERS = new LinkedHashSet<>();

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        SUBSCRIBERS.add(subscriber);
    }

    public static void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }
}
