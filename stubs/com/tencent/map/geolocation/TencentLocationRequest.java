// Stand-in for the map SDK: a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
