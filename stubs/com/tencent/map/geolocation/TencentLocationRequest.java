// Stand-in for the map SDK's location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
