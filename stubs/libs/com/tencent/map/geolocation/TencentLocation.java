// Stand-in for the Tencent location SDK's TencentLocation (served, but it needs a device's location): a position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getName();

    String getAddress();
}
