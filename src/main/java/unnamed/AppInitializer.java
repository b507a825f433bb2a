/*
 * Starts the JPush push service through a single eagerly built instance, with verbose logging only
 * in a debuggable build.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import cn.jpush.android.api.JPushInterface;

/**
 * Start-up of the push service: JPush logs verbosely only in a debuggable build.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Debug mode is set before init so it applies from the start; the FLAG_DEBUGGABLE bit of
        // the application info decides it.
        JPushInterface.setDebugMode((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        JPushInterface.init(application);
    }
}
