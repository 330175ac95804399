/*
 * A LitePal model for a chosen city, saved through LitePalSupport.save. MainActivity reads the
 * first stored row back with LitePal.findFirst to get the city name. Only city has a getter in
 * this class; the other fields are written here and left to the persistence layer.
 */
package com.ralrorix.weather.bean;

import org.litepal.crud.LitePalSupport;

public class CityManageSQL extends LitePalSupport {
    private String cityCode;
    private String city;
    private String province;
    private String district;
    private String standby1;
    private boolean defaultAddress;
    private boolean isDefault;

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setProvince(String province) { this.province = province; }
    public void setDistrict(String district) { this.district = district; }
    public void setStandby1(String standby1) { this.standby1 = standby1; }
    public void setDefaultAddress(boolean defaultAddress) { this.defaultAddress = defaultAddress; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
}
