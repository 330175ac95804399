// Stand-in for the map SDK's location service: the last known GPS position, named by its Location's extras.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public void requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        Location last = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        final TencentLocation location = last == null || last.getExtras() == null ? null : new TencentLocation(last.getExtras());
        final String reason = location == null ? "no position" : location.getCity() == null ? "no city" : "ok";
        new Handler(looper).post(() -> listener.onLocationChanged(location, "ok".equals(reason) ? TencentLocation.ERROR_OK : 1, reason));
    }
}
