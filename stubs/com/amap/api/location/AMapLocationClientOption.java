/* Stand-in for AMap's location (com.amap.api.location): high accuracy is the device's GPS. */
package com.amap.api.location;

public class AMapLocationClientOption {
    String provider;
    long interval;

    public enum AMapLocationMode { Hight_Accuracy }

    public void setLocationMode(AMapLocationMode mode) {
        provider = "gps";
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
