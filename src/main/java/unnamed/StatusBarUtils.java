/*
 * Each public method sets window flags and system UI bits on the activity's decor view. On 5.0 and
 * later the colour methods first call init so the window paints the bar background, then either
 * lay content under the bar or keep it below. setUiFlags changes only the given bits, so calls
 * combine: setLightMode after setTransparentStatusBar keeps both effects.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and layout. Below Android 5.0 the bar can only be made translucent, so the
 * colour calls do nothing there.
 */
public final class StatusBarUtils {

    /**
     * Together these lay the content out from the top of the screen, behind the status bar, with
     * stable insets.
     */
    private static final int LAYOUT_UNDER_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private StatusBarUtils() {
    }

    /**
     * Lets the window draw the status bar background itself.
     */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status flag overrides setStatusBarColor, so it is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Transparent bar with the content laid out under it.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            init(activity);
            // Content now starts behind the bar, so views at the top need extra padding, as
            // setTransparentForView adds.
            setUiFlags(activity, LAYOUT_UNDER_BAR, true);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            setTranslucent(activity);
        }
    }

    /**
     * Transparent bar with the content under it; the given view (may be null) is moved down by
     * the bar's height.
     */
    public static void setTransparentForView(Activity activity, View needOffsetView) {
        setTransparentStatusBar(activity);
        if (needOffsetView != null) {
            // Adds to the existing top padding, so calling this twice on one view adds the bar
            // height twice.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + CommonUtils.getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /**
     * Semi-transparent bar with the content laid out under it.
     */
    public static void setTranslucent(Activity activity) {
        // init clears this flag again, so a later colour call undoes it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Bar of the given colour, darkened by alpha (0 = the colour itself, 255 = black), with the
     * content below it.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            init(activity);
            // Clears the layout-under-bar bits an earlier call may have set on this window, so
            // content starts below the bar.
            setUiFlags(activity, LAYOUT_UNDER_BAR, false);
            // Each channel is scaled by keep, e.g. alpha 51 gives keep 0.8 and red 200 becomes
            // 160; the colour's own alpha stays.
            float keep = 1 - alpha / 255f;
            activity.getWindow().setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                    (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
        }
    }

    /**
     * The app's usual bar: white, content below it.
     */
    public static void setDefaultStatusBar(Activity activity) {
        // Alpha 0 keeps white as it is.
        setStatusBarColor(activity, Color.WHITE, 0);
    }

    /**
     * Dark icons and text on the bar (Android 6.0 and later).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the icons change; they need a light bar colour, such as the default white, to
            // stay readable.
            setUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
        }
    }

    private static void setUiFlags(Activity activity, int flags, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int current = decor.getSystemUiVisibility();
        // on sets the bits with OR and off clears them with AND NOT, leaving every other flag
        // alone.
        decor.setSystemUiVisibility(on ? current | flags : current & ~flags);
    }
}
