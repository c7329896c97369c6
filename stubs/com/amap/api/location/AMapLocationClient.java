/* Stand-in for AMap's location client (com.amap.api.location): fixes from Android's LocationManager. */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(option.provider,
                option.interval, 0, location -> listener.onLocationChanged(new AMapLocation(location)), Looper.getMainLooper());
    }
}
