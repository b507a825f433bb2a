/*
 * A stateless shared instance reads and writes single String and boolean values in the named
 * private preferences file, fetching the SharedPreferences from the context on every call. Writes
 * use apply, so they show up at once in memory while the disk write happens later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：第一个参数是文件名，即 context.getSharedPreferences(pref, MODE_PRIVATE)
 */
public class PrefsHelper {

    private static final PrefsHelper INSTANCE = new PrefsHelper();

    private PrefsHelper() {
    }

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String pref, Context context) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    public void put(String pref, String key, String value, Context context) {
        // apply returns at once and reports no error on a failed disk write; a read right after
        // still sees the new value.
        prefs(pref, context).edit().putString(key, value).apply();
    }

    public void putBoolean(String pref, String key, boolean value, Context context) {
        prefs(pref, context).edit().putBoolean(key, value).apply();
    }

    public String getString(String pref, String key, String dflt, Context context) {
        // dflt is returned when the key is missing; a key stored with another type makes getString
        // throw ClassCastException.
        return prefs(pref, context).getString(key, dflt);
    }

    public boolean getBoolean(String pref, String key, boolean dflt, Context context) {
        return prefs(pref, context).getBoolean(key, dflt);
    }

    public void remove(String pref, String key, Context context) {
        prefs(pref, context).edit().remove(key).apply();
    }
}
