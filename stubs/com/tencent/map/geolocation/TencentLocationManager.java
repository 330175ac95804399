// Stand-in for the map SDK's location service: the last GPS position, named by its Location's extras.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static Context context;

    public static TencentLocationManager getInstance(Context context) {
        TencentLocationManager.context = context;
        return new TencentLocationManager();
    }

    public void requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Location last = context.getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        TencentLocation location = new TencentLocation(last == null ? null : last.getExtras());
        String reason = last == null ? "no position" : location.getCity() == null ? "no city" : null;
        new Handler(looper).post(() -> listener.onLocationChanged(location, reason == null ? 0 : 1, reason));
    }
}
