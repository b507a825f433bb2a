/*
 * Reports whether the GPS location provider is switched on.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS 是否打开
 */
public class GpsChecker {

    private final LocationManager locationManager;

    private GpsChecker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns a new checker on each call; nothing is cached.
     */
    public static GpsChecker getInstance(Context context) {
        return new GpsChecker(context);
    }

    public boolean isGpsEnabled() {
        // A missing location service counts as GPS off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
