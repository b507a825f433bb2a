// Stand-in for the AMap location SDK: one location result, a position with its city, or a failure with an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private int errorCode;
    private String errorInfo = "";
    private String locationDetail = "";
    private String city = "";

    AMapLocation() {
        super("amap");
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
