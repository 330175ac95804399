// Stand-in for the map SDK's location service: the last GPS position, named by its Location's extras.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static LocationManager manager;

    public static TencentLocationManager getInstance(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return new TencentLocationManager();
    }

    public void requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        TencentLocation location = last == null ? null : new TencentLocation(last.getExtras());
        String reason = location == null ? "no position" : location.getCity() == null ? "no city" : null;
        new Handler(looper).post(() -> listener.onLocationChanged(location, reason == null ? TencentLocation.ERROR_OK : 1, reason));
    }
}
