// Stand-in for the AMap location SDK: how a client locates; only the once/interval choice matters to this stand-in.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean onceLocation;
    private long interval = 2000;

    /** The stand-in has one source, the configured position, whatever the mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** No GPS here; the configured position is reported either way. */
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    /** No network lookup here, so there is nothing to time out. */
    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    /** Time between two results while locating continuously. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** true: one result per startLocation; false: a result every interval until stopped. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** No Wi-Fi scan here. */
    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    /** Every result is read afresh from the settings, so there is nothing to cache. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }
}
