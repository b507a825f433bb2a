// Stand-in for the AMap location SDK: reports, on the main thread, the position set in the system properties amap.latitude, amap.longitude and amap.city, or a failure when they are not set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of a result without a configured position. */
    private static final int ERROR_NO_POSITION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readLocation());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored here, unlike AMap's client, which needs it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation();
        String latitude = System.getProperty("amap.latitude");
        String longitude = System.getProperty("amap.longitude");
        try {
            location.setLatitude(Double.parseDouble(String.valueOf(latitude)));
            location.setLongitude(Double.parseDouble(String.valueOf(longitude)));
            location.setCity(System.getProperty("amap.city", ""));
        } catch (NumberFormatException e) {
            location.setErrorCode(ERROR_NO_POSITION);
            location.setErrorInfo("定位失败");
            location.setLocationDetail("amap.latitude=" + latitude + ", amap.longitude=" + longitude);
        }
        return location;
    }
}
