/*
 * One check of the running API level against Android 6.0.
 */
package unnamed;

import android.os.Build;

/**
 * 系统版本判断
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Android 6.0 (API 23) 起需要动态申请权限
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
