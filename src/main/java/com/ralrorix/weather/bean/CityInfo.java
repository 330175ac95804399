/*
 * Carries one city row from the DBHelper search to the pick screen; being Serializable lets it
 * travel as an Intent extra.
 */
package com.ralrorix.weather.bean;

import java.io.Serializable;

public class CityInfo implements Serializable {
    private String code;
    private String name;
    private String province;
    private String district;
    /**
     * The constructor never sets street or location, so they stay null and false.
     */
    private String street;
    private boolean location;

    public CityInfo(String code, String name, String province, String district) {
        this.code = code;
        this.name = name;
        this.province = province;
        this.district = district;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getProvince() { return province; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public boolean isLocation() { return location; }

    /**
     * ArrayAdapter shows each item's toString, so the search list displays only the name.
     */
    @Override
    public String toString() { return name; }
}
