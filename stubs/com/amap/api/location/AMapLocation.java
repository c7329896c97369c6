/* Stand-in for AMap's location (com.amap.api.location): a LocationManager fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
