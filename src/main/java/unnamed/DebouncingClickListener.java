/*
 * Accepts a click, then ignores further clicks until the main thread runs the message that the
 * accepted click posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Click listener of the *_ViewBinding classes: a second click arriving before the main thread has
 * handled the first (a double tap in the same frame) is dropped.
 */
public abstract class DebouncingClickListener implements View.OnClickListener {

    /**
     * Static, so every instance shares it: while it is false, clicks on other views that use this
     * class are dropped too.
     */
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Queued behind the event being handled, so the flag comes back only after this
            // click's work has finished.
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
