package com.ralrorix.weather.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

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
        TencentLocationManager.getInstance(getContext()).requestSingleFreshLocation(new TencentLocationRequest(), (location, error, reason) -> {
            dismiss();
            if (error == 0) {
                result.succeed(location.getCity(), location);
            } else {
                result.error(reason);
            }
        }, Looper.getMainLooper());
    }

    public interface LocationResult {
        void succeed(String city, TencentLocation location);
        void error(String str);
    }
}
