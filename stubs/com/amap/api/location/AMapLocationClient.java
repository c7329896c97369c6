/* Stand-in for AMap's location client (com.amap.api.location): fixes from Android's LocationManager. */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private final LocationListener fixes = location -> listener.onLocationChanged(new AMapLocation(location));

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        // Unlike AMap's client, this stub asks Android's LocationManager for fixes directly, using
        // the option's provider and interval with zero minimum distance.
        manager.requestLocationUpdates(option.provider, option.interval, 0, fixes, Looper.getMainLooper());
    }

    public void onDestroy() {
        manager.removeUpdates(fixes);
    }
}
