// Stand-in for the map SDK: the place names of a Location's extras.
package com.tencent.map.geolocation;

import android.os.Bundle;

public class TencentLocation {
    private final Bundle extras;

    public TencentLocation(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getProvince() { return extras.getString("province"); }
    public String getCity() { return extras.getString("city"); }
    public String getDistrict() { return extras.getString("district"); }
    public String getStreet() { return extras.getString("street"); }
}
