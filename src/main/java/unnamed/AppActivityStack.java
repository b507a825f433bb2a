/*
 * Keeps a process-wide stack of activities, pushed by callers, so code without a screen of its own
 * can reach the front one or close them in bulk. The list is static and created lazily on the
 * first push, and the singleton only wraps it. Only getInstance is synchronized.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能描述：Activity栈管理
 */
public class AppActivityStack {

    /**
     * Holds the oldest activity at index 0 and the newest at the end; it stays null until
     * pushActivity runs.
     */
    private static Stack<Activity> activities;

    private static AppActivityStack instance;

    private AppActivityStack() {
    }

    public static synchronized AppActivityStack getInstance() {
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    public void finishActivity(Activity activity) {
        if (activities == null || activity == null)
            return;

        activity.finish();
        // Zero for both animations suppresses the closing transition.
        activity.overridePendingTransition(0, 0);
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return (activities == null || activities.isEmpty()) ? null
                : activities.lastElement();
    }

    public Activity getBottomActivity() {
        return (activities == null || activities.isEmpty()) ? null
                : activities.firstElement();
    }

    public void pushActivity(Activity activity) {
        if (activities == null)
            activities = new Stack<Activity>();

        activities.add(activity);
    }

    public void finishAll() {
        if (activities == null) return;
        // Each pass finishes and removes the current top, so the loop ends when the stack is
        // empty.
        while (!activities.empty()) {
            finishActivity(getTopActivity());
        }
    }

    public void finishAllExceptTop() {
        Activity top = getTopActivity();
        // Finishes activities from the oldest upward until only the top remains. For example, with
        // A, B, C on the stack, A and then B are finished and C stays.
        while (activities.size() != 1 && getBottomActivity() != top) {
            finishActivity(getBottomActivity());
        }
    }
}
