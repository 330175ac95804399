/*
 * Finds a city from the device's last known GPS fix rather than waiting for a new one. show()
 * displays the progress dialog, reads the fix's extras through TencentLocation and dismisses
 * itself right away. It then reports through LocationResult: succeed with the city when one is
 * present, otherwise error("no city"). All of this happens inside the same show() call, so the
 * callback has run by the time show returns.
 */
package com.ralrorix.weather.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.map.geolocation.TencentLocation;

public class LocationDialog extends ProgressDialog {
    private final LocationResult result;

    public LocationDialog(Context context, LocationResult result) {
        super(context);
        this.result = result;
        setMessage("正在定位...");
    }

    @Override
    public void show() {
        super.show();
        Location last = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation("gps");
        TencentLocation location = new TencentLocation(last == null ? null : last.getExtras());
        dismiss();
        if (location.getCity() != null) {
            result.succeed(location.getCity(), location);
        } else {
            result.error("no city");
        }
    }

    public interface LocationResult {
        void succeed(String city, TencentLocation location);
        void error(String str);
    }
}
